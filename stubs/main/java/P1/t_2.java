// Replacement for outside code, under the obfuscated name its callers use: the HTTP protocols,
// each with the id it is named by in ALPN.
package P1;

/**
 * An HTTP protocol; a is its id.
 */
public enum t_2 {
    HTTP_1_0("http/1.0"),
    HTTP_1_1("http/1.1"),
    HTTP_2("h2"),
    H2_PRIOR_KNOWLEDGE("h2_prior_knowledge"),
    QUIC("quic");

    public final String a;

    t_2(String id) {
        this.a = id;
    }
}
