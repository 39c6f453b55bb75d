// Stand-in for the B4A Encryption library's Base64 (agraham): standard Base64 encoding via java.util.Base64.
package anywheresoftware.b4a.agraham.encryption;

public class Base64 {
    public String EncodeBtoS(byte[] data, int offset, int length) {
        byte[] part = java.util.Arrays.copyOfRange(data, offset, offset + length);
        return java.util.Base64.getEncoder().encodeToString(part);
    }
}
