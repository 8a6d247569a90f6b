/**
 * Data holder for a root widget, two child widgets, grid size, count, index and flags.
 */
public final class ModelHeader {
	ForwardingWidget root;
	static int instanceCount;
	static int buildMode;
	int flags;
	ModelHeader(){
		/* empty */
	}
	ForwardingWidget primaryChild;
	ForwardingWidget secondaryChild;
	static final int FORMAT_VERSION = 1;
	int columns;
	int rows;
	int count;
	int index;
}
