/*
 * Encrypts and decrypts files and byte arrays with a password-based cipher. Each operation
 * rebuilds the key from the stored password, the fixed salt and the iteration count through a
 * SecretKeyFactory, whose algorithm name is built once at class load by toChars and decode. It
 * then asks for a Cipher matching the generated key's algorithm. The file methods stream in
 * 1024-byte chunks. encryptBytes passes its ciphertext through StringUtils.encode, and
 * decryptBytes first undoes that with StringUtils.decode, so the byte methods only work as a pair.
 */
package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.core.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/* package */class PasswordStrategy extends CipherStrategy {

	private static final String keyAlgorithm = decode(toChars(""));

	private static final byte[] salt = new byte[] {};

	/**
	 * Salt and iteration count must match between encryption and decryption, so changing either
	 * makes existing ciphertext unreadable.
	 */
	private static final int iterationCount = 19;

	private final String password;

	PasswordStrategy(String password) {
		this.password = password;
	}

	/**
	 * XORs each char in place with a mask that cycles every five positions, so index 7 uses 7 % 5
	 * = 2, mask 29. The caller's array is modified, and the result is interned.
	 */
	private static String decode(char[] code) {
		final int l = code.length;
		int mask;
		for (int i = 0; l > i; ++i) {
			switch (i % 5) {
			case 0: {
				mask = 123;
			} break;
			case 1: {
				mask = 91;
			} break;
			case 2: {
				mask = 29;
			} break;
			case 3: {
				mask = 39;
			} break;
			default:
				mask = 56;
			}

			code[i] ^= (char) mask;
		}
		return new String(code).intern();
	}

	/**
	 * Only a one-char string is altered here. That char is XORed with 56 and then, at index 0 in
	 * decode, with 123; longer strings pass through unchanged.
	 */
	private static char[] toChars(final String str) {
		char[] res = str.toCharArray();
		final int l = res.length;

		if (l == 1) {
			res[0] ^= (char) 56;
		}
		return res;
	}

	@Override
	public void decryptFile(File src, File dest) throws Exception {
		// A fresh key and cipher are built per call, so no cipher state is shared between calls.
		PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, iterationCount);
		SecretKeyFactory kf = SecretKeyFactory.getInstance(keyAlgorithm);
		SecretKey pbeKey = kf.generateSecret(pbeKeySpec);
		Cipher cipher = Cipher.getInstance(pbeKey.getAlgorithm());
		cipher.init(Cipher.DECRYPT_MODE, pbeKey, new PBEParameterSpec(salt, iterationCount));
		CipherInputStream in = null;
		FileOutputStream out = null;

		try {
			in = new CipherInputStream(new FileInputStream(src), cipher);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[1024];
			int count;
			// read returns -1 only at end of stream, so a zero-length read keeps looping instead
			// of stopping early.
			while ((count = in.read(buffer)) >= 0)
				out.write(buffer, 0, count);
		} finally {
			// Closing the CipherInputStream also closes the FileInputStream it wraps.
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}
	}

	@Override
	public byte[] decryptBytes(byte[] src) throws Exception {
		PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, iterationCount);

		SecretKeyFactory kf = SecretKeyFactory.getInstance(keyAlgorithm);
		SecretKey pbeKey = kf.generateSecret(pbeKeySpec);
		byte[] encryptedBytes = StringUtils.decode(src);
		Cipher cipher = Cipher.getInstance(pbeKey.getAlgorithm());
		cipher.init(Cipher.DECRYPT_MODE, pbeKey, new PBEParameterSpec(salt, iterationCount));
		// doFinal handles the whole array in one call, so the input must be a complete encoded
		// ciphertext.
		return cipher.doFinal(encryptedBytes);
	}

	@Override
	public void encryptFile(File src, File dest) throws Exception {
		PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, iterationCount);

		SecretKeyFactory kf = SecretKeyFactory.getInstance(keyAlgorithm);
		SecretKey pbeKey = kf.generateSecret(pbeKeySpec);
		Cipher cipher = Cipher.getInstance(pbeKey.getAlgorithm());
		cipher.init(Cipher.ENCRYPT_MODE, pbeKey, new PBEParameterSpec(salt, iterationCount));
		FileInputStream in = null;
		CipherOutputStream out = null;

		try {
			in = new FileInputStream(src);
			out = new CipherOutputStream(new FileOutputStream(dest), cipher);
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) >= 0)
				out.write(buffer, 0, count);
		} finally {
			if (in != null)
				in.close();
			// Closing the CipherOutputStream finishes the cipher and writes its final block, so
			// the output file is complete only after this close.
			if (out != null)
				out.close();
		}
	}

	@Override
	public byte[] encryptBytes(byte[] src) throws Exception {
		PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, iterationCount);

		SecretKeyFactory kf = SecretKeyFactory.getInstance(keyAlgorithm);
		SecretKey pbeKey = kf.generateSecret(pbeKeySpec);
		Cipher cipher = Cipher.getInstance(pbeKey.getAlgorithm());
		cipher.init(Cipher.ENCRYPT_MODE, pbeKey, new PBEParameterSpec(salt, iterationCount));
		return StringUtils.encode(cipher.doFinal(src));
	}

}
