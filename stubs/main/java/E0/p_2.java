// Replacement for outside code, under the obfuscated name its callers use: a factory of JCA
// engines (KeyFactory, Signature, MessageDigest...).
package E0;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/**
 * Gets the engine for an algorithm, from the given provider or, when it is null, from the
 * platform's default lookup.
 */
public interface p_2 {
    Object b(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
