/**
 * A node holding one count, kept in hash tables.
 */
public final class CountNode extends Node {

    /**
     * The count starts at 0 for a new node.
     */
    int count;
}
