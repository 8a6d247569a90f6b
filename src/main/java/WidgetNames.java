/**
 * Names the target verb of a component.
 */
public class WidgetNames {

    /**
     * The component's target verb, or null when it has none.
     */
    static String getEntityName(ObjectDefinition6 entity, int guard) {
        // A verb that is null, empty or only whitespace counts as none; any other verb is returned
        // untrimmed.
        if (entity.targetAction == null || entity.targetAction.trim().length() == 0) {
            return null;
        }
        return entity.targetAction;
    }
}
