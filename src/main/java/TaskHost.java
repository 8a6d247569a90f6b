/**
 * Holds the request queue that runs background tasks.
 */
public final class TaskHost {


    /**
     * One shared queue, null until something assigns it.
     */
    static RequestQueue taskQueue;
}
