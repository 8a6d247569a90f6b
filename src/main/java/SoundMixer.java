/**
 * Mixes a list of source streams into caller buffers while firing timed events at exact sample
 * offsets. Every mix or skip request is passed on to each stream in the sources queue. The events
 * queue holds FrameProcessor nodes ordered by ascending level, the number of samples until each
 * fires; nextEvent caches the head's level, or -1 when the queue is empty, and elapsed counts
 * samples produced since the levels were last rebased. The synchronized mix and skip methods split
 * a request at nextEvent, rebase every level, and run the head's decodeBlock. They then either
 * re-insert the head at the delay it returns or remove it.
 */
public class SoundMixer extends AudioStream {

    /**
     * The sample count, relative to the last rebase, at which the head event fires. -1 means there
     * are no events, and every request then passes straight through to the sources.
     */
    int nextEvent;
    /**
     * Kept sorted by ascending level. Insertion stops only at a strictly greater level, so equal
     * levels stay in arrival order.
     */
    LinkedQueue events;
    /**
     * Samples handled since levels were last rebased. Adding it to the request length is compared
     * against nextEvent to decide whether to split.
     */
    int elapsed;
    LinkedQueue sources;

    @Override
    public final synchronized void writeDirect(int[] buffer, int offset, int length) {
        for (;;) {
            // With no pending events the whole span is mixed, and elapsed is left untouched.
            if (this.nextEvent < 0) {
                mixAll(buffer, offset, length);
                break;
            }
            // The strict comparison means an event due exactly at the end of the request fires in
            // this call, with sub equal to length.
            if (this.elapsed + length < this.nextEvent) {
                this.elapsed += length;
                mixAll(buffer, offset, length);
                break;
            }
            int sub = this.nextEvent - this.elapsed;
            mixAll(buffer, offset, sub);
            offset += sub;
            length -= sub;
            this.elapsed += sub;
            // Rebasing before reading the head makes its level 0, so the delay that decodeBlock
            // returns counts from the current position.
            advanceEvents();

            FrameProcessor event = (FrameProcessor) this.events.first();
            // decodeBlock runs while holding the event's own monitor as well as the mixer's.
            synchronized (event) {
                int nextTime = event.decodeBlock(this);
                // A negative result retires the event through updateNext. Otherwise the result
                // becomes its new level, and the search starts at its successor because nothing
                // precedes the head.
                if (nextTime < 0) {
                    event.level = 0;
                    updateNext(event);
                } else {
                    event.level = nextTime;
                    insertEvent(event.next, event);
                }
            }
            // Zero means the split ended exactly on the event. Otherwise the loop continues with
            // the remainder, which may reach further events.
            if (length == 0)
                break;
        }
    }

    public SoundMixer() {
        this.sources = new LinkedQueue();
        this.events = new LinkedQueue();
        this.elapsed = 0;
        // -1 marks the events queue as empty, so the mix loops skip the split logic.
        this.nextEvent = -1;
    }

    public final synchronized void addTarget(AudioStream input) {
        input.unlink();
    }

    /**
     * Subtracts elapsed from every level and from nextEvent, then zeroes elapsed. For example,
     * levels 250 and 400 with elapsed 250 become 0 and 150.
     */
    void advanceEvents() {
        if (this.elapsed > 0) {
            for (FrameProcessor processor = (FrameProcessor) this.events.first(); processor != null; processor = (FrameProcessor) this.events.next())
                processor.level -= this.elapsed;
            this.nextEvent -= this.elapsed;
            this.elapsed = 0;
        }
    }

    void insertEvent(Node marker, FrameProcessor event) {
        // Walks forward to the first node with a strictly greater level and links the event before
        // it; reaching the sentinel appends it. For example, inserting level 150 into 0, 150, 300
        // places it after the existing 150.
        while (marker != this.events.sentinel) {
            FrameProcessor tmp = (FrameProcessor) marker;
            if (tmp.level > event.level)
                break;
            marker = marker.next;
        }
        LinkedQueue.linkBefore(event, marker);
        // Rereads the head, since the inserted event may now be first. The cast is sound because
        // the queue has just received a node.
        this.nextEvent = ((FrameProcessor) this.events.sentinel.next).level;
    }

    void mixAll(int[] buffer, int offset, int length) {
        // Each source adds its own samples into the same span of the shared buffer.
        for (AudioStream stream = (AudioStream) this.sources.first(); stream != null; stream = (AudioStream) this.sources.next())
            stream.writeSamples(buffer, offset, length);
    }

    @Override
    protected AudioStream getRight() {
        return (AudioStream) this.sources.first();
    }

    public final synchronized void removeSource(AudioStream input) {
        // Appends the given stream to the sources list.
        this.sources.addLast(input);
    }

    void insertEventOrdered(Node marker, FrameProcessor event) {
        // Uses the same ordered insertion as insertEvent and also refreshes nextEvent.
        while (marker != this.events.sentinel) {
            FrameProcessor tmp = (FrameProcessor) marker;
            if (tmp.level > event.level)
                break;
            marker = marker.next;
        }
        LinkedQueue.linkBefore(event, marker);
        this.nextEvent = ((FrameProcessor) this.events.sentinel.next).level;
    }

