package fr.pcsoft.wdjava.storage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.file.FileUtils;

/**
 * Fichier de paramètres en sections : "[section]" puis une ligne "clé=valeur" par valeur.
 */
public final class StoreAccess {

	/**
	 * Écrit la valeur de la clé dans la section du fichier (créés s'il le faut).
	 * Avec une valeur NULL, rien n'est écrit : le résultat dit si la clé existe (avec une clé NULL, si la
	 * section existe).
	 */
	public static synchronized boolean write(String section, WDObjet cle, WDObjet valeur, String fichier) {
		// The whole file is read and rewritten on each call. synchronized only orders calls made
		// through this class in this process.
		File f = FileUtils.getFile(fichier);
		List<String> lignes = lireLignes(f);
		int debut = chercherSection(lignes, section);
		// With no value nothing is written, and the result is only an existence test.
		if (valeur == null || valeur == WDObjet.NULL) {
			if (cle == null || cle == WDObjet.NULL)
				return debut >= 0;
			return debut >= 0 && chercherCle(lignes, debut, cle.getString()) >= 0;
		}
		String ligne = cle.getString() + "=" + valeur.getString();
		// A missing section is appended at the end of the file.
		if (debut < 0) {
			lignes.add("[" + section + "]");
			lignes.add(ligne);
		}
		else {
			int pos = chercherCle(lignes, debut, cle.getString());
			if (pos >= 0)
				lignes.set(pos, ligne);
			else
				lignes.add(finSection(lignes, debut), ligne);
		}
		try {
			File parent = f.getAbsoluteFile().getParentFile();
			if (parent != null)
				parent.mkdirs();
			// Rewrites the entire file in UTF-8, ending each line with the system line separator.
			// Missing parent folders are created first.
			Files.write(f.toPath(), lignes, StandardCharsets.UTF_8);
			return true;
		}
		catch (IOException e) {
			return false;
		}
	}

	/**
	 * Valeur de la clé dans la section du fichier, ou defaut si elle n'y est pas.
	 */
	public static synchronized String read(String section, String cle, String defaut, String fichier) {
		List<String> lignes = lireLignes(FileUtils.getFile(fichier));
		int debut = chercherSection(lignes, section);
		if (debut >= 0) {
			int pos = chercherCle(lignes, debut, cle);
			if (pos >= 0) {
				String ligne = lignes.get(pos);
				// The value is everything after the first '=', untrimmed. Example: "a=b=c" gives
				// "b=c".
				return ligne.substring(ligne.indexOf('=') + 1);
			}
		}
		return defaut;
	}

	private static List<String> lireLignes(File f) {
		try {
			// A missing or unreadable file reads as empty. read then returns defaut, and write
			// starts a new file.
			if (f.isFile())
				return new ArrayList<String>(Files.readAllLines(f.toPath(), StandardCharsets.UTF_8));
		}
		catch (IOException e) {
		}
		return new ArrayList<String>();
	}

	/** Indice de la ligne d'en-tête de la section (-1 si absente). */
	private static int chercherSection(List<String> lignes, String section) {
		String entete = "[" + section + "]";
		for (int i = 0; i < lignes.size(); i++) {
			// Headers are compared trimmed and ignoring case. With duplicate sections the first
			// one wins.
			if (lignes.get(i).trim().equalsIgnoreCase(entete))
				return i;
		}
		return -1;
	}

	private static int finSection(List<String> lignes, int debut) {
		int i = debut + 1;
		// Any line that starts with '[' after trimming ends the section.
		while (i < lignes.size() && !lignes.get(i).trim().startsWith("["))
			i++;
		return i;
	}

	private static int chercherCle(List<String> lignes, int debut, String cle) {
		int fin = finSection(lignes, debut);
		for (int i = debut + 1; i < fin; i++) {
			String ligne = lignes.get(i);
			int egal = ligne.indexOf('=');
			// Key names are compared trimmed and ignoring case. Lines without '=' are skipped.
			if (egal >= 0 && ligne.substring(0, egal).trim().equalsIgnoreCase(cle))
				return i;
		}
		return -1;
	}
}
