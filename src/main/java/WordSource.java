/**
 * Supplies int words, by sequence or by index, and can be reset.
 */
public interface WordSource
{

	int nextWord();

	int valueAt(int index);


	int reset();
}
