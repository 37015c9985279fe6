package fr.pcsoft.wdjava.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import android.webkit.MimeTypeMap;

import fr.pcsoft.wdjava.core.FileInfoCallback;
import fr.pcsoft.wdjava.core.util.StreamUtils;

/**
 * Outils sur les chemins et les fichiers.
 * Parties d'un chemin (combinables) : 1 = disque, 2 = répertoire, 4 = nom du fichier, 8 = extension.
 */
public final class FileUtils {

	/**
	 * Bit values combine, e.g. PARTIE_NOM | PARTIE_EXTENSION (12) gives "f.txt" from "dir/f.txt".
	 */
	public static final int PARTIE_DISQUE = 1;
	public static final int PARTIE_REPERTOIRE = 2;
	public static final int PARTIE_NOM = 4;
	public static final int PARTIE_EXTENSION = 8;

	public static File getFile(String chemin) {
		return new File(normalizePath(chemin));
	}

	/**
	 * Chemin avec les séparateurs du système.
	 */
	public static String normalizePath(String chemin) {
		// A null path becomes "", so getFile(null) does not throw.
		if (chemin == null)
			return "";
		// Both slash kinds end up as the system separator, whichever way the path was written.
		return File.separatorChar == '/' ? chemin.replace('\\', '/') : chemin.replace('/', '\\');
	}

	/**
	 * Chemin terminé par un séparateur.
	 */
	public static String withTrailingSeparator(String chemin) {
		String s = normalizePath(chemin);
		// E.g. with '/' as separator, "a/b" gives "a/b/" and "a/b/" is unchanged.
		return s.endsWith(File.separator) ? s : s + File.separator;
	}

	/**
	 * Extrait les parties demandées d'un chemin (voir les constantes PARTIE_*) ; le répertoire garde
	 * son séparateur final, l'extension son point.
	 */
	public static String extractPath(String chemin, int parties) {
		String s = normalizePath(chemin);
		int posSep = s.lastIndexOf(File.separatorChar);
		String disque = "";
		int debutRep = 0;
		// A drive is recognised only as a colon in second position, e.g. "C:/d/f.txt" gives disque
		// "C:", repertoire "/d/", nom "f", extension ".txt".
		if (s.length() >= 2 && s.charAt(1) == ':') {
			disque = s.substring(0, 2);
			debutRep = 2;
		}
		String repertoire = posSep >= debutRep ? s.substring(debutRep, posSep + 1) : "";
		// Math.max keeps the drive out of the file name when there is no separator: "C:f.txt"
		// gives "f.txt".
		String fichier = s.substring(Math.max(posSep + 1, debutRep));
		// The last dot is used: "a.tar.gz" gives nom "a.tar" and extension ".gz", and ".profile"
		// gives nom "".
		int posPoint = fichier.lastIndexOf('.');
		String nom = posPoint >= 0 ? fichier.substring(0, posPoint) : fichier;
		String extension = posPoint >= 0 ? fichier.substring(posPoint) : "";
		StringBuilder sb = new StringBuilder();
		if ((parties & PARTIE_DISQUE) != 0)
			sb.append(disque);
		if ((parties & PARTIE_REPERTOIRE) != 0)
			sb.append(repertoire);
		if ((parties & PARTIE_NOM) != 0)
			sb.append(nom);
		if ((parties & PARTIE_EXTENSION) != 0)
			sb.append(extension);
		return sb.toString();
	}

	/**
	 * Type MIME d'après l'extension du fichier ("" s'il est inconnu).
	 */
	public static String getMimeType(File fichier) {
		String extension = extractPath(fichier.getName(), PARTIE_EXTENSION);
		// Length above 1 skips both a missing extension and a lone dot. The lookup uses the
		// lowercased extension without its dot, then falls back on the full file name.
		if (extension.length() > 1) {
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1).toLowerCase(Locale.ROOT));
			if (type == null)
				type = URLConnection.guessContentTypeFromName(fichier.getName());
			if (type != null)
				return type;
		}
		return "";
	}

	/**
	 * Attributs du BOM au début des octets donnés (null s'il n'y en a pas).
	 */
	public static FileAttributes detectBom(byte[] octets) {
		// A null array is passed with length 0, and fromBom returns null for it.
		return FileAttributes.fromBom(octets, octets != null ? octets.length : 0);
	}

	/**
	 * URL d'un chemin : une adresse avec protocole est prise telle quelle (relative à base si base est
	 * donnée), sinon c'est un fichier.
	 */
	public static URL toUrl(String chemin, URL base) throws MalformedURLException {
		if (chemin == null)
			return null;
		if (chemin.indexOf(":/") > 1)
			return base != null ? new URL(base, chemin) : new URL(chemin);
		return getFile(chemin).toURI().toURL();
	}

	/**
	 * Contenu d'un fichier (ou d'une ressource) ; callback reçoit les attributs du contenu lu.
	 */
	public static byte[] readBytes(String chemin, FileInfoCallback<FileAttributes> callback) throws FileException {
		InputStream in = StreamUtils.openInputStream(chemin, callback);
		try {
			return StreamUtils.readAllBytes(in);
		}
		catch (IOException e) {
			throw new FileException(e.getMessage());
		}
		finally {
			// The stream is closed on success and on failure.
			StreamUtils.closeQuietly(in);
		}
	}
}
