/**
 * A node of the hash tables and queues: a key and the links of the one list it stands in.
 */
public class Node {

    public long key;
    public Node next;
    public Node prev;

    /**
     * Only a linked node changes: its neighbours are joined around it and its links cleared, so a
     * second unlink does nothing.
     */
    public void unlink() {
        if (this.prev != null) {
            this.prev.next = this.next;
            this.next.prev = this.prev;
            this.next = null;
            this.prev = null;
        }
    }

    public boolean isLinked() {
        return this.prev != null;
    }
}
