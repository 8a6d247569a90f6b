/**
 * A per-frame scene step that runs after the actors are added to the scene.
 */
public class ItemSelection {

    static final void clearCaches(int guard) {
        throw new UnsupportedOperationException("gap");
    }
}
