/*
 * Sums mouse-wheel rotation from a component: once registered as its wheel listener, each event
 * adds its rotation to level, and getLevel returns what has gathered since its previous call and
 * resets it to zero.
 */
import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * The backend that counts mouse-wheel rotation on a component.
 */
public final class WasapiBackend extends AudioBackend implements MouseWheelListener {

    int level;

    int state;

    public synchronized void mouseWheelMoved(MouseWheelEvent event) {
        this.level += event.getWheelRotation();
    }

    public void applyFlags(Component component, byte marker) {
        component.addMouseWheelListener(this);
    }

    public void attach(Component component) {
        component.addMouseWheelListener(this);
    }

    public int readFlags(byte marker) {
        return this.state;
    }

    public synchronized void setLevel(Component component, int level) {
        this.level = level;
    }

    /**
     * Reading and zeroing share one lock with mouseWheelMoved, which AWT calls on its event
     * thread, so no rotation can be added between the read and the reset.
     */
    public synchronized int getLevel() {
        int value = this.level;
        this.level = 0;
        return value;
    }

    public void detach(Component component) {
        component.removeMouseWheelListener(this);
    }

    public void refresh(Component component) {
        component.removeMouseWheelListener(this);
        component.addMouseWheelListener(this);
    }

    public int getState() {
        return this.state;
    }
}
