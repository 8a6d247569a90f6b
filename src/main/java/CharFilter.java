/**
 * Input-character and interface helpers.
 */
public class CharFilter {


    /**
     * Null unless the six-bit field of the component's count value is nonzero and targetAction
     * holds more than whitespace; the verb is returned untrimmed.
     */
    static String getTargetVerb(ObjectDefinition6 component, int guard) {
        if (GlobalState.extractSixBitField(SceneObjectTables.resolveCountValue(component, -1139081995), 0) == 0)
            return null;
        if (component.targetAction == null || component.targetAction.trim().length() == 0)
            return null;
        return component.targetAction;
    }

    static char lastChar;
    static SocketStream previousBuffer;
}
