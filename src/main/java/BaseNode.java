/**
 * Abstract Node subtype that adds a single package-private int field, value.
 */
public abstract class BaseNode extends Node {

    int value;

    BaseNode() {}
}
