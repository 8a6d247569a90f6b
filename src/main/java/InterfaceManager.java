/**
 * Refreshes the components of an opened sub-interface group.
 */
public class InterfaceManager {

    static void refreshInterface(int group, int guard) {
        // Children are updated only when loadFrame reports the group ready and its definition
        // exists; otherwise the call does nothing.
        if (FrameLoader.loadFrame(group, (byte) 1) && ObjectDefinition6.definitions[group] != null) {
            GzipDecompressor.updateChildren(ObjectDefinition6.definitions[group], -1, 1959521161);
        }
    }
}
