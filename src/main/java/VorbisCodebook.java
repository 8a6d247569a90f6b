/**
 * A Vorbis codebook: entries read from the VorbisStream bits, and the vectors they stand for.
 * Read from the setup header as the Vorbis I specification lays a codebook out: sync pattern,
 * dimensions, entry count, codeword lengths, then the optional value lookup.
 */
public class VorbisCodebook {

    int dimensions;
    int entries;
    /**
     * The decode tree: node 0 is the root; children[2 * node + bit] is the next node, a value
     * below -1 is the leaf of entry -2 - value, and -1 no branch.
     */
    int[] children;
    int nodeCount;
    /**
     * Set for a node whose two branches are leaves or full nodes: no leaf fits below it.
     */
    boolean[] full;
    /**
     * The vector of each entry, or null without a lookup.
     */
    float[][] vectors;

    VorbisCodebook() {
        // The 24-bit sync pattern is read past and not checked.
        VorbisStream.readBits(24);
        this.dimensions = VorbisStream.readBits(16);
        this.entries = VorbisStream.readBits(24);
        int[] lengths = new int[this.entries];
        // Unordered lengths; in a sparse book an entry whose flag is 0 keeps length 0 and gets no
        // leaf.
        if (VorbisStream.readBit() == 0) {
            boolean sparse = VorbisStream.readBit() != 0;
            for (int entry = 0; entry < this.entries; entry++) {
                if (!sparse || VorbisStream.readBit() != 0) {
                    lengths[entry] = VorbisStream.readBits(5) + 1;
                }
            }
        } else {
            // Ordered lengths: each run's count takes ilog(remaining) bits and the length grows by
            // one a run. With 8 entries starting at length 2, a count of 3 (read in 4 bits) gives
            // entries 0 to 2 length 2, and the next count is read in ilog(5) = 3 bits.
            int entry = 0;
            for (int length = VorbisStream.readBits(5) + 1; entry < this.entries; length++) {
                int count = VorbisStream.readBits(ilog(this.entries - entry));
                for (int end = entry + count; entry < end; entry++) {
                    lengths[entry] = length;
                }
            }
        }
        this.buildTree(lengths);

        // Other lookup types read nothing more and leave vectors null.
        int lookupType = VorbisStream.readBits(4);
        if (lookupType == 1 || lookupType == 2) {
            float minimum = unpackFloat(VorbisStream.readBits(32));
            float delta = unpackFloat(VorbisStream.readBits(32));
            int valueBits = VorbisStream.readBits(4) + 1;
            boolean sequence = VorbisStream.readBit() != 0;
            // Type 1 shares a lattice of values^dimensions points; type 2 reads one value per
            // entry per dimension.
            int values = lookupType == 1 ? lookup1Values(this.entries, this.dimensions) : this.entries * this.dimensions;
            int[] multiplicands = new int[values];
            for (int index = 0; index < values; index++) {
                multiplicands[index] = VorbisStream.readBits(valueBits);
            }
            this.vectors = new float[this.entries][];
            for (int entry = 0; entry < this.entries; entry++) {
                // An unused entry keeps a null vector, as it has no codeword.
                if (lengths[entry] == 0) {
                    continue;
                }
                float[] vector = new float[this.dimensions];
                float last = 0.0F;
                int divisor = 1;
                for (int index = 0; index < this.dimensions; index++) {
                    // For type 1 each element is a base-values digit of the entry: with 3 values,
                    // entry 5 gives offsets 2 then 1.
                    int offset = lookupType == 1 ? entry / divisor % values : entry * this.dimensions + index;
                    vector[index] = multiplicands[offset] * delta + minimum + last;
                    // With the sequence flag each element adds on the one before it.
                    if (sequence) {
                        last = vector[index];
                    }
                    divisor *= values;
                }
                this.vectors[entry] = vector;
            }
        }
    }

