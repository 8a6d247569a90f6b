/**
 * A bounded cache of BaseDefinition nodes keyed by long. table finds a node by its key. queue
 * keeps nodes in order of use: inserts and reads add to the back with addLast, and eviction takes
 * from the front with takeFirst. remaining counts free places. It falls on each insert while above
 * zero, rises on each removal that finds its key, and returns to capacity on clear. Several public
 * methods share one body: four insert forms, three removals, four reads and two clears, and get
 * and put delegate to two of them.
 */
public final class LruCache {

    int capacity;
    BaseDefinition head;
    int remaining;
    HashTable table;
    IntrusiveList queue;


    public void putNode(BaseDefinition entry, long key) {
        // When no place is free, the node at the front of queue is dropped through its own two
        // unlink calls rather than through table. If that node is the one held in head, a second
        // front node is dropped as well. The key is not checked for an existing node first, so
        // each call either evicts or uses up one place from remaining.
        if (remaining == 0) {
            BaseDefinition evicted = queue.takeFirst();
            evicted.unlink();
            evicted.unlinkSecondary();
            if (evicted == head) {
                BaseDefinition evicted2 = queue.takeFirst();
                evicted2.unlink();
                evicted2.unlinkSecondary();
            }
        } else {
            remaining--;
        }
        table.put(entry, key);
        queue.addLast(entry);
    }


    public void clear() {
        queue.clear();
        table.clear();
        // A new head object replaces the old one, so the identity check during eviction compares
        // against this fresh node from now on.
        head = new BaseDefinition();
        remaining = capacity;
    }


    public void removeKey(long key) {
        // remaining goes up only when the key is found, so removing a missing key leaves the count
        // unchanged; removeEntry and deleteEntry follow the same steps.
        BaseDefinition entry = (BaseDefinition) table.get(key);
        if (entry != null) {
            entry.unlink();
            entry.unlinkSecondary();
            remaining++;
        }
    }


    public void removeEntry(long key) {
        BaseDefinition entry = (BaseDefinition) table.get(key);
        if (entry != null) {
            entry.unlink();
            entry.unlinkSecondary();
            remaining++;
        }
    }


    public void clearAll() {
        queue.clear();
        table.clear();
        head = new BaseDefinition();
        remaining = capacity;
    }


    public void insert(BaseDefinition entry, long key) {
        if (remaining == 0) {
            BaseDefinition evicted = queue.takeFirst();
            evicted.unlink();
            evicted.unlinkSecondary();
            if (evicted == head) {
                BaseDefinition evicted2 = queue.takeFirst();
                evicted2.unlink();
                evicted2.unlinkSecondary();
            }
        } else {
            remaining--;
        }
        table.put(entry, key);
        queue.addLast(entry);
    }


    public BaseDefinition getTouch(long key) {
        // A hit is added again at the back of queue, which keeps recently read nodes away from the
        // front where eviction starts. A miss returns null and changes nothing.
        BaseDefinition entry = (BaseDefinition) table.get(key);
        if (entry != null) {
            queue.addLast(entry);
        }
        return entry;
    }


    public BaseDefinition getEntry(long key) {
        BaseDefinition entry = (BaseDefinition) table.get(key);
        if (entry != null) {
            queue.addLast(entry);
        }
        return entry;
    }


    public void deleteEntry(long key) {
        BaseDefinition entry = (BaseDefinition) table.get(key);
        if (entry != null) {
            entry.unlink();
            entry.unlinkSecondary();
            remaining++;
        }
    }


    public BaseDefinition getRecent(long key) {
        BaseDefinition entry = (BaseDefinition) table.get(key);
        if (entry != null) {
            queue.addLast(entry);
        }
        return entry;
    }


    public void putEntry(BaseDefinition entry, long key) {
        if (remaining == 0) {
            BaseDefinition evicted = queue.takeFirst();
            evicted.unlink();
            evicted.unlinkSecondary();
            if (evicted == head) {
                BaseDefinition evicted2 = queue.takeFirst();
                evicted2.unlink();
                evicted2.unlinkSecondary();
            }
        } else {
            remaining--;
        }
        table.put(entry, key);
        queue.addLast(entry);
    }


    public LruCache(int capacity) {
        head = new BaseDefinition();
        queue = new IntrusiveList();
        this.capacity = capacity;
        remaining = capacity;
        // largest power of two whose double is not below the capacity
        int size;
        // For capacity 100 the loop gives 1, 2, 4, up to 64, and stops because 64 + 64 reaches
        // 128. For capacity 3 it stops at 2, and a capacity of 0, 1 or 2 leaves size at 1.
        for (size = 1; size + size < capacity; size += size)
            ;
        this.table = new HashTable(size);
    }


    public void store(BaseDefinition entry, long key) {
        if (remaining == 0) {
            BaseDefinition evicted = queue.takeFirst();
            evicted.unlink();
            evicted.unlinkSecondary();
            if (evicted == head) {
                BaseDefinition evicted2 = queue.takeFirst();
                evicted2.unlink();
                evicted2.unlinkSecondary();
            }
        } else {
            remaining--;
        }
        table.put(entry, key);
        queue.addLast(entry);
    }


    public BaseDefinition lookup(long key) {
        BaseDefinition entry = (BaseDefinition) table.get(key);
        if (entry != null) {
            queue.addLast(entry);
        }
        return entry;
    }


    public BaseDefinition get(long key) {
        return lookup(key);
    }


    public void put(BaseDefinition entry, long key) {
        putNode(entry, key);
    }
}
