/*
 * Declares operations keyed by int slots and indexes: setters and int-array updates, integer
 * queries by key, index or pair, a mode byte per slot, and calls that attach or render an AWT
 * Component with a flag and mode byte.
 */
import java.awt.Component;

public interface ClientHooks {

    /**
     * Implicitly public, static and final, like every interface field.
     */
    int MODE_TWO  = 2;

    void applyLayout(int slot, int value);

    void setSlot(int slot, int index, int value) throws Exception;

    int queryPair(int first, int second);

    int queryValue(int key);

    void setMode(int slot, byte mode);

    void attachComponent(Component component, int slot, boolean flag) throws Exception;

    void applyArray(int slot, int[] values, byte mode);

    void setIndexed(int index, int value) throws Exception;

    int queryIndex(int index);

    void clearSlot(int slot);

    void setValues(int slot, int[] values);

    void fillValues(int slot, int[] values);

    void renderComponent(Component component, int slot, boolean flag, byte mode) throws Exception;

    void selectSlot(int slot);

    void updateValues(int slot, int[] values);
}
