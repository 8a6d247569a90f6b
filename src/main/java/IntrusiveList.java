/**
 * A queue of definitions through their second links, oldest first.
 */
public final class IntrusiveList {

    /**
     * Sentinel linked to itself when empty; only the secondary links are used for this queue.
     */
    BaseDefinition head = new BaseDefinition();

    public IntrusiveList() {
        this.head.nextSecondary = this.head;
        this.head.prevSecondary = this.head;
    }

    public void addLast(BaseDefinition node) {
        // A definition already in a secondary list leaves it first, so adding moves it to the tail
        // instead of linking it twice.
        if (node.prevSecondary != null) {
            node.unlinkSecondary();
        }
        node.prevSecondary = this.head.prevSecondary;
        node.nextSecondary = this.head;
        node.prevSecondary.nextSecondary = node;
        node.nextSecondary.prevSecondary = node;
    }

    /**
     * Returns the oldest entry after unlinking it, or null when only the sentinel is left.
     */
    public BaseDefinition takeFirst() {
        BaseDefinition node = this.head.nextSecondary;
        if (node == this.head) {
            return null;
        }
        node.unlinkSecondary();
        return node;
    }

    public void clear() {
        while (this.head.nextSecondary != this.head) {
            this.head.nextSecondary.unlinkSecondary();
        }
    }

    /**
     * Same as addLast: appends at the tail.
     */
    public void add(BaseDefinition node) {
        addLast(node);
    }
}
