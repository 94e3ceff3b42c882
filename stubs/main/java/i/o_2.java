// Replacement for outside code, under the obfuscated name its callers use: a callback of a
// menu presenter.
package i;

/**
 * Told when a menu closes (a, with whether all menus close) and asked to open a submenu (i,
 * true when it handled it).
 */
public interface o_2 {
    void a(j_2 menu, boolean allMenusAreClosing);

    boolean i(j_2 menu);
}
