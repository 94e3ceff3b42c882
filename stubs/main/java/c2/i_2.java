// Replacement for outside code, under the obfuscated name its callers use: an immutable string
// of bytes.
package c2;

/**
 * Bytes that do not change once made; c holds their text when it is known.
 */
public final class i_2 {
    private final byte[] data;
    public String c;

    public i_2(byte[] data) {
        this.data = data.clone();
    }

    /**
     * A copy of the bytes.
     */
    public byte[] toByteArray() {
        return data.clone();
    }
}
