/**
 * The item grid an item is being dragged from; its slot and the drag's progress are client.dragSlot and client.dragState.
 */
public final class DragState {

    /**
     * The field is static, so only one dragged item grid is tracked at a time.
     */
    static ObjectDefinition6 draggedWidget;
}
