/*
 * Checks the FileCipher mode without a cipher: byte encryption gives standard Base64 and decrypts
 * back, file encryption copies the bytes unchanged, and the keyed mode refuses the same call.
 */
package fr.pcsoft.wdjava.crypto;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Encryption without a cipher (encoding only): the only mode whose names are not hidden strings.
 */
@RunWith(RobolectricTestRunner.class)
public class FileCipherTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void encodingOnlyModeEncodesBytesAndCopiesFiles() throws Exception {
		byte[] texte = "Place libre rue Émile Zola".getBytes(StandardCharsets.UTF_8);
		// With ENCODING_NONE the output is the standard Base64 of the input, compared with
		// java.util.Base64.
		byte[] code = FileCipher.encryptBytes(texte, "", FileCipher.ENCODING_NONE);
		assertEquals(java.util.Base64.getEncoder().encodeToString(texte), new String(code, StandardCharsets.US_ASCII));
		assertArrayEquals(texte, FileCipher.decryptBytes(code, "", FileCipher.ENCODING_NONE));

		File source = tmp.newFile("places.txt");
		Files.write(source.toPath(), texte);
		File copie = new File(tmp.getRoot(), "places.enc");
		// Unlike encryptBytes, the file copy in this mode is expected byte for byte identical to
		// the source.
		FileCipher.encryptFile(source.getPath(), copie.getPath(), "", FileCipher.ENCODING_NONE);
		assertArrayEquals(texte, Files.readAllBytes(copie.toPath()));

		// a keyed mode without its key is refused
		try {
			// The same call in ENCODING_KEYED raises CipherException.
			FileCipher.encryptBytes(texte, "", FileCipher.ENCODING_KEYED);
			fail("missing key accepted");
		}
		catch (CipherException expected) {
		}
	}
}
