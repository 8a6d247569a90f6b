/**
 * Singly linked node whose value and state are volatile, so other threads see updates; state
 * begins at STATE_NEW.
 */
public class LinkNode {

	static final int STATE_NEW = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_DONE = 2;
	LinkNode next;
	public volatile Object value;
	int flag;
	Object payload;
	public volatile int state = STATE_NEW;
	public int order;

	LinkNode() {
		try {
			this.state = STATE_NEW;
		} catch (RuntimeException e) {
			throw HslColour.wrapError(e, "cf.<init>(" + ')');
		}
	}
}
