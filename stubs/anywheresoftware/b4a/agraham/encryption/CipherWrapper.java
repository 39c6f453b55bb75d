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
    public void Initialize(String transformation) throws Exception {
        cipher = Cipher.getInstance(transformation);
    }

    /** Sets the IV; an empty array stands for the all-zero IV of the cipher's block size. */
    public void setInitialisationVector(byte[] iv) {
        this.iv = iv;
    }

    /** Encrypts the data with the key (a java.security.Key), using the IV when useIv is true. */
    public byte[] Encrypt(byte[] data, Object key, boolean useIv) throws Exception {
        if (useIv) {
            cipher.init(Cipher.ENCRYPT_MODE, (Key) key,
                    new IvParameterSpec(iv.length == 0 ? new byte[cipher.getBlockSize()] : iv));
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, (Key) key);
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
