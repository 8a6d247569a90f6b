/**
 * Background worker that carries out queued disk-cache requests and stops after a while idle.
 */
public class FileWorker implements Runnable {


    static LinkedQueue requests = new LinkedQueue();

    static Object lock = new Object();

    static int idleCycles;

    /**
     * Writes each queued request to its cache. After 600 idle passes of 100 ms with the queue
     * empty it clears idleCycles, under the lock, so the next request starts a new worker.
     */
    public void run() {
        int idle = 0;
        for (; ; ) {
            FileRequest request;
            synchronized (requests) {
                request = (FileRequest) requests.removeFirst();
            }
            if (request != null) {
                idle = 0;
                if (request.type == 0) {
                    request.cache.write((int) request.key, request.data, request.data.length, 0);
                }
                continue;
            }
            synchronized (lock) {
                synchronized (requests) {
                    if (idle >= 600 && requests.first() == null) {
                        idleCycles = 0;
                        return;
                    }
                }
            }
            idle++;
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
            }
        }
    }
}