    /**
     * Gives each used entry, in entry order, the lowest free codeword of its length: the tree is
     * walked 0 before 1 and a leaf goes at the first free node of that depth.
     */
    void buildTree(int[] lengths) {
        // Room for 32 nodes at first; place doubles both arrays when needed.
        this.children = new int[64];
        this.full = new boolean[32];
        this.nodeCount = 1;
        this.children[0] = this.children[1] = -1;
        // Lengths 2, 1, 2 give codewords 00, 1 and 01.
        for (int entry = 0; entry < lengths.length; entry++) {
            if (lengths[entry] > 0) {
                // Depth is length - 1, since a depth of 0 puts the leaf among the root's own
                // branches.
                this.place(0, lengths[entry] - 1, entry);
            }
        }
    }

    /**
     * Places a leaf depth levels below node; returns false when no free node is left there.
     */
    boolean place(int node, int depth, int entry) {
        for (int bit = 0; bit < 2; bit++) {
            int child = this.children[node * 2 + bit];
            if (depth == 0) {
                if (child == -1) {
                    this.children[node * 2 + bit] = -2 - entry;
                    this.markFull(node);
                    return true;
                }
                continue;
            }
            // Node 0 is the root and never a child, so a positive child is an inner node; a leaf
            // or a full subtree has no room.
            if (child < -1 || child > 0 && this.full[child]) {
                continue;
            }
            if (child == -1) {
                // Grows when the new node's two slots would not fit; full stays half the length of
                // children.
                if (this.nodeCount * 2 + 2 > this.children.length) {
                    this.children = java.util.Arrays.copyOf(this.children, this.children.length * 2);
                    this.full = java.util.Arrays.copyOf(this.full, this.children.length / 2);
                }
                child = this.nodeCount++;
                this.children[child * 2] = this.children[child * 2 + 1] = -1;
                this.children[node * 2 + bit] = child;
            }
            // After the child takes the leaf, node is checked again, so fullness spreads up the
            // path.
            if (this.place(child, depth - 1, entry)) {
                this.markFull(node);
                return true;
            }
        }
        return false;
    }

    void markFull(int node) {
        int left = this.children[node * 2];
        int right = this.children[node * 2 + 1];
        this.full[node] = (left < -1 || left > 0 && this.full[left]) && (right < -1 || right > 0 && this.full[right]);
    }

    /**
     * Reads one codeword, a bit at a time from the first bit of the codeword.
     */
    int readEntry() {
        int node = 0;
        for (;;) {
            int bit = VorbisStream.readBit();
            // One bit a level from the root until a leaf is reached.
            int child = this.children[node * 2 + bit];
            if (child == -1) {
                // A book with a single one-bit codeword has no second branch: both bits give it.
                child = this.children[node * 2 + (bit ^ 1)];
            }
            if (child < -1) {
                return -2 - child;
            }
            node = child;
        }
    }

    float[] decodeVector() {
        // Needs a book with lookup type 1 or 2; vectors is null otherwise.
        return this.vectors[this.readEntry()];
    }

    /**
     * The number of bits of value: 0 for 0, 3 for 7 and 4 for 8.
     */
    static int ilog(int value) {
        return 32 - Integer.numberOfLeadingZeros(value);
    }

    /**
     * The greatest count whose dimensions-th power does not exceed entries.
     */
    static int lookup1Values(int entries, int dimensions) {
        // Math.pow can land just below an exact root, so the two loops correct the floor: 27
        // entries in 3 dimensions end at 3.
        int count = (int) Math.floor(Math.pow(entries, 1.0 / dimensions));
        while (Math.pow(count + 1, dimensions) <= entries) {
            count++;
        }
        while (count > 0 && Math.pow(count, dimensions) > entries) {
            count--;
        }
        return count;
    }

    /**
     * The specification's 32-bit float: a 21-bit mantissa, a sign bit and an exponent biased by
     * 788.
     */
    static float unpackFloat(int bits) {
        // The sign is the top bit and the exponent the 10 bits above the mantissa: an exponent
        // field of 788 and mantissa 5 give 5.0.
        int mantissa = bits & 0x1fffff;
        if (bits < 0) {
            mantissa = -mantissa;
        }
        return (float) (mantissa * Math.pow(2.0, ((bits & 0x7fe00000) >>> 21) - 788));
    }
}
