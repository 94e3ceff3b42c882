// Replacement for outside code, under the obfuscated name its callers use: a listener told of
// changes by id.
package P;

/**
 * Told when something changes (h) and when the item with an id gets a new value (j).
 */
public interface e_2 {
    void h();

    void j(int id, Object value);
}