    void mixAllCopy(int[] buffer, int offset, int length) {
        // Passes the span to every source, the same as mixAll.
        for (AudioStream stream = (AudioStream) this.sources.first(); stream != null; stream = (AudioStream) this.sources.next())
            stream.writeSamples(buffer, offset, length);
    }

    @Override
    protected int getLength() {
        return 0;
    }

    @Override
    public final synchronized void skip(int length) {
        for (;;) {
            if (this.nextEvent < 0) {
                advanceSources(length);
                break;
            }
            if (this.elapsed + length < this.nextEvent) {
                this.elapsed += length;
                advanceSources(length);
                break;
            }
            int sub = this.nextEvent - this.elapsed;
            advanceSources(sub);
            length -= sub;
            this.elapsed += sub;
            advanceEvents();

            FrameProcessor event = (FrameProcessor) this.events.first();
            synchronized (event) {
                int nextTime = event.decodeBlock(this);
                if (nextTime < 0) {
                    event.level = 0;
                    updateNext(event);
                } else {
                    event.level = nextTime;
                    insertEvent(event.next, event);
                }
            }
            if (length == 0)
                break;
        }
    }

    public final synchronized void addSource(AudioStream input) {
        // New sources go to the tail and are mixed after those already present.
        this.sources.addLast(input);
    }

    @Override
    protected AudioStream getLeft() {
        return (AudioStream) this.sources.first();
    }

    @Override
    protected AudioStream getSource() {
        return (AudioStream) this.sources.first();
    }

    @Override
    protected AudioStream copy() {
        return (AudioStream) this.sources.first();
    }

    @Override
    protected AudioStream getTail() {
        return (AudioStream) this.sources.first();
    }

    @Override
    protected AudioStream getHead() {
        // Returns the source after the queue's current cursor, continuing a walk begun with
        // first().
        return (AudioStream) this.sources.next();
    }

    @Override
    protected AudioStream getCursor() {
        return (AudioStream) this.sources.next();
    }

    @Override
    public final synchronized void setPan(int n) {
        for (;;) {
            if (this.nextEvent < 0) {
                advanceSources(n);
                break;
            }
            if (this.elapsed + n < this.nextEvent) {
                this.elapsed += n;
                advanceSources(n);
                break;
            }
            int sub = this.nextEvent - this.elapsed;
            advanceSources(sub);
            n -= sub;
            this.elapsed += sub;
            advanceEvents();

            FrameProcessor event = (FrameProcessor) this.events.first();
            synchronized (event) {
                int nextTime = event.decodeBlock(this);
                if (nextTime < 0) {
                    event.level = 0;
                    updateNext(event);
                } else {
                    event.level = nextTime;
                    insertEvent(event.next, event);
                }
            }
            if (n == 0)
                break;
        }
    }

    @Override
    protected int getPosition() {
        return 0;
    }

    @Override
    protected int getCount() {
        return 0;
    }

    @Override
    public final synchronized void mixSamples(int[] buffer, int offset, int length) {
        for (;;) {
            if (this.nextEvent < 0) {
                mixAll(buffer, offset, length);
                break;
            }
            if (this.elapsed + length < this.nextEvent) {
                this.elapsed += length;
                mixAll(buffer, offset, length);
                break;
            }
            int sub = this.nextEvent - this.elapsed;
            mixAll(buffer, offset, sub);
            offset += sub;
            length -= sub;
            this.elapsed += sub;
            advanceEvents();

            FrameProcessor event = (FrameProcessor) this.events.first();
            synchronized (event) {
                int nextTime = event.decodeBlock(this);
                if (nextTime < 0) {
                    event.level = 0;
                    updateNext(event);
                } else {
                    event.level = nextTime;
                    insertEvent(event.next, event);
                }
            }
            if (length == 0)
                break;
        }
    }

    @Override
    public final synchronized void setVolume(int length) {
        for (;;) {
            if (this.nextEvent < 0) {
                advanceSources(length);
                break;
            }
            if (this.elapsed + length < this.nextEvent) {
                this.elapsed += length;
                advanceSources(length);
                break;
            }
            int sub = this.nextEvent - this.elapsed;
            advanceSources(sub);
            length -= sub;
            this.elapsed += sub;
            advanceEvents();

            FrameProcessor event = (FrameProcessor) this.events.first();
            synchronized (event) {
                int nextTime = event.decodeBlock(this);
                if (nextTime < 0) {
                    event.level = 0;
                    updateNext(event);
                } else {
                    event.level = nextTime;
                    insertEvent(event.next, event);
                }
            }
            if (length == 0)
                break;
        }
    }

    void mixSegment(int[] buffer, int offset, int length) {
        // Passes the span to every source, the same as mixAll.
        for (AudioStream stream = (AudioStream) this.sources.first(); stream != null; stream = (AudioStream) this.sources.next())
            stream.writeSamples(buffer, offset, length);
    }

