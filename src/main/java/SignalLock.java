/**
 * The shared monitor that awaitNotify waits on, with its state flag.
 */
public class SignalLock {

    static final Object lock = new Object();

    static int state;
}
