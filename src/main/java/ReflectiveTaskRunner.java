/**
 * The queue of pending reflection-check requests.
 */
public final class ReflectiveTaskRunner {

    /**
     * One static queue shared by the whole client.
     */
    static LinkedQueue queue = new LinkedQueue();
}
