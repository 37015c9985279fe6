package fr.pcsoft.wdjava.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copie de fichiers.
 */
public final class FileCopy {

	/**
	 * Copie source vers destination.
	 * @param tailleTampon taille du tampon de copie (0 : 8 Ko)
	 * @param remplacer remplacer la destination si elle existe
	 * @param deplacer supprimer la source une fois copiée
	 */
	public static void copyFile(String source, String destination, int tailleTampon, boolean remplacer, boolean deplacer) throws FileException {
		File src = FileUtils.getFile(source);
		File dst = FileUtils.getFile(destination);
		// The source must be an existing regular file, so a directory is rejected.
		if (!src.isFile())
			throw new FileException(src.getPath());
		// An existing destination with remplacer false fails before either file is opened.
		if (dst.exists() && !remplacer)
			throw new FileException(dst.getPath());
		byte[] tampon = new byte[tailleTampon > 0 ? tailleTampon : 8192];
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
			int lu;
			while ((lu = in.read(tampon)) > 0) {
				out.write(tampon, 0, lu);
			}
		}
		catch (IOException e) {
			// On failure the destination may hold a partial copy. The source is untouched.
			throw new FileException(dst.getPath(), e.getMessage());
		}
		if (deplacer)
			src.delete();
	}
}
