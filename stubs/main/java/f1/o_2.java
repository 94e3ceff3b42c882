// Replacement for outside code, under the obfuscated name its callers use: the result of a
// method call, through which its handler answers.
package f1;

/**
 * Receives the answer to one method call.
 */
public interface o_2 {
    /**
     * Answers the call with a success value, which may be null.
     */
    void c(Object value);
}
