/**
 * A table of nodes keyed by long: a power-of-two number of buckets, each a circular list.
 */
public final class HashTable {

    /**
     * Bucket count; get and put mask keys with size - 1, so only a power of two spreads keys over
     * every bucket.
     */
    int size;
    Node[] buckets;

    public HashTable(int size) {
        this.size = size;
        this.buckets = new Node[size];
        for (int i = 0; i < size; i++) {
            // Each bucket head is a sentinel linked to itself, so an empty bucket has head.next ==
            // head.
            Node head = this.buckets[i] = new Node();
            head.next = head;
            head.prev = head;
        }
    }

    public Node get(long key) {
        // Example: with size 4096, key 4097 masks to bucket 1.
        Node head = this.buckets[(int) (key & (long) (this.size - 1))];
        for (Node node = head.next; node != head; node = node.next) {
            if (node.key == key) {
                return node;
            }
        }
        return null;
    }

    public void put(Node node, long key) {
        // A node still in a bucket is unlinked first, so put moves it instead of leaving it in two
        // lists.
        if (node.next != null) {
            node.unlink();
        }
        Node head = this.buckets[(int) (key & (long) (this.size - 1))];
        // Goes in before the head, at the bucket's tail; duplicate keys are kept, and get returns
        // the oldest because it walks from head.next.
        node.next = head;
        node.prev = head.prev;
        node.prev.next = node;
        node.next.prev = node;
        node.key = key;
    }

    public void clear() {
        for (Node head : this.buckets) {
            while (head.next != head) {
                head.next.unlink();
            }
        }
    }

    /**
     * Walk state shared by first and next, so only one walk per table can run at a time.
     */
    int iterBucket;
    Node iterNode;

    /**
     * Starts a walk over every node in the table; null when it is empty.
     */
    public Node first() {
        this.iterBucket = 0;
        this.iterNode = this.buckets[0].next;
        return next();
    }

    public Node next() {
        while (this.iterBucket < this.size) {
            Node head = this.buckets[this.iterBucket];
            if (this.iterNode != head) {
                Node node = this.iterNode;
                // The cursor already points past the returned node before the caller sees it.
                this.iterNode = node.next;
                return node;
            }
            // An exhausted bucket moves the walk to the next one; after the last bucket, next
            // keeps returning null.
            if (++this.iterBucket < this.size) {
                this.iterNode = this.buckets[this.iterBucket].next;
            }
        }
        return null;
    }
}
