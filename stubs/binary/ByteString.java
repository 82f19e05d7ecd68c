// Stand-in for a library fragment the app names but that no served package has; no job runs it.
package binary;

// okio's byte string: the bytes and, once known, their UTF-8 text
public class ByteString {
    public final byte[] data;
    public String utf8;

    public ByteString(byte[] data) {
        this.data = data;
    }
}
