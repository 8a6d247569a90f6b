/**
 * A node that also stands in a second list: the recency queue of an LruCache.
 */
public class BaseDefinition extends Node {

    public BaseDefinition nextSecondary;
    public BaseDefinition prevSecondary;

    public void unlinkSecondary() {
        // Only a node linked in the queue has prevSecondary set, so unlinking twice does nothing;
        // both links are cleared after.
        if (this.prevSecondary != null) {
            this.prevSecondary.nextSecondary = this.nextSecondary;
            this.nextSecondary.prevSecondary = this.prevSecondary;
            this.nextSecondary = null;
            this.prevSecondary = null;
        }
    }
}
