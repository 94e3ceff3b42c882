// Replacement for outside code, under the obfuscated name its callers use: a byte buffer,
// written at the end and read from the front.
package c2;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A growable queue of bytes; b is the number of bytes it holds.
 */
public final class f_2 {
    private byte[] data = new byte[16];
    public long b;

    /**
     * Writes the low eight bits of the value as one byte.
     */
    public f_2 y(int value) {
        ensureCapacity(b + 1);
        data[(int) b] = (byte) value;
        b++;
        return this;
    }

    /**
     * Writes the string as UTF-8.
     */
    public f_2 C(String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        ensureCapacity(b + bytes.length);
        System.arraycopy(bytes, 0, data, (int) b, bytes.length);
        b += bytes.length;
        return this;
    }

    /**
     * Removes and returns the first byteCount bytes; throws EOFException, removing nothing, when
     * fewer are held.
     */
    public byte[] j(long byteCount) throws EOFException {
        if (byteCount > b) {
            throw new EOFException();
        }
        int count = (int) byteCount;
        byte[] result = Arrays.copyOf(data, count);
        System.arraycopy(data, count, data, 0, (int) b - count);
        b -= count;
        return result;
    }

    private void ensureCapacity(long needed) {
        if (needed > data.length) {
            data = Arrays.copyOf(data, (int) Math.max(needed, 2L * data.length));
        }
    }
}
