/**
 * Tests the option bits of an interface component's flags.
 */
public class ActionMask {


    static boolean isOptionEnabled(int flags, int index, byte guard) {
        // The shift binds after the addition, so option index 2 tests bit 3 of flags.
        return (flags >> index + 1 & 1) != 0;
    }
}
