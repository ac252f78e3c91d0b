/*
 * Checks Base64Toolkit's decoders against java.util.Base64 on padded and unpadded input, on the
 * alternate characters, on single-character lookup and on writing into a buffer at an offset.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.Base64;

import org.junit.jupiter.api.Test;

class Base64ToolkitTest {
    @Test
    void decodesPaddedAndUnpaddedTails() {
        // Lengths 0 to 7 reach every length mod 3, so tails with two, one or no padding characters
        // all occur; values such as 200 wrap to negative bytes.
        for (int n = 0; n <= 7; n++) {
            byte[] data = new byte[n];
            for (int i = 0; i < n; i++) data[i] = (byte) (i * 37 + 200);
            assertArrayEquals(data, Base64Toolkit.decodeBase64(Base64.getEncoder().encodeToString(data)));
            assertArrayEquals(data, Base64Toolkit.decodeBase64(Base64.getEncoder().withoutPadding().encodeToString(data)));
        }
        assertArrayEquals(new byte[0], Base64Toolkit.decodeBase64(null));
    }

    @Test
    void acceptsStarAndDashAsAlternates() {
        // Star must decode as '+' and dash as '/'.
        assertArrayEquals(Base64.getDecoder().decode("+/+/"), Base64Toolkit.decodeBase64("*-*-"));
    }

    @Test
    void mapsCharactersOutsideTheAlphabetToMinusOne() {
        assertEquals(0, Base64Toolkit.base64decode('A'));
        assertEquals(63, Base64Toolkit.base64decode('/'));
        // The padding '=' counts as outside the alphabet.
        for (char c : new char[] {'=', '!', '\u007f', '\u00e9', '\u4e00'}) {
            assertEquals(-1, Base64Toolkit.base64decode(c));
        }
    }

    @Test
    void decodesIntoABufferAtAnOffset() {
        byte[] b = new byte[5];
        Base64Toolkit.decodeBase64("TWFu", b, 2);
        // The three decoded bytes start at index 2, and the two bytes before them stay zero.
        assertArrayEquals(new byte[] {0, 0, 'M', 'a', 'n'}, b);
    }
}
