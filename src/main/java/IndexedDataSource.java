/**
 * Declares ten lookups keyed by an int index, some of which also take a flag and return booleans,
 * ints or int arrays.
 */
public interface IndexedDataSource {
	boolean isSet(int index,int flag);

	int getValue(int index,int flag);

	int[] getRow(int index);

	boolean hasBit(int index,int flag);

	boolean isEmpty(int index);

	int size(int index);

	int[] getRange(int index,int flag);

	boolean isValid(int index);

	boolean isLocked(int index);

	boolean isReady(int index);
}
