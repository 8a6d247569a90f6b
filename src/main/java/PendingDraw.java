/**
 * The component array whose drawing is deferred to the end of the pass.
 */
public class PendingDraw {

    /**
     * Static, so only one deferred component array is held at a time.
     */
    static ObjectDefinition6[] pendingEntities;
}
