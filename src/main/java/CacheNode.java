/**
 * A cacheable node: a Node with the second pair of links that the LRU queue uses.
 */
public class CacheNode extends BaseDefinition {

}
