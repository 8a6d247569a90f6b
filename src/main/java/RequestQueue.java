/*
 * Runs blocking network and thread-start work off the caller's thread. Request methods append
 * LinkNode entries to a FIFO list guarded by this object's monitor, and a daemon worker started by
 * the constructor takes them from the head. For each node the worker derives a kind from flag,
 * then opens a socket, starts a thread, opens a URL stream or reverse-resolves a packed IPv4
 * address. It stores the result in value and sets state to 1, or to 2 on failure. Shutdown methods
 * set closed, wake all waiters and join the worker. Static processFrame handles title,
 * world-select and login input, and signum sits alongside.
 */
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Apart from the constructor's first writes, every access to head, tail and closed happens inside
 * synchronized (this). The consuming loops wait on this same monitor, so an enqueue and a dequeue
 * never interleave.
 */
public class RequestQueue implements Runnable {

    public static final int MASK_HIGH = 0xe2;
    public static final int MASK_LOW = 0xfe;

    /**
     * Builds a node and appends it the way addRequest does, but without the byte check, so it
     * never refuses an append; extra is not stored. The node is returned at once, before the
     * worker has run it.
     */
    final LinkNode enqueueTask(int i, int order, int extra, Object object) {
        LinkNode linknode = new LinkNode();
        // flag holds i times a fixed constant. The worker multiplies flag by a different constant
        // to get the kind it dispatches on, so the kind is never stored as given.
        linknode.flag = i * 1391521345;
        linknode.order = order;
        linknode.payload = object;
        synchronized (this) {
            // A null tail means the list is empty, with head null too, so the node becomes both
            // ends. Otherwise it is linked after the current tail and becomes the new tail.
            if (null != tail) {
                tail.next = linknode;
                tail = linknode;
            } else {
                head = tail = linknode;
            }
            // notify wakes one thread waiting on this monitor in a consuming loop; one wake is
            // enough because one node was added. It must run while the lock is held, or it throws
            // IllegalMonitorStateException.
            this.notify();
        }
        return linknode;
    }

