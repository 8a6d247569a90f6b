/**
 * An NPC in the scene.
 */
public class Camera extends LocRenderer {

    /**
     * Starts loading the map region around the given position: the scene is rebuilt from the
     * region files listed by MapRegionLoader.loadMapRegion.
     */
    static void loadRegion(int a, int b, int c, int d, int e, int guard) {
        throw new UnsupportedOperationException("gap");
    }

    ObjectDefinition2 definition;

    Camera() {
    }

    @Override
    boolean isVisible() {
        return this.definition != null;
    }

    boolean isActive(int guard) {
        return this.isVisible();
    }

    static int cameraX;

    static void follow(int regionX, int regionY, int plane, int localX, int localY, int guard) {
        throw new UnsupportedOperationException("gap");
    }
}
