// Replacement for outside code, under the obfuscated name its callers use: a menu. Callers
// only pass it around, so it has no members.
package i;

/**
 * A menu.
 */
public class j_2 {
}
