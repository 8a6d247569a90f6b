/**
 * The interface components the mouse is over: the hovered one and the one whose tooltip shows.
 */
public final class WidgetState {

    /**
     * Static, so every caller shares the same two references.
     */
    static ObjectDefinition6 hoveredWidget;
    static ObjectDefinition6 tooltipWidget;
}
