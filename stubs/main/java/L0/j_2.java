// Replacement for outside code, under the obfuscated name its callers use: a method call's
// result that records the answer so it can be read back.
package L0;

/**
 * Keeps the success value given to c(Object).
 */
public final class j_2 implements f1.o_2 {
    private boolean answered;
    private Object value;

    @Override
    public void c(Object value) {
        answered = true;
        this.value = value;
    }

    /**
     * Whether c(Object) has been called.
     */
    public boolean isAnswered() {
        return answered;
    }

    /**
     * The value given to c(Object), or null while unanswered.
     */
    public Object getValue() {
        return value;
    }
}
