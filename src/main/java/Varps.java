/**
 * The player variables (varps): values as the client holds them, as the server last sent them, and bit-field masks.
 */
public class Varps {


    static int[] values = new int[4000];
    static int[] serverValues = new int[4000];
    static int[] masks = new int[32];

    static {
        // masks[i] has the low i + 1 bits set: masks[3] is 15, and masks[31] is -1 since 2 << 31
        // overflows to 0.
        for (int i = 0; i < 32; i++)
            masks[i] = (2 << i) - 1;
    }

    static int count;
}
