package fr.pcsoft.wdjava.core.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

// CHECKSTYLE:OFF
/**
 * Encodeur Base64.
 */
class Base64 {
	/**
	 * Le caractère de remplissage.<br>
	 */
	private final static char PAD_CHAR = '=';

	/**
	 * Les caractères de l'alphabet Base64.
	 */
	private static byte[] ALPHABET = new byte[64];
	
	static {
		int i = 0;
		for(char c ='A';c<='Z';c++){
			ALPHABET[i++] = (byte) c;
		}
		for(char c ='a';c<='z';c++){
			ALPHABET[i++] = (byte) c;
		}
		for(char c ='0';c<='9';c++){
			ALPHABET[i++] = (byte) c;
		}
		ALPHABET[i++] = '+';
		ALPHABET[i++] = '/';
	}
	
	/**
	 * Permet de calculer le 4ème sextet associé à une séquence de 3 octets donnés.
	 * @param oct Octets
	 * @param offset Emplacement du premier paquet de trois octets.
	 * @return Valeur, dans l'intervalle [0..0x3f], correspondant au quatriêmme sextet.
	 */
	private final static int fourthSextet(byte[] oct,final int offset){
		return oct[offset+2] & 0x3f;		
	}

	/**
	 * Permet de calculer le 3ème sextet associé à une séquence de 3 octets donnés.
	 * @param oct Octets
	 * @param offset Emplacement du premier paquet de trois octets.
	 * @return Valeur, dans l'intervalle [0..0x3f], correspondant au troisième sextet.
	 */
	private final static int thirdSextet(byte[] oct,final int offset){
		int thirdPartOctet1 = oct[offset+1] & 0xf; // 4 bits
		int firstPartOctet2 = oct[offset+2] & 0xc0; // 2 bits
		return (firstPartOctet2>>>6)|(thirdPartOctet1 << 2);
	}
	
	/**
	 * Permet de calculer le 2ème sextet associé à une séquence de 3 octets donnés.
	 * @param oct Octets
	 * @param offset Emplacement du premier paquet de trois octets.
	 * @return Valeur, dans l'intervalle [0..0x3f], correspondant au deuxième sextet.
	 */
	private final static int secondSextet(byte[] oct,final int offset){
		int lastPartOctet0 = oct[offset] & 0x3; // 2 bits
		int secondPartOctet1 = oct[offset+1] & 0xf0; // 4 bits
		return (secondPartOctet1>>>4)|(lastPartOctet0 << 4);
	}

	/**
	 * Permet de calculer le 1er sextet associé à une séquence de 3 octets donnés.
	 * @param oct Octets
	 * @param offset Emplacement du premier paquet de trois octets.
	 * @return Valeur, dans l'intervalle [0..0x3f], correspondant au premier sextet.
	 */
	private final static int firstSextet(byte[] oct,final int offset){
		return (oct[offset] & 0xfc)>>2;
	}
	
	/**
	 * Permet d'encoder les données passées en entrée à partir de l'encodeur Base64.
	 * @param oct Données à encoder.
	 * @return le résultat de l'encodeur.
	 */
	public static byte[] encode(final byte[] oct) throws IOException {
		int iRead = 0;
		ByteArrayInputStream in = new ByteArrayInputStream(oct);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try{
		byte[] buffer = new byte[512];
		int iOffset = 0;
		while (true) {
			iRead = in.read(buffer, iOffset, 512 - iOffset);
			if (iRead <= 0) {
				break;
			} else if (iOffset + iRead < 3) {
				iOffset += iRead;
				continue;
			}
			// Fin des octets disponibles dans le tampon
			int iMax = iOffset + iRead;
			int iCur = 0;
			while (iCur + 3 <= iMax) {
				int first = firstSextet(buffer, iCur);
				int second = secondSextet(buffer, iCur);
				int third = thirdSextet(buffer, iCur);
				int fourth = fourthSextet(buffer, iCur);
				out.write(ALPHABET[first]);
				out.write(ALPHABET[second]);
				out.write(ALPHABET[third]);
				out.write(ALPHABET[fourth]);
				iCur += 3;
			}
			// Deplace les octets restants au debut du tampon
			for (int i = 0; i < 3; i++) {
				buffer[i] = (i < iMax - iCur) ? buffer[iCur + i] : 0;
			}
			iOffset = iMax - iCur;
		}
		// Dernier cycle de l'alogrithme
		switch (iOffset) {
		case 1:
			out.write(ALPHABET[firstSextet(buffer, 0)]);
			out.write(ALPHABET[secondSextet(buffer, 0)]);
			out.write(PAD_CHAR);
			out.write(PAD_CHAR);
			break;
		case 2:
			out.write(ALPHABET[firstSextet(buffer, 0)]);
			out.write(ALPHABET[secondSextet(buffer, 0)]);
			out.write(ALPHABET[thirdSextet(buffer, 0)]);
			out.write(PAD_CHAR);
			break;
		}
		return out.toByteArray();
		}finally{
			if(in!=null){
				in.close();
			}
			if(out!=null){
				out.close();
			}
		}
	}
}
// CHECKSTYLE:ON
