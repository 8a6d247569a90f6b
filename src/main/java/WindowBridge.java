/*
 * Adapts SoundStream callbacks onto a ClientHooks handler. Component callbacks call
 * renderComponent with TextUtil.count scaled by -1274692855 and ModelCache.debugEnabled. The other
 * callbacks pass this stream's index: values go to setSlot, clear/start/stop to setMode, buffer
 * callbacks to applyArray with the inherited buffer, and size queries to queryPair. The handler is
 * static, so every instance uses the one taken by the most recent constructor.
 */
import java.awt.Component;

public class WindowBridge extends SoundStream {
    /**
     * Shared across instances and replaced on each construction, so at least one instance must be
     * built before any callback runs.
     */
    static ClientHooks target;
    int index;

    @Override
    void onAttach(Component component) throws Exception {
        target.renderComponent(component, TextUtil.count * -1274692855, ModelCache.debugEnabled, (byte)100);
    }

    @Override
    void open(Component component) throws Exception {
        target.renderComponent(component, TextUtil.count * -1274692855, ModelCache.debugEnabled, (byte)86);
    }

    @Override
    void configure(int value) throws Exception {
        // configure, onSeek, onTick, onSkip and onDrain reject values above 32768 before calling
        // setSlot; 32768 itself is accepted.
        if (value > 32768) {
            throw new IllegalArgumentException();
        } else {
            target.setSlot(index, value, 1120227007);
        }
    }

    @Override
    void onPause(int value) throws Exception {
        // onPause uses the much higher bound 2004572351, so values the other setters reject still
        // reach setSlot here.
        if (value > 2004572351) {
            throw new IllegalArgumentException();
        } else {
            target.setSlot(index, value, 1314626199);
        }
    }

    @Override
    void onFlush() {
        // onFlush, onUnmute, onEnd and onMute all pass the inherited buffer to applyArray and
        // differ only in the byte argument.
        target.applyArray(index, buffer, (byte)121);
    }

    @Override
    void onAttachTo(Component component) throws Exception {
        target.renderComponent(component, TextUtil.count * -1274692855, ModelCache.debugEnabled, (byte)92);
    }

    @Override
    void pump() {
        // pump, onRewind and onPrepare each call applyLayout for this index.
        target.applyLayout(index, 1320044759);
    }

    WindowBridge(RequestQueue queue, int index) {
        // Constructing any instance replaces the handler used by all existing ones.
        target = queue.getHandlerAt(-1620621170);
        this.index = index;
    }

    @Override
    void onMount(Component component) throws Exception {
        target.renderComponent(component, TextUtil.count * -1274692855, ModelCache.debugEnabled, (byte)88);
    }

    @Override
    void onSeek(int value) throws Exception {
        if (value > 32768) {
            throw new IllegalArgumentException();
        } else {
            target.setSlot(index, value, 1329257943);
        }
    }

    @Override
    void onTick(int value) throws Exception {
        if (value > 32768) {
            throw new IllegalArgumentException();
        } else {
            target.setSlot(index, value, 323868353);
        }
    }

    @Override
    void clear() {
        // clear, onStart and onStop call setMode with different byte arguments.
        target.setMode(index, (byte)-6);
    }

    @Override
    void onSkip(int value) throws Exception {
        if (value > 32768) {
            throw new IllegalArgumentException();
        } else {
            target.setSlot(index, value, 2030636453);
        }
    }

    @Override
    void onDrain(int value) throws Exception {
        if (value > 32768) {
            throw new IllegalArgumentException();
        } else {
            target.setSlot(index, value, 680189908);
        }
    }

    @Override
    void onRewind() {
        target.applyLayout(index, 1195165920);
    }

    @Override
    int getWritePos() {
        // getWritePos, getCapacity and getLength all return queryPair for this index and differ
        // only in the int argument.
        return target.queryPair(index, -4043703);
    }

    @Override
    void onUnmute() {
        target.applyArray(index, buffer, (byte)123);
    }

    @Override
    int getCapacity() {
        return target.queryPair(index, -1973460568);
    }

    @Override
    void onStart() {
        target.setMode(index, (byte)-59);
    }

    @Override
    void onStop() {
        target.setMode(index, (byte)41);
    }

    @Override
    void onPrepare() {
        target.applyLayout(index, 1820635004);
    }

    @Override
    void onEnd() {
        target.applyArray(index, buffer, (byte)24);
    }

    @Override
    int getLength() {
        return target.queryPair(index, -1934114384);
    }

    @Override
    void onMute() {
        target.applyArray(index, buffer, (byte)26);
    }

    @Override
    void onDetach(Component component) throws Exception {
        target.renderComponent(component, TextUtil.count * -1274692855, ModelCache.debugEnabled, (byte)122);
    }
}
