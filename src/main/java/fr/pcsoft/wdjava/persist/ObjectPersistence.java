/*
 * Key/value persistence kept in a Properties table. The constructor loads the table from a file
 * when sorte is 0, or from the text of a WDObjet otherwise. PathPersistence's read and write hooks
 * then work only on that table, and flush writes it back in Properties format. Written values
 * reach the file or variable only when flush is called.
 */
package fr.pcsoft.wdjava.persist;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.file.FileUtils;

/**
 * Persistance gardée en mémoire et écrite par flush() : dans un fichier (sorte 0, la source est son chemin)
 * ou dans une variable (sorte 1, la source est la variable qui reçoit le contenu).
 */
public class ObjectPersistence extends PathPersistence {

	private final Object source;
	private final int sorte;
	private final Properties valeurs = new Properties();

	public ObjectPersistence(Object source, int sorte) {
		// The source's text becomes the root key; the parent's preferences are not used, since all
		// four storage hooks are overridden.
		super(String.valueOf(source));
		this.source = source;
		this.sorte = sorte;
		try {
			if (sorte == 0) {
				File fichier = FileUtils.getFile(source.toString());
				if (fichier.exists()) {
					try (InputStream in = new FileInputStream(fichier)) {
						valeurs.load(in);
					}
				}
			}
			else if (source instanceof WDObjet) {
				valeurs.load(new StringReader(((WDObjet) source).getString()));
			}
		}
		catch (IOException e) {
			// A failed or partial load is discarded, so the table starts empty rather than half
			// filled.
			valeurs.clear();
		}
	}

	@Override
	public int getType() {
		// Type 2 for a file, 4 for a variable; saveChamp compares this type to decide whether a
		// champ's recorded node name can be reused.
		return sorte == 0 ? 2 : 4;
	}

	@Override
	protected String lire(String chemin, String defaut) {
		return valeurs.getProperty(chemin, defaut);
	}

	@Override
	protected void ecrire(String chemin, String valeur) {
		// null is stored as an empty string, since Properties does not accept null values.
		valeurs.setProperty(chemin, valeur != null ? valeur : "");
	}

	@Override
	protected boolean contient(String chemin) {
		return valeurs.containsKey(chemin);
	}

	@Override
	protected boolean effacer() {
		valeurs.clear();
		if (sorte == 0) {
			File fichier = FileUtils.getFile(source.toString());
			// Success when the file is already absent or has been deleted; the in-memory table is
			// cleared either way.
			return !fichier.exists() || fichier.delete();
		}
		return true;
	}

	@Override
	public void flush() {
		try {
			if (sorte == 0) {
				try (OutputStream out = new FileOutputStream(FileUtils.getFile(source.toString()))) {
					valeurs.store(out, null);
				}
			}
			else if (source instanceof WDObjet) {
				// The variable receives the whole table as Properties text, which the constructor
				// can load again.
				StringWriter texte = new StringWriter();
				valeurs.store(texte, null);
				((WDObjet) source).setValeur(texte.toString());
			}
		}
		catch (IOException e) {
			// le support reste en mémoire
		}
	}
}
