/*
 * Converts Base64 text into bytes through a 128-entry lookup table built once in a static block.
 * The single-argument overload sizes and allocates the output array, then hands it to the overload
 * that fills a caller-supplied buffer.
 */
import java.util.Arrays;

public class Base64Toolkit {
    private Base64Toolkit() {} // Prevent instantiation

    /**
     * Indexed by character code; holds the 6-bit value 0..63, or -1 for any character outside the
     * alphabet, such as '='.
     */
    private static final int[] base64decode = new int[128];

    static {
        Arrays.fill(base64decode, -1);
        for (int c = 'A'; c <= 'Z'; c++) base64decode[c] = c - 'A';
        for (int c = 'a'; c <= 'z'; c++) base64decode[c] = c - 'a' + 26;
        for (int c = '0'; c <= '9'; c++) base64decode[c] = c - '0' + 52;
        // Both '+' and '*' decode to 62, and both '/' and '-' to 63, so either alphabet variant is
        // accepted.
        base64decode['+'] = 62;
        base64decode['*'] = 62;
        base64decode['/'] = 63;
        base64decode['-'] = 63;
    }

    public static int base64decode(char c) {
        if (c < base64decode.length) {
            return base64decode[c];
        }
        return -1;
    }

    public static void decodeBase64(String src, byte[] b, int destoffset) {
        int len = src != null ? src.length() : 0;
        // Each group of four characters yields up to three bytes; a missing or unknown third or
        // fourth character ends decoding after one or two bytes.
        for (int n = 0; n < len; n += 4) {
            int v1 = base64decode(src.charAt(n));
            int v2 = (n + 1 < len) ? base64decode(src.charAt(n + 1)) : -1;
            int v3 = (n + 2 < len) ? base64decode(src.charAt(n + 2)) : -1;
            int v4 = (n + 3 < len) ? base64decode(src.charAt(n + 3)) : -1;
            b[destoffset++] = (byte)((v1 << 2) | (v2 >>> 4));
            if (v3 == -1) break;
            b[destoffset++] = (byte)(((v2 & 15) << 4) | (v3 >>> 2));
            if (v4 == -1) break;
            b[destoffset++] = (byte)(((v3 & 3) << 6) | v4);
        }
    }

    public static byte[] decodeBase64(String src) {
        int len = src != null ? src.length() : 0;
        if (len == 0) return new byte[0];

        // Example: "QUI" gives codeLength 4 and blen 3; index 2 is valid but index 3 is past the
        // end, so blen becomes 2.
        int codeLength = (len + 3) & ~3;
        int blen = (codeLength / 4) * 3;

        if (codeLength - 2 >= len || base64decode(src.charAt(codeLength - 2)) == -1) {
            blen -= 2;
        } else if (codeLength - 1 >= len || base64decode(src.charAt(codeLength - 1)) == -1) {
            blen -= 1;
        }

        byte[] b = new byte[blen];
        decodeBase64(src, b, 0);
        return b;
    }
}
