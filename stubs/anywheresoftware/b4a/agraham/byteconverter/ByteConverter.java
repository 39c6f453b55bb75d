// Stand-in for the B4A ByteConverter library (agraham): string to bytes in a named character set.
package anywheresoftware.b4a.agraham.byteconverter;

public class ByteConverter {
    public byte[] StringToBytes(String text, String charset) throws Exception {
        return text.getBytes(charset);
    }
}
