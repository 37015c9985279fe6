/*
 * Checks stream and text helpers: copying to a file keeps a UTF-8 BOM while opening the file skips
 * it and reports charset and BOM length, reading length-prefixed zero-terminated strings, joining
 * continuation lines while skipping empty ones, and wrapping long runs at a fixed width.
 */
package fr.pcsoft.wdjava.core.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.file.FileAttributes;
import fr.pcsoft.wdjava.file.FileException;

/**
 * Stream and text I/O: StreamUtils, StringDataInputStream, CountingLineReader, LineWrapWriter.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamTextIoTest {

	/**
	 * Creates a fresh directory for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void streamUtilsCopiesAndOpensFilesSkippingTheBom() throws Exception {
		File f = tmp.newFile("texte.xml");
		byte[] contenu = "<a>é</a>".getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream avecBom = new ByteArrayOutputStream();
		// The three UTF-8 BOM bytes EF BB BF, placed before the XML text.
		avecBom.write(new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF});
		avecBom.write(contenu);
		// copyToFile writes the bytes as they are, BOM included, hence a length of contenu plus 3.
		StreamUtils.copyToFile(new ByteArrayInputStream(avecBom.toByteArray()), f);
		assertEquals(contenu.length + 3, f.length());

		final FileAttributes[] recu = new FileAttributes[1];
		// The callback receives the file's attributes; a one-slot array holds them because the
		// lambda can only capture an effectively final variable. The stream it returns starts
		// after the BOM.
		InputStream in = StreamUtils.openInputStream(f, info -> recu[0] = info);
		assertArrayEquals(contenu, StreamUtils.readAllBytes(in));
		assertEquals("UTF-8", recu[0].getCharsetName());
		assertEquals(3, recu[0].getBomLength());

		try {
			// A missing file raises FileException; a null callback is accepted here.
			StreamUtils.openInputStream(new File(tmp.getRoot(), "absent.txt"), null);
			fail("missing file opened");
		}
		catch (FileException expected) {
		}
	}

	@Test
	public void stringDataInputStreamReadsLengthPrefixedStrings() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The length 6 counts "hello" plus its trailing zero byte, which readString drops.
		out.writeInt(6);
		out.write("hello".getBytes(StandardCharsets.US_ASCII));
		out.write(0);
		// A length of 1 holding only the zero byte reads as an empty string.
		out.writeInt(1);
		out.write(0);
		// A length of 0 reads as null, not as an empty string.
		out.writeInt(0);
		StringDataInputStream in = new StringDataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals("hello", in.readString());
		assertEquals("", in.readString());
		assertNull(in.readString());
	}

	@Test
	public void countingLineReaderJoinsContinuationLinesAndCounts() throws Exception {
		// A line starting with a space continues the previous one and is joined without that
		// space: "cle=a" and " b" give "cle=ab"; empty lines are skipped.
		CountingLineReader r = new CountingLineReader(new StringReader("cle=a\n b\n\n\nautre\n"));
		assertEquals("cle=ab", r.readNonEmptyLine());
		assertEquals("autre", r.readNonEmptyLine());
		assertNull(r.readNonEmptyLine());
		assertEquals(4, r.getLineCount()); // the empty lines count too
	}

	@Test
	public void lineWrapWriterBreaksLongRunsAndResetsOnNewLine() throws Exception {
		StringWriter cible = new StringWriter();
		// Width 10: "abcdefghij" fills the line, "klmno" follows the break, and after the newline
		// "0123456789" fits exactly, so it is not broken.
		LineWrapWriter w = new LineWrapWriter(cible, 10);
		w.write("abcdefghijklmno\n0123456789");
		w.flush();
		// the wrap marker is a hidden string: the break shows as the continuation space only
		assertEquals("abcdefghij klmno\n0123456789", cible.toString());
	}
}
