// Replacement for outside code, under the obfuscated name its callers use: the superclass of
// util.DeviceFilePorvider. Nothing declares or calls anything on it, so it is empty.
package q;

/**
 * An empty base class.
 */
public class i_2 {
}
