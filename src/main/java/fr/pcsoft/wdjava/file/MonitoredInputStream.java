/*
 * Wraps a stream in a 4-byte pushback buffer so readBom can read the first bytes, recognise a
 * byte-order mark through FileAttributes.fromBom and push back the bytes that are not part of it.
 * Reads, available and close then all go to that buffer. readBom has to run before the first read,
 * since it takes the stream's opening bytes.
 */
package fr.pcsoft.wdjava.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Flux qui reconnaît et saute le BOM au début du contenu.
 */
public class MonitoredInputStream extends InputStream {

	private final PushbackInputStream in;
	private FileAttributes bom = null;
	private boolean bomLu = false;

	public MonitoredInputStream(InputStream in) {
		this.in = new PushbackInputStream(in, 4);
	}

	/**
	 * Lit le BOM s'il existe (il est sauté), et rend le reste au flux.
	 */
	public void readBom() throws IOException {
		if (bomLu) {
			return;
		}
		bomLu = true;
		byte[] b = new byte[4];
		int n = 0;
		// read may return fewer bytes than asked, so it loops until four bytes are held or the
		// stream ends; a two-byte stream leaves n = 2.
		while (n < 4) {
			int r = in.read(b, n, 4 - n);
			if (r < 0) {
				break;
			}
			n += r;
		}
		bom = FileAttributes.fromBom(b, n);
		int skip = bom != null ? bom.getBomLength() : 0;
		// Example: a UTF-8 BOM followed by one byte gives n = 4 and skip = 3, so only b[3] is
		// pushed back; with no BOM all n bytes go back.
		if (n > skip) {
			in.unread(b, skip, n - skip);
		}
	}

	public FileAttributes getBom() {
		return bom;
	}

	public FileAttributes getAttributes() {
		// With no BOM, or before readBom, attributes with a null charset and length 0.
		return bom != null ? bom : new FileAttributes(null, 0);
	}

	@Override
	public int read() throws IOException {
		return in.read();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return in.read(b, off, len);
	}

	@Override
	public int available() throws IOException {
		return in.available();
	}

	@Override
	public void close() throws IOException {
		in.close();
	}
}
