/**
 * An ambient sound emitter placed in the scene from a location definition.
 */
public class SpotAnimation extends Node {

    static LinkedQueue effects = new LinkedQueue();


    int level;

    int baseX;

    int baseY;

    int screenX;

    int screenY;

    int startFrame;

    int soundRange;

    int minDelay;

    int maxDelay;

    int[] frameIds;

    ObjectDefinition sequence;

    int randomOffset;

    SpotAnimation() {
    }

    /**
     * Re-reads the sound fields from the variant that sequence currently transforms to.
     */
    void advance(byte guard) {
        throw new UnsupportedOperationException("gap");
    }

    static int[] scratch;

    /**
     * Runs the events of the given type for every component of an interface group, once the
     * group is loaded.
     */
    static void handleWidget(int group, int eventType, int guard) {
        if (ObjectDefinition6.loadGroup(group)) {
            ClientHelper.dispatchWidgetEvents(ObjectDefinition6.definitions[group], eventType, (byte) 0);
        }
    }
}