    void updateNext(FrameProcessor node) {
        // The retired event is unlinked and its open() is called before nextEvent is recomputed.
        node.unlink();
        node.open();

        Node head = this.events.sentinel.next;
        // When only the sentinel remains, nextEvent returns to -1 so later requests bypass the
        // event logic.
        if (head == this.events.sentinel) {
            this.nextEvent = -1;
        } else {
            FrameProcessor first = (FrameProcessor) head;
            this.nextEvent = first.level;
        }
    }

    void refreshNext(FrameProcessor node) {
        // Retires a node and recomputes nextEvent, the same as updateNext.
        node.unlink();
        node.open();

        Node head = this.events.sentinel.next;
        if (head == this.events.sentinel) {
            this.nextEvent = -1;
        } else {
            FrameProcessor first = (FrameProcessor) head;
            this.nextEvent = first.level;
        }
    }

    public final synchronized void releaseSource(AudioStream input) {
        input.unlink();
    }

    void rewindEvents() {
        // Performs the same rebase as advanceEvents.
        if (this.elapsed > 0) {
            for (FrameProcessor processor = (FrameProcessor) this.events.first(); processor != null; processor = (FrameProcessor) this.events.next())
                processor.level -= this.elapsed;
            this.nextEvent -= this.elapsed;
            this.elapsed = 0;
        }
    }

    void trimElapsed() {
        // Performs the same rebase as advanceEvents.
        if (this.elapsed > 0) {
            for (FrameProcessor processor = (FrameProcessor) this.events.first(); processor != null; processor = (FrameProcessor) this.events.next())
                processor.level -= this.elapsed;
            this.nextEvent -= this.elapsed;
            this.elapsed = 0;
        }
    }

    void settleElapsed() {
        // Performs the same rebase as advanceEvents.
        if (this.elapsed > 0) {
            for (FrameProcessor processor = (FrameProcessor) this.events.first(); processor != null; processor = (FrameProcessor) this.events.next())
                processor.level -= this.elapsed;
            this.nextEvent -= this.elapsed;
            this.elapsed = 0;
        }
    }

    void collapseElapsed() {
        // Performs the same rebase as advanceEvents.
        if (this.elapsed > 0) {
            for (FrameProcessor processor = (FrameProcessor) this.events.first(); processor != null; processor = (FrameProcessor) this.events.next())
                processor.level -= this.elapsed;
            this.nextEvent -= this.elapsed;
            this.elapsed = 0;
        }
    }

    void advanceSources(int n) {
        // Forwards the skip to every source in list order.
        for (AudioStream stream = (AudioStream) this.sources.first(); stream != null; stream = (AudioStream) this.sources.next())
            stream.skip(n);
    }

    @Override
    protected int getChannels() {
        return 0;
    }

    void updateHead(FrameProcessor node) {
        // Retires a node and recomputes nextEvent, the same as updateNext.
        node.unlink();
        node.open();

        Node head = this.events.sentinel.next;
        if (head == this.events.sentinel) {
            this.nextEvent = -1;
        } else {
            FrameProcessor first = (FrameProcessor) head;
            this.nextEvent = first.level;
        }
    }

    void refreshHead(FrameProcessor node) {
        // Retires a node and recomputes nextEvent, the same as updateNext.
        node.unlink();
        node.open();

        Node head = this.events.sentinel.next;
        if (head == this.events.sentinel) {
            this.nextEvent = -1;
        } else {
            FrameProcessor first = (FrameProcessor) head;
            this.nextEvent = first.level;
        }
    }

    void insertBefore(Node marker, FrameProcessor event) {
        // Uses the same ordered insertion and nextEvent refresh as insertEvent.
        while (marker != this.events.sentinel) {
            FrameProcessor tmp = (FrameProcessor) marker;
            if (tmp.level > event.level)
                break;
            marker = marker.next;
        }
        LinkedQueue.linkBefore(event, marker);
        this.nextEvent = ((FrameProcessor) this.events.sentinel.next).level;
    }

    void syncHead(FrameProcessor node) {
        // Retires a node and recomputes nextEvent, the same as updateNext.
        node.unlink();
        node.open();

        Node head = this.events.sentinel.next;
        if (head == this.events.sentinel) {
            this.nextEvent = -1;
        } else {
            FrameProcessor first = (FrameProcessor) head;
            this.nextEvent = first.level;
        }
    }

    @Override
    protected AudioStream getPrevious() {
        // Advances the sources cursor, as getHead does.
        return (AudioStream) this.sources.next();
    }

    public final synchronized void detachSource(AudioStream input) {
        input.unlink();
    }

    void advanceAll(int n) {
        // Skips n samples on every source, the same as advanceSources.
        for (AudioStream stream = (AudioStream) this.sources.first(); stream != null; stream = (AudioStream) this.sources.next())
            stream.skip(n);
    }
}
