/**
 * A circular doubly linked queue of nodes around a sentinel, with a cursor for walking it.
 */
public class LinkedQueue {

    /**
     * Sentinel: an empty queue has sentinel.next == sentinel, and the first and last nodes are
     * sentinel.next and sentinel.prev.
     */
    public Node sentinel = new Node();
    /**
     * The node next will return; null once a walk has ended.
     */
    Node cursor;

    public LinkedQueue() {
        this.sentinel.next = this.sentinel;
        this.sentinel.prev = this.sentinel;
    }

    public void addLast(Node node) {
        // A node with a non-null prev is unlinked first, so it moves here rather than sitting in
        // two lists.
        if (node.prev != null) {
            node.unlink();
        }
        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void addFirst(Node node) {
        if (node.prev != null) {
            node.unlink();
        }
        // Goes between the sentinel and the old first node, so removeFirst returns it next.
        node.prev = this.sentinel;
        node.next = this.sentinel.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    // Links node in front of position.
    public static void linkBefore(Node node, Node position) {
        if (node.prev != null) {
            node.unlink();
        }
        // position may be the sentinel, which makes this an append to position's list.
        node.prev = position.prev;
        node.next = position;
        node.prev.next = node;
        node.next.prev = node;
    }

    public Node removeFirst() {
        Node node = this.sentinel.next;
        if (node == this.sentinel) {
            return null;
        }
        node.unlink();
        return node;
    }

    public Node first() {
        Node node = this.sentinel.next;
        if (node == this.sentinel) {
            this.cursor = null;
            return null;
        }
        // The following node is kept in cursor before returning, so the caller may unlink the
        // returned node and keep walking.
        this.cursor = node.next;
        return node;
    }

    public Node next() {
        Node node = this.cursor;
        // Reaching the sentinel ends the walk; next continues a walk that first began.
        if (node == this.sentinel) {
            this.cursor = null;
            return null;
        }
        this.cursor = node.next;
        return node;
    }

    public void clear() {
        // Unlinks from the front until only the sentinel is left.
        while (this.sentinel.next != this.sentinel) {
            this.sentinel.next.unlink();
        }
    }

    public void add(Node node) {
        addLast(node);
    }
}
