/**
 * A Vorbis floor of type 1: its header read from VorbisStream in stream order, then per packet
 * the amplitude values and the curve they draw, as the Vorbis I specification gives them.
 */
public class VorbisFloor {

    /**
     * The floor's values are indexes into this table of amplitudes, 0 to 255 from -140 dB to 0 dB.
     */
    static final float[] INVERSE_DB = new float[256];

    static {
        for (int index = 0; index < 256; index++) {
            // A geometric table: index 0 gives 1.0649863e-07 and index 255 gives 1.0.
            INVERSE_DB[index] = (float) (1.0649863e-07 * Math.pow(1.0 / 1.0649863e-07, index / 255.0));
        }
    }

    /**
     * Indexed by multiplier - 1: the range of the y values for multipliers 1 to 4.
     */
    static final int[] RANGES = {256, 128, 86, 64};

    /**
     * A field initializer, so these 16 bits are read before anything in the constructor.
     */
    int type = VorbisStream.readBits(16);
    int[] partitionClasses;
    int[] classDimensions;
    int[] classSubclasses;
    int[] classMasterbooks;
    int[][] subclassBooks;
    int multiplier;
    int[] xList;
    /**
     * The values of the last packet read, and which of them the curve passes through.
     */
    int[] yList;
    boolean[] used;
    /**
     * The indexes of xList in x order.
     */
    Integer[] order;

    VorbisFloor() {
        int partitions = VorbisStream.readBits(5);
        this.partitionClasses = new int[partitions];
        int classes = 0;
        for (int index = 0; index < partitions; index++) {
            this.partitionClasses[index] = VorbisStream.readBits(4);
            // The class count is the highest class number used, plus one.
            classes = Math.max(classes, this.partitionClasses[index] + 1);
        }
        this.classDimensions = new int[classes];
        this.classSubclasses = new int[classes];
        this.classMasterbooks = new int[classes];
        this.subclassBooks = new int[classes][];
        for (int index = 0; index < classes; index++) {
            this.classDimensions[index] = VorbisStream.readBits(3) + 1;
            this.classSubclasses[index] = VorbisStream.readBits(2);
            if (this.classSubclasses[index] != 0) {
                this.classMasterbooks[index] = VorbisStream.readBits(8);
            }
            // Each class has 2^subclasses books, stored minus one, so -1 means no book and a value
            // of 0.
            this.subclassBooks[index] = new int[1 << this.classSubclasses[index]];
            for (int book = 0; book < this.subclassBooks[index].length; book++) {
                this.subclassBooks[index][book] = VorbisStream.readBits(8) - 1;
            }
        }
        this.multiplier = VorbisStream.readBits(2) + 1;
        int rangeBits = VorbisStream.readBits(4);
        // Two fixed points plus one per dimension of each partition's class: two partitions of a
        // 3-dimension class give 8 values.
        int values = 2;
        for (int index = 0; index < partitions; index++) {
            values += this.classDimensions[this.partitionClasses[index]];
        }
        this.xList = new int[values];
        // xList[0] stays 0, so the two fixed points are the ends of the range.
        this.xList[1] = 1 << rangeBits;
        values = 2;
        for (int index = 0; index < partitions; index++) {
            for (int dimension = 0; dimension < this.classDimensions[this.partitionClasses[index]]; dimension++) {
                this.xList[values++] = VorbisStream.readBits(rangeBits);
            }
        }
        this.yList = new int[values];
        this.used = new boolean[values];
        this.order = new Integer[values];
        for (int index = 0; index < values; index++) {
            this.order[index] = index;
        }
        // The subtracting comparator is fine here, as every x is between 0 and 1 << 15.
        java.util.Arrays.sort(this.order, (a, b) -> this.xList[a] - this.xList[b]);
    }

    /**
     * Reads the packet's values; false when the floor, and so the block, is unused.
     */
    boolean decode() {
        if (VorbisStream.readBit() == 0) {
            return false;
        }
        // Multiplier 2 gives range 128, so the end values take ilog(127) = 7 bits.
        int range = RANGES[this.multiplier - 1];
        int bits = VorbisCodebook.ilog(range - 1);
        this.yList[0] = VorbisStream.readBits(bits);
        this.yList[1] = VorbisStream.readBits(bits);
        int offset = 2;
        for (int partition = 0; partition < this.partitionClasses.length; partition++) {
            int cls = this.partitionClasses[partition];
            int subclassBits = this.classSubclasses[cls];
            // The master entry packs one subclass choice per dimension, subclassBits apiece,
            // lowest bits first.
            int classValue = subclassBits > 0 ? VorbisStream.codebooks[this.classMasterbooks[cls]].readEntry() : 0;
            for (int dimension = 0; dimension < this.classDimensions[cls]; dimension++) {
                // With 1 subclass bit and a class value of 5, the three dimensions use books 1, 0
                // and 1.
                int book = this.subclassBooks[cls][classValue & (1 << subclassBits) - 1];
                classValue >>>= subclassBits;
                this.yList[offset++] = book >= 0 ? VorbisStream.codebooks[book].readEntry() : 0;
            }
        }
        return true;
    }

