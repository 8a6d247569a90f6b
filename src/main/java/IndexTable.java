/**
 * Maps name hashes to ids: slot i of the key array holds the hash of id i, and zero marks no name.
 */
public class IndexTable {


    int[] table;

    /**
     * Open addressing with linear probing: the key of a slot sits at 2 * slot and its id at 2 *
     * slot + 1, and an id of -1 marks a free slot.
     */
    public IndexTable(int[] keys) {
        int size = 1;
        // The slot count is the smallest power of two above 1.5 times the key count; for 10 keys
        // it must exceed 15, giving 16.
        while (size <= keys.length + (keys.length >> 1)) {
            size <<= 1;
        }
        this.table = new int[size + size];
        for (int index = 0; index < size + size; index++) {
            this.table[index] = -1;
        }
        for (int id = 0; id < keys.length; id++) {
            int slot = keys[id] & size - 1;
            // A taken slot steps to the next, wrapping through the mask; duplicate keys are all
            // stored, and lookup finds the first one placed.
            while (this.table[slot + slot + 1] != -1) {
                slot = slot + 1 & size - 1;
            }
            this.table[slot + slot] = keys[id];
            this.table[slot + slot + 1] = id;
        }
    }

    public int lookup(int key) {
        int mask = (this.table.length >> 1) - 1;
        int slot = key & mask;
        for (; ; ) {
            int id = this.table[slot + slot + 1];
            // A free slot ends the probe, so an absent key costs at most one run of taken slots.
            if (id == -1) {
                return -1;
            }
            if (this.table[slot + slot] == key) {
                return id;
            }
            slot = slot + 1 & mask;
        }
    }
}
