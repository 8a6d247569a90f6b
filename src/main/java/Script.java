/**
 * A client script: its instructions with their operands and the sizes of its locals and arguments.
 */
public final class Script extends Node {

    /**
     * Scripts are Nodes, and loaded ones are cached by key in a HashTable made with size 128.
     */
    static HashTable cache = new HashTable(128);
    int localIntCount;
    int localStringCount;
    int intArgumentCount;
    int stringArgumentCount;
    /**
     * opcodes, intOperands and stringOperands are parallel, with one entry per instruction.
     */
    int[] opcodes;
    int[] intOperands;
    String[] stringOperands;
}