    /**
     * Queues a thread-start request: addRequest gets kind 2, the Runnable becomes the payload, and
     * i becomes order, which the worker passes to setPriority on the new thread.
     */
    public final LinkNode submitJob(Runnable runnable, int i) {
        return this.addRequest(2, i, 0, runnable, (byte) 76);
    }
    /**
     * Returns the handler field whatever i is; getQueue, getBuffer, getPipe and getSink return the
     * same field.
     */
    public final ClientHooks getHandlerAt(int i) {
        try {
            return handler;
        } catch (RuntimeException runtimeexception) {
            // A RuntimeException is rethrown as the value HslColour.wrapError returns for it,
            // tagged with a label for this method; the other wrapped methods follow the same
            // pattern.
            throw HslColour.wrapError(runtimeexception, "bc.y(" + ')');
        }
    }
    /**
     * Queues a reverse lookup: kind 3 with i as order, a packed IPv4 address whose top byte is the
     * first octet; extra is not used. For i = 0x7F000001 the worker resolves 127.0.0.1.
     */
    public final LinkNode requestAddressPort(int i, int extra) {
        try {
            return this.addRequest(3, i, 0, null, (byte) -82);
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "bc.j(" + ')');
        }
    }
    /**
     * Queues kind 4 with the URL as payload. The worker calls openStream and wraps the stream in a
     * DataInputStream, which becomes the node's value.
     */
    public final LinkNode requestUrlConnection(URL url) {
        return this.addRequest(4, 0, 0, url, (byte) -80);
    }

    /**
     * Queues kind 1. The worker resolves string with InetAddress.getByName and connects a Socket
     * to port i, so i must be a valid port (0 to 65535) or the node ends with state 2.
     */
    public final LinkNode requestSocket(String string, int i) {
        return this.addRequest(1, i, 0, string, (byte) -35);
    }

    /**
     * Same kind 1 socket request as requestSocket; only the non-zero byte handed to addRequest
     * differs, and it does not change the node.
     */
    public final LinkNode requestLookup(String string, int i) {
        return this.addRequest(1, i, 0, string, (byte) -29);
    }

    /**
     * Another kind 1 request, host string plus port i, queued the same way as requestSocket.
     */
    public final LinkNode requestConnection(String string, int i) {
        return this.addRequest(1, i, 0, string, (byte) 44);
    }
    /**
     * Kind 1 socket request; a RuntimeException raised while queueing is wrapped with this
     * method's label, and extra is ignored.
     */
    public final LinkNode requestHostByName(String string, int i, int extra) {
        try {
            return this.addRequest(1, i, 0, string, (byte) -110);
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "bc.x(" + ')');
        }
    }
    public final ClientHooks getQueue() {
        return handler;
    }
    /**
     * Queues kind 3. The worker reads i as four packed address bytes and stores the looked-up host
     * name string in value.
     */
    public final LinkNode requestAddress(int i) {
        return this.addRequest(3, i, 0, null, (byte) -16);
    }

    /**
     * Same kind 3 request as requestAddress; for i = 0x0A000001 the worker looks up 10.0.0.1.
     */
    public final LinkNode requestLookupAddress(int i) {
        return this.addRequest(3, i, 0, null, (byte) -4);
    }
    public final ClientHooks getBuffer() {
        return handler;
    }
    /**
     * Kind 4 URL stream request, with the same effect as requestUrlConnection.
     */
    public final LinkNode requestUrlStream(URL url) {
        return this.addRequest(4, 0, 0, url, (byte) 59);
    }
    /**
     * Delegates to spawnThread, which passes its own fixed byte to addRequest, so b has no effect
     * on queueing.
     */
    public final LinkNode submitRunnableWithPriority(Runnable runnable, int i, byte b) {
        return this.spawnThread(runnable, i, b);
    }
    /**
     * Queues kind 2 with i as the new thread's priority and the Runnable as payload.
     */
    public final LinkNode spawnThread(Runnable runnable, int i, byte b) {
        try {
            return this.addRequest(2, i, 0, runnable, (byte) 7);
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "bc.d(" + ')');
        }
    }
    /**
     * Runs the worker's take-and-execute loop on the calling thread. It returns only once closed
     * is seen, so it blocks its caller until a shutdown method runs. Meanwhile it competes with
     * the worker for nodes; each node is still taken by exactly one loop, because removal happens
     * under the monitor.
     */
    public final void drainQueue() {
        for (;;) {
            LinkNode linknode;
            synchronized (this) {
                // closed is checked before each take, so nodes still queued at shutdown are never
                // executed and this loop never sets their state.
                if (closed) {
                    break;
                }
                // Takes the head. When that empties the list, tail is cleared too, which keeps the
                // enqueue methods' null-tail test meaning an empty list.
                if (head != null) {
                    linknode = head;
                    head = head.next;
                    if (null == head) {
                        tail = null;
                    }
                } else {
                    try {
                        // wait releases the monitor until a notify. The continue then rechecks
                        // closed and head from the top, which also covers spurious wakeups and
                        // interrupts without losing a node.
                        this.wait();
                        continue;
                    } catch (InterruptedException interruptedexception) {
                        continue;
                    }
                }
            }
            // The request runs outside the lock, so enqueuers are not held up by slow DNS, connect
            // or stream calls.
            try {
                // Kind is recomputed from flag. A value other than 1 to 4 matches no branch, and
                // the node still gets state 1 with value unchanged.
                int kind = linknode.flag * 203825601;
                if (kind == 1) {
                    linknode.value = new Socket(InetAddress.getByName((String) linknode.payload), linknode.order);
                } else if (kind == 2) {
                    // The thread is marked daemon before start, as setDaemon requires. order must
                    // lie within Thread.MIN_PRIORITY to MAX_PRIORITY (1 to 10), or setPriority
                    // throws and the node is marked 2.
                    Thread thread = new Thread((Runnable) linknode.payload);
                    thread.setDaemon(true);
                    thread.start();
                    thread.setPriority(linknode.order);
                    linknode.value = thread;
                } else if (4 == kind) {
                    linknode.value = new DataInputStream(((URL) linknode.payload).openStream());
                } else if (kind == 3) {
                    // Unpacks order high byte first, masking each shift with 0xff so negative ints
                    // work: 0xC0A80001 gives 192.168.0.1. getHostName then does a reverse lookup
                    // and returns the literal address text if no name resolves.
                    linknode.value = InetAddress.getByName(((linknode.order >> 24 & 0xff) + "." + (linknode.order >> 16 & 0xff) + "."
                            + (linknode.order >> 8 & 0xff) + "." + (linknode.order & 0xff))).getHostName();
                }
                // Reached only if the branch finished without throwing, so state 1 means value
                // holds the result, or is unchanged for an unknown kind.
                linknode.state = 1;
            } catch (ThreadDeath threaddeath) {
                throw threaddeath;
            } catch (Throwable throwable) {
                linknode.state = 2;
            }
        }
    }
    static int sequence;

    /**
     * Enqueue path for the public request methods: builds the node, appends it under the monitor,
     * notifies one waiter and returns the node at once. b is tested only when the list is
     * non-empty, where 0 refuses the append. Every caller shown passes a non-zero byte, so those
     * calls always append. extra is not stored.
     */
    final LinkNode addRequest(int i, int order, int extra, Object object, byte b) {
        try {
            LinkNode linknode = new LinkNode();
            linknode.flag = i * 1391521345;
            linknode.order = order;
            linknode.payload = object;
            synchronized (this) {
                if (null != tail) {
                    // The throw happens before any link changes, so the list is left intact; the
                    // catch below then wraps the exception.
                    if (b == 0) {
                        throw new IllegalStateException();
                    }
                    tail.next = linknode;
                    tail = linknode;
                } else {
                    head = tail = linknode;
                }
                this.notify();
            }
            return linknode;
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "bc.z(" + ')');
        }
    }
    /**
     * Sets closed under the monitor and uses notifyAll so every waiting loop, not just one, wakes
     * and sees it, then joins the worker. If the worker is inside a blocking DNS, connect or
     * stream call, join waits for that call to return. Called from the worker itself, join would
     * wait on its own thread forever. An interrupt during join is swallowed, so the method can
     * return while the worker still runs.
     */
    final void stopWorker() {
        synchronized (this) {
            closed = true;
            this.notifyAll();
        }
        try {
            worker.join();
        } catch (InterruptedException interruptedexception) {
            /* empty */
        }
    }
    /**
     * Resets the list and closed, reads the vendor and version properties, fetches the system
     * event queue, and starts the worker last. vendor and javaVersion are static, so each new
     * instance overwrites them for all.
     */
    RequestQueue() {
        try {
            head = null;
            tail = null;
            closed = false;
            // These defaults remain if reading the properties throws, for instance a
            // SecurityException under a restrictive security manager.
            vendor = "Unknown";
            javaVersion = "1.1";
            try {
                vendor = System.getProperty("java.vendor");
                javaVersion = System.getProperty("java.version");
            } catch (Exception exception) {
                /* empty */
            }
            try {
                // Any Throwable here, including errors from AWT start-up, is swallowed and leaves
                // eventQueue null, so code that reads it must allow for null.
                eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
            } catch (Throwable throwable) {
                /* empty */
            }
            closed = false;
            // Started last, so every field above is set before run reads it; Thread.start makes
            // those earlier writes visible to the new thread. Priority 10 is Thread.MAX_PRIORITY,
            // and daemon status lets the JVM exit without a shutdown call.
            worker = new Thread(this);
            worker.setPriority(10);
            worker.setDaemon(true);
            worker.start();
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "bc.<init>(" + ')');
        }
    }
    /**
     * Same shutdown sequence as stopWorker: closed set under the lock, notifyAll, then a join
     * whose interrupt is ignored.
     */
    final void shutdown() {
        synchronized (this) {
            closed = true;
            this.notifyAll();
        }
        try {
            worker.join();
        } catch (InterruptedException interruptedexception) {
            /* empty */
        }
    }
    public final ClientHooks getPipe() {
        return handler;
    }
    
    public final LinkNode requestHostAddress(int i) {
        return this.addRequest(3, i, 0, null, (byte) 8);
    }
    public final LinkNode requestUrlStreamAt(URL url, int i) {
        try {
            return this.addRequest(4, 0, 0, url, (byte) -66);
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "bc.g(" + ')');
        }
    }

    /**
     * Same shutdown as stopWorker, apart from wrapping a RuntimeException with this method's
     * label; i plays no part.
     */
    final void shutdownWithTimeout(int i) {
        try {
            synchronized (this) {
                closed = true;
                this.notifyAll();
            }
            try {
                worker.join();
            } catch (InterruptedException interruptedexception) {
                /* empty */
            }
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "bc.m(" + ')');
        }
    }
    /**
     * Body of the worker thread started by the constructor. It loops until closed is set: it takes
     * the head node under the monitor, or waits for one, then performs the request unlocked and
     * records state 1 or 2. Once the loop breaks the thread ends, and a pending join in a shutdown
     * method returns.
     */
    @Override
    public final void run() {
        try {
            for (;;) {
              LinkNode linknode;
                synchronized (this) {
                    if (closed) {
                        break;
                    }
                    // Only one node is removed per lock hold, so enqueuers can append between
                    // requests.
                    if (head != null) {
                        linknode = head;
                        head = head.next;
                        if (null == head) {
                            tail = null;
                        }
                    } else {
                        try {
                            // wait has no timeout, so an idle worker sleeps until an enqueue's
                            // notify or a shutdown's notifyAll.
                            this.wait();
                            continue;
                        } catch (InterruptedException interruptedexception) {
                            continue;
                        }
                    }
                }
                try {
                    int kind = linknode.flag * 203825601;
                    if (kind == 1) {
                        // Requests are served one at a time, so later nodes wait while this lookup
                        // and connect block.
                        linknode.value = new Socket(InetAddress.getByName((String) linknode.payload), linknode.order);
                    } else if (kind == 2) {
                        Thread thread = new Thread((Runnable) linknode.payload);
                        thread.setDaemon(true);
                        thread.start();
                        thread.setPriority(linknode.order);
                        // value is set only after setPriority succeeds.
                        linknode.value = thread;
                    } else if (4 == kind) {
                        linknode.value = new DataInputStream(((URL) linknode.payload).openStream());
                    } else if (kind == 3) {
                        // Same byte unpacking as the other loops: order 0x08080808 resolves
                        // 8.8.8.8.
                        linknode.value = InetAddress.getByName(((linknode.order >> 24 & 0xff) + "." + (linknode.order >> 16 & 0xff) + "."
                                + (linknode.order >> 8 & 0xff) + "." + (linknode.order & 0xff))).getHostName();
                    }
                    linknode.state = 1;
                } catch (ThreadDeath threaddeath) {
                    throw threaddeath;
                } catch (Throwable throwable) {
                    // Failure is recorded on the node instead of thrown, so one failed request
                    // does not stop the worker.
                    linknode.state = 2;
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "bc.run(" + ')');
        }
    }
    /**
     * Queues kind 2 for runnable with priority i, the same as submitJob and spawnThread apart from
     * the byte passed.
     */
    public final LinkNode submitTask(Runnable runnable, int i) {
        return this.addRequest(2, i, 0, runnable, (byte) 38);
    }
    /**
     * Java vendor string; it starts as Unknown and is replaced by the constructor when the
     * property can be read.
     */
    public static String vendor;
    /**
     * First node to run, or null when the list is empty; read and written under this object's
     * monitor.
     */
    LinkNode head;
    /**
     * Last node, where appends go; null exactly when head is null.
     */
    LinkNode tail;
    /**
     * Thread running run(), joined by every shutdown method.
     */
    Thread worker;
    /**
     * Set by the shutdown methods; every consuming loop checks it under the monitor before each
     * take.
     */
    boolean closed;
    /**
     * System AWT event queue, or null if fetching it failed in the constructor.
     */
    EventQueue eventQueue;
    static final int TYPE_MAX_COUNT = 8;
    /**
     * Equals the kind for which the worker starts a thread.
     */
    public static final int TYPE_THREAD = 2;
    static final int TYPE_HOST_LIMIT = 16;
    /**
     * Java version string, 1.1 until the constructor reads the property.
     */
    static String javaVersion;
    /**
     * Returned by getHandlerAt, getQueue, getBuffer, getPipe and getSink.
     */
    ClientHooks handler;

    /**
     * Same unchecked append as enqueueTask: scaled kind, order and payload, a tail link under the
     * lock, notify, then the node is returned.
     */
    final LinkNode enqueueRequest(int i, int order, int extra, Object object) {
        LinkNode linknode = new LinkNode();
        linknode.flag = i * 1391521345;
        linknode.order = order;
        linknode.payload = object;
        synchronized (this) {
            if (null != tail) {
                tail.next = linknode;
                tail = linknode;
            } else {
                head = tail = linknode;
            }
            this.notify();
        }
        return linknode;
    }

    /**
     * Another copy of the consume loop, run on the caller's thread until closed is set; like
     * drainQueue, it shares the queue with the worker.
     */
    public final void runQueueLoopAlt() {
        for (;;) {
            LinkNode linknode;
            synchronized (this) {
                if (closed) {
                    break;
                }
                if (head != null) {
                    linknode = head;
                    head = head.next;
                    if (null == head) {
                        // Emptying the list must clear tail, or the next enqueue would link onto a
                        // node already removed.
                        tail = null;
                    }
                } else {
                    try {
                        this.wait();
                        continue;
                    } catch (InterruptedException interruptedexception) {
                        continue;
                    }
                }
            }
            try {
                // Kinds 1, 2, 4 and 3 are tried in that order, and at most one can match.
                int kind = linknode.flag * 203825601;
                if (kind == 1) {
                    linknode.value = new Socket(InetAddress.getByName((String) linknode.payload), linknode.order);
                } else if (kind == 2) {
                    Thread thread = new Thread((Runnable) linknode.payload);
                    thread.setDaemon(true);
                    thread.start();
                    thread.setPriority(linknode.order);
                    linknode.value = thread;
                } else if (4 == kind) {
                    linknode.value = new DataInputStream(((URL) linknode.payload).openStream());
                } else if (kind == 3) {
                    linknode.value = InetAddress.getByName(((linknode.order >> 24 & 0xff) + "." + (linknode.order >> 16 & 0xff) + "." + (linknode.order >> 8 & 0xff) + "."
                            + (linknode.order & 0xff))).getHostName();
                }
                linknode.state = 1;
            } catch (ThreadDeath threaddeath) {
                throw threaddeath;
            } catch (Throwable throwable) {
                linknode.state = 2;
            }
        }
    }
    /**
     * Same shutdown again: set the flag, notifyAll, then join and ignore interrupts.
     */
    final void closeWorker() {
        synchronized (this) {
            closed = true;
            this.notifyAll();
        }
        try {
            worker.join();
        } catch (InterruptedException interruptedexception) {
            /* empty */
        }
    }
    /**
     * Same as closeWorker. A second call after the worker has ended returns at once, since join on
     * a finished thread does not wait.
     */
    final void terminate() {
        synchronized (this) {
            closed = true;
            this.notifyAll();
        }
        try {
            worker.join();
        } catch (InterruptedException interruptedexception) {
            /* empty */
        }
    }
    /**
     * Queues kind 3 for packed address i; on success value is a host name String.
     */
    public final LinkNode requestHostName(int i) {
        return this.addRequest(3, i, 0, null, (byte) 49);
    }

    /**
     * Consume loop like run but without the RuntimeException wrapping; it returns only when closed
     * is seen.
     */
    public final void pumpQueue() {
        for (;;) {
            LinkNode linknode;
            synchronized (this) {
                // Checked on each pass, so closing stops this loop even with nodes still queued.
                if (closed) {
                    break;
                }
                if (head != null) {
                    linknode = head;
                    head = head.next;
                    if (null == head) {
                        tail = null;
                    }
                } else {
                    try {
                        this.wait();
                        continue;
                    } catch (InterruptedException interruptedexception) {
                        continue;
                    }
                }
            }
            try {
                int kind = linknode.flag * 203825601;
                if (kind == 1) {
                    // The port is order; a failure to resolve or connect ends as state 2.
                    linknode.value = new Socket(InetAddress.getByName((String) linknode.payload), linknode.order);
                } else if (kind == 2) {
                    Thread thread = new Thread((Runnable) linknode.payload);
                    thread.setDaemon(true);
                    thread.start();
                    thread.setPriority(linknode.order);
                    linknode.value = thread;
                } else if (4 == kind) {
                    linknode.value = new DataInputStream(((URL) linknode.payload).openStream());
                } else if (kind == 3) {
                    linknode.value = InetAddress.getByName((linknode.order >> 24 & 0xff) + "." + (linknode.order >> 16 & 0xff) + "."
                            + (linknode.order >> 8 & 0xff) + "." + (linknode.order & 0xff)).getHostName();
                }
                linknode.state = 1;
            } catch (ThreadDeath threaddeath) {
                throw threaddeath;
            } catch (Throwable throwable) {
                linknode.state = 2;
            }
        }
    }
    /**
     * One more caller-thread copy of the worker loop. Any number of these can share the queue, and
     * each node still goes to exactly one of them because each take happens under the monitor.
     */
    public final void runQueueLoop() {
        for (;;) {
            LinkNode linknode;
            synchronized (this) {
                if (closed) {
                    break;
                }
                if (head != null) {
                    linknode = head;
                    head = head.next;
                    if (null == head) {
                        tail = null;
                    }
                } else {
                    try {
                        this.wait();
                        continue;
                    } catch (InterruptedException interruptedexception) {
                        continue;
                    }
                }
            }
            try {
                int kind = linknode.flag * 203825601;
                if (kind == 1) {
                    linknode.value = new Socket(InetAddress.getByName((String) linknode.payload), linknode.order);
                } else if (kind == 2) {
                    Thread thread = new Thread((Runnable) linknode.payload);
                    thread.setDaemon(true);
                    thread.start();
                    thread.setPriority(linknode.order);
                    // The started thread runs on its own; the node only records it.
                    linknode.value = thread;
                } else if (4 == kind) {
                    linknode.value = new DataInputStream(((URL) linknode.payload).openStream());
                } else if (kind == 3) {
                    // Octet order is bits 24-31, then 16-23, 8-15 and 0-7.
                    linknode.value = InetAddress.getByName(((linknode.order >> 24 & 0xff) + "." + (linknode.order >> 16 & 0xff) + "."
                            + (linknode.order >> 8 & 0xff) + "." + (linknode.order & 0xff))).getHostName();
                }
                linknode.state = 1;
            } catch (ThreadDeath threaddeath) {
                throw threaddeath;
            } catch (Throwable throwable) {
                linknode.state = 2;
            }
        }
    }
    public final ClientHooks getSink() {
        return handler;
    }

    /**
     * Reacts to the latest click and typed keys on the title screens. While world select is open,
     * it only handles clicks on the header boxes, the close box or the hovered world, then
     * returns. Otherwise it toggles music on a bottom-right click, stops in state 5, and in state
     * 10 handles the world-list button and then the login screen chosen by loginIndex. Before each
     * step i is tested: a value at or below 1364118600 makes it return or throw
     * IllegalStateException.
     */
    static void processFrame(Frame2 interfacefactory, int i) {
        try {
            // Every path through the world-select branch ends at the shared return below, so the
            // same click never reaches the login handling.
            if (ChannelTable.worldSelectOpen) {
                if (i <= 1364118600) {
                    throw new IllegalStateException();
                }
                // Only button 1 counts, and each header box is a strip from y 4 to 18.
                if (-296184787 * InputHandler.clickButton == 1) {
                    if (i <= 1364118600) {
                        throw new IllegalStateException();
                    }
                    // Four header columns start at x 280, 390, 500 and 610, and removeChannel gets
                    // 0 to 3 for them as its first argument. Within a column, x from the start to
                    // start+14 passes 0 as the second argument, and start+15 to start+80 passes 1.
                    // Here x 280 to 294 gives (0, 0). A click inside the x range but outside the y
                    // strip falls through to the later tests.
                    if (978929497 * InputHandler.clickX >= 280) {
                        if (i <= 1364118600) {
                            throw new IllegalStateException();
                        }
                        if (978929497 * InputHandler.clickX <= 280 + 14) {
                            if (i <= 1364118600) {
                                throw new IllegalStateException();
                            }
                            if (-906401401 * InputHandler.clickY >= 4) {
                                if (i <= 1364118600) {
                                    return;
                                }
                                if (-906401401 * InputHandler.clickY <= 18) {
                                    if (i <= 1364118600) {
                                        return;
                                    }
                                    AudioBackend.removeChannel(0, 0, (byte) -56);
                                    return;
                                }
                            }
                        }
                    }
                    // Wide box of the first column: x 295 to 360 with y 4 to 18 calls
                    // removeChannel(0, 1).
                    if (978929497 * InputHandler.clickX >= 280 + 15) {
                        if (i <= 1364118600) {
                            throw new IllegalStateException();
                        }
                        if (978929497 * InputHandler.clickX <= 280 + 80) {
                            if (i <= 1364118600) {
                                throw new IllegalStateException();
                            }
                            if (-906401401 * InputHandler.clickY >= 4) {
                                if (i <= 1364118600) {
                                    throw new IllegalStateException();
                                }
                                if (-906401401 * InputHandler.clickY <= 18) {
                                    if (i <= 1364118600) {
                                        return;
                                    }
                                    AudioBackend.removeChannel(0, 1, (byte) -104);
                                    return;
                                }
                            }
                        }
                    }
                    // In the second column, the narrow box at x 390 to 404 calls removeChannel(1,
                    // 0) and drops to the shared return. Every remaining test sits in the else
                    // branch, so a hit here skips them.
                    if (978929497 * InputHandler.clickX >= 390 && 978929497 * InputHandler.clickX <= 390 + 14
                            && -906401401 * InputHandler.clickY >= 4 && -906401401 * InputHandler.clickY <= 18) {
                        if (i <= 1364118600) {
                            return;
                        }
                        AudioBackend.removeChannel(1, 0, (byte) -110);
                    } else {
                        // Wide box of the second column, x 405 to 470, gives (1, 1).
                        if (978929497 * InputHandler.clickX >= 390 + 15) {
                            if (i <= 1364118600) {
                                return;
                            }
                            if (978929497 * InputHandler.clickX <= 390 + 80 && -906401401 * InputHandler.clickY >= 4
                                    && -906401401 * InputHandler.clickY <= 18) {
                                if (i <= 1364118600) {
                                    throw new IllegalStateException();
                                }
                                AudioBackend.removeChannel(1, 1, (byte) -57);
                                return;
                            }
                        }
                        // Third column: x 500 to 514 gives (2, 0) and x 515 to 580 gives (2, 1).
                        if (978929497 * InputHandler.clickX >= 500) {
                            if (i <= 1364118600) {
                                throw new IllegalStateException();
                            }
                            if (978929497 * InputHandler.clickX <= 500 + 14) {
                                if (i <= 1364118600) {
                                    throw new IllegalStateException();
                                }
                                if (-906401401 * InputHandler.clickY >= 4) {
                                    if (i <= 1364118600) {
                                        throw new IllegalStateException();
                                    }
                                    if (-906401401 * InputHandler.clickY <= 18) {
                                        if (i <= 1364118600) {
                                            return;
                                        }
                                        AudioBackend.removeChannel(2, 0, (byte) -83);
                                        return;
                                    }
                                }
                            }
                        }
                        if (978929497 * InputHandler.clickX >= 500 + 15) {
                            if (i <= 1364118600) {
                                throw new IllegalStateException();
                            }
                            if (978929497 * InputHandler.clickX <= 500 + 80) {
                                if (i <= 1364118600) {
                                    throw new IllegalStateException();
                                }
                                if (-906401401 * InputHandler.clickY >= 4) {
                                    if (i <= 1364118600) {
                                        throw new IllegalStateException();
                                    }
                                    if (-906401401 * InputHandler.clickY <= 18) {
                                        if (i <= 1364118600) {
                                            throw new IllegalStateException();
                                        }
                                        AudioBackend.removeChannel(2, 1, (byte) -55);
                                        return;
                                    }
                                }
                            }
                        }
                        // Fourth column: x 610 to 624 gives (3, 0) and x 625 to 690 gives (3, 1).
                        if (978929497 * InputHandler.clickX >= 610) {
                            if (i <= 1364118600) {
                                throw new IllegalStateException();
                            }
                            if (978929497 * InputHandler.clickX <= 610 + 14 && -906401401 * InputHandler.clickY >= 4) {
                                if (i <= 1364118600) {
                                    return;
                                }
                                if (-906401401 * InputHandler.clickY <= 18) {
                                    if (i <= 1364118600) {
                                        throw new IllegalStateException();
                                    }
                                    AudioBackend.removeChannel(3, 0, (byte) -12);
                                    return;
                                }
                            }
                        }
                        if (978929497 * InputHandler.clickX >= 610 + 15) {
                            if (i <= 1364118600) {
                                throw new IllegalStateException();
                            }
                            if (978929497 * InputHandler.clickX <= 610 + 80) {
                                if (i <= 1364118600) {
                                    throw new IllegalStateException();
                                }
                                if (-906401401 * InputHandler.clickY >= 4) {
                                    if (i <= 1364118600) {
                                        throw new IllegalStateException();
                                    }
                                    if (-906401401 * InputHandler.clickY <= 18) {
                                        if (i <= 1364118600) {
                                            return;
                                        }
                                        AudioBackend.removeChannel(3, 1, (byte) -7);
                                        return;
                                    }
                                }
                            }
                        }
                        // Close area, x 708 to 758 and y 4 to 20. It clears worldSelectOpen and
                        // repaints the title: the left background at (0, 0), the right half at x
                        // 382, and the logo centred on x 382 at y 18, so a logo 100 pixels wide
                        // starts at x 332.
                        if (978929497 * InputHandler.clickX >= 708) {
                            if (i <= 1364118600) {
                                throw new IllegalStateException();
                            }
                            if (-906401401 * InputHandler.clickY >= 4) {
                                if (i <= 1364118600) {
                                    throw new IllegalStateException();
                                }
                                if (978929497 * InputHandler.clickX <= 758) {
                                    if (i <= 1364118600) {
                                        return;
                                    }
                                    if (-906401401 * InputHandler.clickY <= 20) {
                                        if (i <= 1364118600) {
                                            return;
                                        }
                                        ChannelTable.worldSelectOpen = false;
                                        ThreadUtil.titleBackground.drawAt(0, 0);
                                        ChannelTable.titleBackgroundRight.drawAt(382, 0);
                                        TitleScreen.logo.drawPaletted(382 - TitleScreen.logo.width / 2, 18);
                                        return;
                                    }
                                }
                            }
                        }
                        // A click that no box above consumed selects the hovered world, if there
                        // is one: hoveredWorld times its constant is not -1, and that same product
                        // indexes ChannelTable.entries.
                        if (-1 != ChannelTable.hoveredWorld * 1929275685) {
                            if (i <= 1364118600) {
                                return;
                            }
                            ServerEntry game = ChannelTable.entries[1929275685 * ChannelTable.hoveredWorld];
                            // The world's members flag is copied only when it differs from
                            // currentFlag. If showRestricted also differs, CacheBootstrap.flush
                            // runs before the new value is stored.
                            if (game.isMembersOnly != client.currentFlag) {
                                if (i <= 1364118600) {
                                    return;
                                }
                                client.currentFlag = game.isMembersOnly;
                                boolean bool = game.isMembersOnly;
                                if (ObjectDefinition4.showRestricted != bool) {
                                    if (i <= 1364118600) {
                                        return;
                                    }
                                    CacheBootstrap.flush(432915704);
                                    ObjectDefinition4.showRestricted = bool;
                                }
                            }
                            // The world's address and id are stored first, then the two ports.
                            ObjectDefinition5.defaultLabel = game.address;
                            client.worldId = game.id * 705907467;
                            int port;
                            // portMode 0 fixes the ports at 43594 and 443. Otherwise both come
                            // from the world's id product, so a product of 5 gives 40005 and
                            // 50005.
                            if (0 == 2089701277 * client.portMode) {
                                if (i <= 1364118600) {
                                    throw new IllegalStateException();
                                }
                                port = 43594;
                            } else {
                                port = 40000 + 588542411 * game.id;
                            }
                            // Each port is stored times its field's constant, and
                            // ArchiveStore.sequence is then derived from Session.counter.
                            Session.counter = -570442917 * port;
                            int altPort;
                            if (0 == 2089701277 * client.portMode) {
                                if (i <= 1364118600) {
                                    throw new IllegalStateException();
                                }
                                altPort = 443;
                            } else {
                                altPort = 50000 + 588542411 * game.id;
                            }
                            Projectile.counter = -34637671 * altPort;
                            ArchiveStore.sequence = 1405203931 * Session.counter;
                            // Choosing a world closes the list and repaints the title the same way
                            // the close box does.
                            ChannelTable.worldSelectOpen = false;
                            ThreadUtil.titleBackground.drawAt(0, 0);
                            ChannelTable.titleBackgroundRight.drawAt(382, 0);
                            TitleScreen.logo.drawPaletted(382 - TitleScreen.logo.width / 2, 18);
                        }
                    }
                }
                return;
            }
            // Outside world select, a button-1 click at x of 715 or more and y of 453 or more
            // toggles mute, and Model3.flushOutput runs whichever way it went.
            if (1 == InputHandler.clickButton * -296184787) {
                if (i <= 1364118600) {
                    throw new IllegalStateException();
                }
                if (978929497 * InputHandler.clickX >= 715) {
                    if (i <= 1364118600) {
                        throw new IllegalStateException();
                    }
                    if (-906401401 * InputHandler.clickY >= 453) {
                        if (i <= 1364118600) {
                            return;
                        }
                        SaveData settings = FileCache.storage;
                        boolean bool;
                        // bool is the inverse of muted, so the stored flag flips.
                        if (!FileCache.storage.muted) {
                            if (i <= 1364118600) {
                                return;
                            }
                            bool = true;
                        } else {
                            bool = false;
                        }
                        settings.muted = bool;
                        Model3.flushOutput(-523521326);
                        // Unmuting plays the track named scape main from
                        // GameConstants.definitionCache with 255 and false. Muting stops
                        // CameraState.player and resets status and track.
                        if (!FileCache.storage.muted) {
                            if (i <= 1364118600) {
                                throw new IllegalStateException();
                            }
                            Codec.playTrack(GameConstants.definitionCache, "scape main", "", 255, false, 584554562);
                        } else {
                            CameraState.player.stop(-383611068);
                            CameraState.status = -1149619039;
                            CameraState.track = null;
                        }
                    }
                }
            }
            // State 5 returns before the flame ticks are counted. Every other state counts one, and
            // only state 10 goes on to the login handling below.
            if (client.gameState * 1553832203 == 5) {
                if (i <= 1364118600) {
                    throw new IllegalStateException();
                }
                return;
            }
            ChannelTable.pendingFlameTicks -= 356606257;
            // Only state 10 continues to the login handling.
            if (10 != client.gameState * 1553832203) {
                return;
            }
            // With subState 0, a click at x 5 to 105, y 463 to 498 calls
            // ObjectDefinition3.loadTable and ends the call. Otherwise loadTable still runs on
            // every call while ChannelTable.worldListRequest is non-null.
            if (0 == 1623071355 * client.subState) {
                if (i <= 1364118600) {
                    throw new IllegalStateException();
                }
                if (1 == InputHandler.clickButton * -296184787) {
                    if (i <= 1364118600) {
                        return;
                    }
                    if (978929497 * InputHandler.clickX >= 5) {
                        if (i <= 1364118600) {
                            throw new IllegalStateException();
                        }
                        if (978929497 * InputHandler.clickX <= 5 + 100) {
                            if (i <= 1364118600) {
                                throw new IllegalStateException();
                            }
                            if (-906401401 * InputHandler.clickY >= 463 && -906401401 * InputHandler.clickY <= 463 + 35) {
                                if (i <= 1364118600) {
                                    return;
                                }
                                ObjectDefinition3.loadTable(395763554);
                                return;
                            }
                        }
                    }
                }
                if (null != ChannelTable.worldListRequest) {
                    if (i <= 1364118600) {
                        throw new IllegalStateException();
                    }
                    ObjectDefinition3.loadTable(-48473304);
                }
            }
            // The click fields are read through their constants once, so the login checks below
            // compare plain values.
            int button = InputHandler.clickButton * -296184787;
            int mouseX = InputHandler.clickX * 978929497;
            int mouseY = InputHandler.clickY * -906401401;
            // Login index 0 shows two 150 by 40 buttons centred at (302, 291) and (462, 291),
            // spanning x 227 to 377 and 387 to 537. The ranges do not overlap, so one click
            // triggers at most one of them.
            if (-2085723917 * ChannelTable.loginIndex == 0) {
                if (i <= 1364118600) {
                    throw new IllegalStateException();
                }
                if (1 == button) {
                    if (i <= 1364118600) {
                        return;
                    }
                    if (mouseX >= 302 - 75) {
                        if (i <= 1364118600) {
                            throw new IllegalStateException();
                        }
                        if (mouseX <= 302 + 75) {
                            if (i <= 1364118600) {
                                throw new IllegalStateException();
                            }
                            if (mouseY >= 291 - 20) {
                                if (i <= 1364118600) {
                                    return;
                                }
                                if (mouseY <= 291 + 20) {
                                    if (i <= 1364118600) {
                                        return;
                                    }
                                    // Left button: sets another login index and focuses field 0.
                                    ChannelTable.loginIndex = 1070803121;
                                    ChannelTable.currentField = 0;
                                }
                            }
                        }
                    }
                }
                if (1 == button && mouseX >= 462 - 75) {
                    if (i <= 1364118600) {
                        throw new IllegalStateException();
                    }
                    if (mouseX <= 462 + 75 && mouseY >= 291 - 20) {
                        if (i <= 1364118600) {
                            throw new IllegalStateException();
                        }
                        if (mouseY <= 291 + 20) {
                            // Right button: copies the three prompt lines into the login messages,
                            // sets a different login index and focuses field 0.
                            ChannelTable.loginMessage1 = ChatStrings.promptLine1;
                            ChannelTable.loginMessage2 = ChatStrings.promptLine2;
                            ChannelTable.loginMessage3 = ChatStrings.promptLine3;
                            ChannelTable.loginIndex = -717787018;
                            ChannelTable.currentField = 0;
                        }
                    }
                }
            } else if (-2085723917 * ChannelTable.loginIndex == 2) {
                if (i <= 1364118600) {
                    throw new IllegalStateException();
                }
                int rowBottom = 231 + 30;
                if (1 == button) {
                    if (i <= 1364118600) {
                        throw new IllegalStateException();
                    }
                    if (mouseY >= rowBottom - 15) {
                        if (i <= 1364118600) {
                            throw new IllegalStateException();
                        }
                        if (mouseY < rowBottom) {
                            if (i <= 1364118600) {
                                return;
                            }
                            ChannelTable.currentField = 0;
                        }
                    }
                }
                rowBottom += 15;
                if (1 == button) {
                    if (i <= 1364118600) {
                        return;
                    }
                    if (mouseY >= rowBottom - 15) {
                        if (i <= 1364118600) {
                            throw new IllegalStateException();
                        }
                        if (mouseY < rowBottom) {
                            if (i <= 1364118600) {
                                return;
                            }
                            ChannelTable.currentField = 2102057009;
                        }
                    }
                }
                rowBottom += 15;
                if (1 == button) {
                    if (i <= 1364118600) {
                        return;
                    }
                    // Login button centred at (302, 321), covering x 227 to 377 and y 301 to 341.
                    // The trimmed username is saved back; an empty username or password shows its
                    // three-line message and stops. Otherwise the connecting message is shown and
                    // GameShell.setState is called with 20.
                    if (mouseX >= 302 - 75) {
                        if (i <= 1364118600) {
                            return;
                        }
                        if (mouseX <= 302 + 75) {
                            if (i <= 1364118600) {
                                throw new IllegalStateException();
                            }
                            if (mouseY >= 321 - 20) {
                                if (i <= 1364118600) {
                                    throw new IllegalStateException();
                                }
                                if (mouseY <= 321 + 20) {
                                    if (i <= 1364118600) {
                                        throw new IllegalStateException();
                                    }
                                    ChannelTable.username = ChannelTable.username.trim();
                                    if (ChannelTable.username.length() == 0) {
                                        FriendEntry.setNames(ChatStrings.emptyNameLine1, ChatStrings.emptyNameLine2, ChatStrings.emptyNameLine3, 1712387446);
                                        return;
                                    }
                                    if (ChannelTable.password.length() == 0) {
                                        FriendEntry.setNames(ChatStrings.emptyPasswordLine1, ChatStrings.emptyPasswordLine2, ChatStrings.emptyPasswordLine3, 721777167);
                                        return;
                                    }
                                    FriendEntry.setNames(ChatStrings.connectingLine1, ChatStrings.connectingLine2, ChatStrings.connectingLine3, 685538435);
                                    GameShell.setState(20, 307313777);
                                    return;
                                }
                            }
                        }
                    }
                }
                // Cancel button at (462, 321), the same 150 by 40 size: returns to login index 0
                // and empties both fields.
                if (1 == button) {
                    if (i <= 1364118600) {
                        throw new IllegalStateException();
                    }
                    if (mouseX >= 462 - 75) {
                        if (i <= 1364118600) {
                            return;
                        }
                        if (mouseX <= 462 + 75) {
                            if (i <= 1364118600) {
                                throw new IllegalStateException();
                            }
                            if (mouseY >= 321 - 20) {
                                if (i <= 1364118600) {
                                    throw new IllegalStateException();
                                }
                                if (mouseY <= 321 + 20) {
                                    if (i <= 1364118600) {
                                        throw new IllegalStateException();
                                    }
                                    ChannelTable.loginIndex = 0;
                                    ChannelTable.username = "";
                                    ChannelTable.password = "";
                                }
                            }
                        }
                    }
                }
                // Typed keys: the loop runs while SampleRecorder.advanceQueue returns true, and
                // each pass reads CharFilter.lastChar and ObjectDefinition3.counter.
                while (SampleRecorder.advanceQueue(1052273381)) {
                    if (i <= 1364118600) {
                        throw new IllegalStateException();
                    }
                    // bool becomes true when lastChar occurs in validChars, and only such
                    // characters are appended.
                    boolean bool = false;
                    for (int index = 0; index < ChannelTable.validChars.length(); index++) {
                        if (i <= 1364118600) {
                            return;
                        }
                        if (CharFilter.lastChar == ChannelTable.validChars.charAt(index)) {
                            if (i <= 1364118600) {
                                throw new IllegalStateException();
                            }
                            bool = true;
                            break;
                        }
                    }
                    // Focus on the username: counter value 85 removes the last character if there
                    // is one, and 84 or 80 moves focus to the field stored as 2102057009. A valid
                    // character is appended while the name is under 320 characters. The three
                    // tests are independent of each other.
                    if (-1067613999 * ChannelTable.currentField == 0) {
                        if (85 == ObjectDefinition3.counter * 1794910899) {
                            if (i <= 1364118600) {
                                throw new IllegalStateException();
                            }
                            if (ChannelTable.username.length() > 0) {
                                if (i <= 1364118600) {
                                    return;
                                }
                                ChannelTable.username = ChannelTable.username.substring(0,
                                        ChannelTable.username.length() - 1);
                            }
                        }
                        if (84 != ObjectDefinition3.counter * 1794910899) {
                            if (i <= 1364118600) {
                                throw new IllegalStateException();
                            }
                            if (80 == 1794910899 * ObjectDefinition3.counter) {
                                ChannelTable.currentField = 2102057009;
                            }
                        } else {
                            ChannelTable.currentField = 2102057009;
                        }
                        if (bool) {
                            if (i <= 1364118600) {
                                throw new IllegalStateException();
                            }
                            if (ChannelTable.username.length() < 320) {
                                ChannelTable.username += CharFilter.lastChar;
                            }
                        }
                    } else if (1 == ChannelTable.currentField * -1067613999) {
                        if (1794910899 * ObjectDefinition3.counter == 85) {
                            if (i <= 1364118600) {
                                throw new IllegalStateException();
                            }
                            if (ChannelTable.password.length() > 0) {
                                if (i <= 1364118600) {
                                    throw new IllegalStateException();
                                }
                                ChannelTable.password = ChannelTable.password.substring(0,
                                        ChannelTable.password.length() - 1);
                            }
                        }
                        if (1794910899 * ObjectDefinition3.counter != 84) {
                            if (i <= 1364118600) {
                                throw new IllegalStateException();
                            }
                            if (80 == 1794910899 * ObjectDefinition3.counter) {
                                if (i <= 1364118600) {
                                    throw new IllegalStateException();
                                }
                                ChannelTable.currentField = 0;
                            }
                        } else {
                            ChannelTable.currentField = 0;
                        }
                        // Submitting trims the username. An empty one, or an empty password, shows
                        // the matching message and returns, so later keys are not read in this
                        // call.
                        if (1794910899 * ObjectDefinition3.counter == 84) {
                            if (i <= 1364118600) {
                                return;
                            }
                            ChannelTable.username = ChannelTable.username.trim();
                            if (ChannelTable.username.length() == 0) {
                                if (i <= 1364118600) {
                                    throw new IllegalStateException();
                                }
                                FriendEntry.setNames(ChatStrings.emptyNameLine1, ChatStrings.emptyNameLine2, ChatStrings.emptyNameLine3, 1749646783);
                                return;
                            }
                            if (ChannelTable.password.length() == 0) {
                                FriendEntry.setNames(ChatStrings.emptyPasswordLine1, ChatStrings.emptyPasswordLine2, ChatStrings.emptyPasswordLine3, 1336384228);
                                return;
                            }
                            FriendEntry.setNames(ChatStrings.connectingLine1, ChatStrings.connectingLine2, ChatStrings.connectingLine3, 1130101263);
                            GameShell.setState(20, 307313777);
                            return;
                        }
                        // A character is added only while the password is shorter than 20, so
                        // typing here can grow it to at most 20.
                        if (bool) {
                            if (i <= 1364118600) {
                                throw new IllegalStateException();
                            }
                            if (ChannelTable.password.length() < 20) {
                                if (i <= 1364118600) {
                                    throw new IllegalStateException();
                                }
                                ChannelTable.password += CharFilter.lastChar;
                            }
                        }
                    }
                }
            } else if (3 == -2085723917 * ChannelTable.loginIndex) {
                if (i <= 1364118600) {
                    return;
                }
                if (1 == button) {
                    if (i <= 1364118600) {
                        throw new IllegalStateException();
                    }
                    if (mouseX >= 382 - 75) {
                        if (i <= 1364118600) {
                            throw new IllegalStateException();
                        }
                        if (mouseX <= 382 + 75) {
                            if (i <= 1364118600) {
                                throw new IllegalStateException();
                            }
                            if (mouseY >= 321 - 20 && mouseY <= 321 + 20) {
                                if (i <= 1364118600) {
                                    throw new IllegalStateException();
                                }
                                ChannelTable.loginIndex = 0;
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException runtimeexception) {
            // Failures anywhere in the handler are wrapped with this method's label.
            throw HslColour.wrapError(runtimeexception, "bc.i(" + ')');
        }
    }

    /**
     * Returns the sign of i as 1, -1 or 0: signum(-7, 0) gives -1, and signum(0, g) gives 0 for
     * any g. For non-zero i, a guard at or below -264395945 throws IllegalStateException, which
     * the catch then wraps.
     */
    public static int signum(int i, int guard) {
        try {
            if (i > 0) {
                if (guard <= -264395945) {
                    throw new IllegalStateException();
                }
                return 1;
            }
            if (i < 0) {
                if (guard <= -264395945) {
                    throw new IllegalStateException();
                }
                return -1;
            }
            return 0;
        } catch (RuntimeException runtimeexception) {
            throw HslColour.wrapError(runtimeexception, "bc.e(" + ')');
        }
    }
}
