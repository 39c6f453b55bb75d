// Stand-in for the B4A Encryption library's CipherWrapper (agraham): symmetric encryption with javax.crypto.
package anywheresoftware.b4a.agraham.encryption;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts data with a javax.crypto Cipher, optionally with an initialisation vector. */
public class CipherWrapper {

    private Cipher cipher;
    private byte[] iv;

    /** Creates the cipher for a transformation such as "AES/CBC/PKCS5Padding". */
    public void Initialize(String transformation) {
        try {
            cipher = Cipher.getInstance(transformation);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets the IV; an empty array stands for the all-zero IV of the cipher's block size. */
    public void setInitialisationVector(byte[] iv) {
        this.iv = iv == null ? null : iv.clone();
    }

    /** Encrypts the data with the key (a java.security.Key), using the IV when useIv is true. */
    public byte[] Encrypt(byte[] data, Object key, boolean useIv) throws Exception {
        if (cipher == null) {
            throw new IllegalStateException("CipherWrapper not initialized");
        }
        Key k = (Key) key;
        if (useIv) {
            byte[] vector = iv;
            if (vector == null || vector.length == 0) {
                vector = new byte[Math.max(cipher.getBlockSize(), 0)];
            }
            cipher.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec(vector));
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, k);
        }
        return cipher.doFinal(data);
    }

    /** Makes secret keys for an algorithm from raw bytes. */
    public static class KeyGeneratorWrapper {

        private String algorithm;
        private Key key;

        /** Sets the key algorithm, e.g. "AES". */
        public void Initialize(String algorithm) {
            this.algorithm = algorithm;
        }

        /** Makes the key from its raw bytes. */
        public void KeyFromBytes(byte[] key) {
            this.key = new SecretKeySpec(key, algorithm);
        }

        /** The key made by {@link #KeyFromBytes}. */
        public Object getKey() {
            return key;
        }
    }
}
