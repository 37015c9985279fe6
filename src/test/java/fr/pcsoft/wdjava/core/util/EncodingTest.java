package fr.pcsoft.wdjava.core.util;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDEntier8;

/**
 * Base64 and hex.
 */
@RunWith(RobolectricTestRunner.class)
public class EncodingTest {

	@Test
	public void base64EncodesAndDecodesEveryLength() throws Exception {
		// A fixed seed makes the data, and so any failure, repeatable.
		Random random = new Random(7);
		// 513, 514 and 1024 cross the encoder's 512-byte buffer with a short last read
		for (int n : new int[] {0, 1, 2, 3, 511, 512, 513, 514, 1024, 2000}) {
			byte[] data = new byte[n];
			random.nextBytes(data);
			byte[] encoded = Base64.encode(data);
			// The expected output is the standard padded Base64 with no line breaks.
			assertEquals("length " + n, java.util.Base64.getEncoder().encodeToString(data), new String(encoded, StandardCharsets.US_ASCII));
			assertArrayEquals("length " + n, data, Base64Decoder.decode(encoded));
		}
	}

	@Test
	public void hexParsesAndGroupsDigits() {
		// Hex digits are read in either case.
		assertEquals(0x1A2BL, HexUtils.parseHexLong("1a2B"));
		// 16 digits read back what formatHex writes for a negative 8-byte integer; an empty value is an error
		assertEquals(-1L, HexUtils.parseHexLong("FFFFFFFFFFFFFFFF"));
		// With 16 digits the top bit is the sign, so "8000000000000000" is Long.MIN_VALUE.
		assertEquals(Long.MIN_VALUE, HexUtils.parseHexLong("8000000000000000"));
		assertThrows(WDErreurManager.Erreur.class, () -> HexUtils.parseHexLong(""));
		// An int is padded to 8 digits and grouped by 4 with a space between groups. An 8-byte
		// integer is padded to 16 digits, and a group size of 0 means no grouping.
		assertEquals("0000 1A2B", HexUtils.formatHex(new WDEntier(0x1A2B), 4));
		assertEquals("00000000FFFFFFFF", HexUtils.formatHex(new WDEntier8(0xFFFFFFFFL), 0));
		// bytes come back in groups of 1, 2 or 4, each group in reverse order
		assertArrayEquals(new byte[] {0x01, 0x02, (byte) 0xAB}, HexUtils.parseBytes("01 02\nAB", 1));
		// Spaces and newlines separate the input. With groups of 2, "0102" comes back as 02 01.
		assertArrayEquals(new byte[] {0x02, 0x01, 0x04, 0x03}, HexUtils.parseBytes("0102 0304", 2));
		assertArrayEquals(new byte[] {0x04, 0x03, 0x02, 0x01}, HexUtils.parseBytes("01020304", 4));
	}
}
