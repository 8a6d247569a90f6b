/**
 * Background worker that carries out queued disk-cache requests and stops after a while idle.
 */
public class FileWorker implements Runnable {


    /**
     * The queue is guarded by synchronizing on itself, both when it is emptied here and when it is
     * checked under the lock.
     */
    static LinkedQueue requests = new LinkedQueue();

    static Object lock = new Object();

    static int idleCycles;

    /**
     * Writes each queued request to its cache. With the queue empty it sleeps 100 ms and counts
     * idleCycles down under the lock (each request sets it to 600); at 1 or less, with no request
     * queued meanwhile, it clears it, wakes a waiter on the lock and stops, so the next request
     * starts a new worker. A request queued during the sleep is written first, even when a waiter
     * (HslColour.awaitNotify) has set the count to 1.
     */
    public void run() {
        for (; ; ) {
            FileRequest request;
            synchronized (requests) {
                request = (FileRequest) requests.removeFirst();
            }
            if (request != null) {
                if (request.type == 0) {
                    // The request's key is narrowed to an int to serve as the cache key, and the
                    // whole data array is written.
                    request.cache.write((int) request.key, request.data, request.data.length, 0);
                }
                continue;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
            }
            synchronized (lock) {
                // The count is read and changed only while holding lock, which is the same monitor
                // a waiter sleeps on.
                if (idleCycles * 843023791 <= 1) {
                    synchronized (requests) {
                        if (requests.first() != null) {
                            // The continue releases both monitors and returns to the top to drain
                            // the new request, leaving the count unchanged.
                            continue;
                        }
                    }
                    idleCycles = 0;
                    // Waiters on lock are woken only after the count is cleared, so they observe
                    // the worker as stopped.
                    lock.notifyAll();
                    return;
                }
                idleCycles -= -1774915249;
            }
        }
    }
}
