// Replacement for outside code, under the obfuscated name its callers use: a handler of
// method calls arriving on a method channel.
package f1;

/**
 * Handles one method call and answers it through the result.
 */
public interface n_2 {
    void onMethodCall(m_2 call, o_2 result);
}
