/**
 * A node kept in a keyed list; the top 16 key bits name its archive.
 */
public class KeyedNode extends Node {

}
