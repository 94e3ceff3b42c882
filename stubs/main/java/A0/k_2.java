// Replacement for outside code, under the obfuscated name its callers use: a factory of
// empty containers.
package A0;

/**
 * Makes a new, empty container; which kind depends on the implementation.
 */
public interface k_2 {
    Object k();
}
