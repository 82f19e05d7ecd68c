// Stand-in for a library fragment the app names but that no served package has; no job runs it.
package encoding;

public final class HexUtils {
    public static int decodeHexDigit(char c) {
        int digit = Character.digit(c, 16);
        if (digit < 0) {
            throw new IllegalArgumentException("Unexpected hex digit: " + c);
        }
        return digit;
    }
}
