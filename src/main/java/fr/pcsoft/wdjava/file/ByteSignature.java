/*
 * Wraps a byte array and renders it as uppercase hexadecimal text, two digits per byte.
 */
package fr.pcsoft.wdjava.file;

/**
 * Signature d'octets (identifiant binaire).
 */
public class ByteSignature {

	protected final byte[] signature;

	public ByteSignature(byte[] signature) {
		this.signature = signature;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (byte b : signature) {
			// Masking with 0xFF maps the signed byte to 0–255, so the byte -1 prints as FF, not as
			// a negative number.
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}
}
