package fr.pcsoft.wdjava.file;

/**
 * Attributs d'un contenu lu : jeu de caractères indiqué par son BOM et longueur de ce BOM.
 */
public class FileAttributes {

	private final String charsetName;
	private final int bomLength;

	FileAttributes(String charsetName, int bomLength) {
		this.charsetName = charsetName;
		this.bomLength = bomLength;
	}

	public String getCharsetName() {
		return charsetName;
	}

	public int getBomLength() {
		return bomLength;
	}

	/**
	 * Reconnaît un BOM au début des octets donnés (null si aucun).
	 */
	static FileAttributes fromBom(byte[] b, int len) {
		if (b == null) {
			return null;
		}
		// UTF-32 is tested before UTF-16 because the UTF-32LE BOM FF FE 00 00 starts with the
		// UTF-16LE BOM. In the other order it would be reported as UTF-16LE with length 2.
		if (len >= 4 && b[0] == 0 && b[1] == 0 && (b[2] & 0xFF) == 0xFE && (b[3] & 0xFF) == 0xFF) {
			return new FileAttributes("UTF-32BE", 4);
		}
		if (len >= 4 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE && b[2] == 0 && b[3] == 0) {
			return new FileAttributes("UTF-32LE", 4);
		}
		if (len >= 3 && (b[0] & 0xFF) == 0xEF && (b[1] & 0xFF) == 0xBB && (b[2] & 0xFF) == 0xBF) {
			return new FileAttributes("UTF-8", 3);
		}
		if (len >= 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE) {
			return new FileAttributes("UTF-16LE", 2);
		}
		if (len >= 2 && (b[0] & 0xFF) == 0xFE && (b[1] & 0xFF) == 0xFF) {
			return new FileAttributes("UTF-16BE", 2);
		}
		return null;
	}
}
