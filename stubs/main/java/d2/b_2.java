// Replacement for outside code, under the obfuscated name its callers use: a hex digit decoder.
package d2;

/**
 * Reads hex digits.
 */
public final class b_2 {
    private b_2() {
    }

    /**
     * The value of a hex digit, 0-9, a-f or A-F; any other character throws
     * IllegalArgumentException.
     */
    public static int a(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        throw new IllegalArgumentException("Unexpected hex digit: " + c);
    }
}
