// Stand-in for the B4A Encryption library's CipherWrapper (agraham): symmetric encryption with javax.crypto.
package anywheresoftware.b4a.agraham.encryption;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherWrapper {
    private Cipher cipher;
    private byte[] iv;

    public void Initialize(String transformation) throws Exception {
        cipher = Cipher.getInstance(transformation);
    }

    /** An empty IV stands for the all-zero IV of the cipher's block size. */
    public void setInitialisationVector(byte[] iv) {
        this.iv = iv;
    }

    public byte[] Encrypt(byte[] data, Object key, boolean useIv) throws Exception {
        if (useIv) {
            cipher.init(Cipher.ENCRYPT_MODE, (Key) key,
                    new IvParameterSpec(iv.length == 0 ? new byte[cipher.getBlockSize()] : iv));
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, (Key) key);
        }
        return cipher.doFinal(data);
    }

    public static class KeyGeneratorWrapper {
        private String algorithm;
        private Key key;

        public void Initialize(String algorithm) {
            this.algorithm = algorithm;
        }

        public void KeyFromBytes(byte[] key) {
            this.key = new SecretKeySpec(key, algorithm);
        }

        public Object getKey() {
            return key;
        }
    }
}
