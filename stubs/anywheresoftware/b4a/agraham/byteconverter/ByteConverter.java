// Stand-in for the B4A ByteConverter library (agraham): string to bytes in a named character set.
package anywheresoftware.b4a.agraham.byteconverter;

/** Byte conversions. */
public class ByteConverter {

    /** Encodes the text in the named character set, e.g. "ASCII" or "UTF8". */
    public byte[] StringToBytes(String text, String charset) throws Exception {
        return text.getBytes(charset);
    }
}