    /**
     * Multiplies the first length values of output by the curve of the values decode read.
     */
    void apply(float[] output, int length) {
        int values = this.xList.length;
        int range = RANGES[this.multiplier - 1];
        int[] finalY = new int[values];
        this.used[0] = this.used[1] = true;
        finalY[0] = this.yList[0];
        finalY[1] = this.yList[1];
        for (int index = 2; index < values; index++) {
            int low = 0;
            int high = 1;
            int lowX = -1;
            int highX = Integer.MAX_VALUE;
            // Finds the nearest lower and higher x among earlier points; defaults 0 and 1 are the
            // two ends.
            for (int other = 0; other < index; other++) {
                int x = this.xList[other];
                if (x < this.xList[index] && x > lowX) {
                    low = other;
                    lowX = x;
                }
                if (x > this.xList[index] && x < highX) {
                    high = other;
                    highX = x;
                }
            }
            int predicted = renderPoint(this.xList[low], finalY[low], this.xList[high], finalY[high], this.xList[index]);
            int value = this.yList[index];
            int highRoom = range - predicted;
            int lowRoom = predicted;
            // Predicted 100 in range 256 gives rooms 156 and 100 and room 200: value 7 gives 96,
            // value 8 gives 104, and value 210 (at least room) gives 210.
            int room = Math.min(highRoom, lowRoom) * 2;
            if (value != 0) {
                this.used[low] = this.used[high] = this.used[index] = true;
                if (value >= room) {
                    finalY[index] = highRoom > lowRoom ? value - lowRoom + predicted : predicted - value + highRoom - 1;
                } else {
                    finalY[index] = (value & 1) != 0 ? predicted - (value + 1) / 2 : predicted + value / 2;
                }
            } else {
                // A zero value puts the point on the prediction and leaves it out of the curve;
                // neighbours keep the marks they have.
                this.used[index] = false;
                finalY[index] = predicted;
            }
        }

        // The curve joins the used points in x order, then runs flat to the end.
        Integer[] order = this.order;
        int[] curve = new int[length];
        int lastX = 0;
        // order[0] is the lowest x, point 0 at x 0, so the curve starts there.
        int lastY = finalY[order[0]] * this.multiplier;
        for (int position = 1; position < values; position++) {
            int index = order[position];
            if (this.used[index]) {
                int y = finalY[index] * this.multiplier;
                // Fills from the last used point up to, but not including, this point's x.
                renderLine(lastX, lastY, this.xList[index], y, curve);
                lastX = this.xList[index];
                lastY = y;
            }
        }
        // Starts at lastX itself, since renderLine stops short of its end x.
        for (int x = lastX; x < length; x++) {
            curve[x] = lastY;
        }
        for (int x = 0; x < length; x++) {
            // The & 255 keeps the index inside the table.
            output[x] *= INVERSE_DB[curve[x] & 255];
        }
    }

    static int renderPoint(int x0, int y0, int x1, int y1, int x) {
        int dy = y1 - y0;
        // The offset is scaled from the absolute slope and then signed: (0, 10) to (8, 2) at x 3
        // gives 10 - 3 = 7.
        int offset = Math.abs(dy) * (x - x0) / (x1 - x0);
        return dy < 0 ? y0 - offset : y0 + offset;
    }

    /**
     * Draws the line from (x0, y0) up to but not including x1, the specification's integer steps.
     */
    static void renderLine(int x0, int y0, int x1, int y1, int[] curve) {
        int dy = y1 - y0;
        int adx = x1 - x0;
        // base is the slope truncated toward zero, ady what is left over, and the error adds an
        // extra step when it reaches adx: (0, 0) to (4, 3) gives 0, 0, 1, 2.
        int base = dy / adx;
        int step = dy < 0 ? base - 1 : base + 1;
        int ady = Math.abs(dy) - Math.abs(base) * adx;
        int y = y0;
        int error = 0;
        // Points at or past the curve length are not written, so a line may run off the end.
        if (x0 < curve.length) {
            curve[x0] = y;
        }
        for (int x = x0 + 1; x < x1 && x < curve.length; x++) {
            error += ady;
            if (error >= adx) {
                error -= adx;
                y += step;
            } else {
                y += base;
            }
            curve[x] = y;
        }
    }
}
