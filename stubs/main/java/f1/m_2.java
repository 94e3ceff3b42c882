// Replacement for outside code, under the obfuscated name its callers use: a method call
// (the method's name and its arguments).
package f1;

/**
 * A call of a named method; the arguments may be null.
 */
public final class m_2 {
    public final String method;
    public final Object arguments;

    public m_2(String method, Object arguments) {
        if (method == null) {
            throw new NullPointerException("method");
        }
        this.method = method;
        this.arguments = arguments;
    }
}
