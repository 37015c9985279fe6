/*
 * Stores persistent values as strings under paths of the form node + "/" + key, and reaches its
 * store only through the four protected hooks lire, ecrire, contient and effacer, which default to
 * the application's SharedPreferences named after nom. buildNodeKey derives a node from a window,
 * column or field and records it on that node. A field's value is guarded by stored QUID and
 * checksum entries, a window layout by a checksum, and grid options live under the fixed node
 * "options". Subclasses change the store by overriding the hooks.
 */
package fr.pcsoft.wdjava.persist;

import android.content.Context;
import android.content.SharedPreferences;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.ui.PersistentNode;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.PersistentChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Persistance par défaut : chaque information est rangée sous un chemin "noeud/clé" (noeud = fenêtre,
 * fenêtre/champ...) dans les préférences de l'application qui portent le nom donné.
 */
public class PathPersistence extends PersistenceProvider {

	static final String SEPARATEUR = "/";
	static final String CLE_VALEUR = "valeur";
	static final String CLE_QUID = "quid";
	static final String CLE_CHECKSUM = "checksum";
	static final String CLE_LARGEUR_ENTETES = "largeurEnTetes";
	static final String CLE_LARGEUR_CLEF = "largeurEnClef";
	static final String CLE_FILTRES = "ligneFiltres";
	static final String CLE_GUIDES = "lignesGuides";
	static final String CLE_MODE_SIMPLE = "modeSimple";
	static final String CLE_COLONNES = "colonnesVisibles";
	static final String NOEUD_OPTIONS = "options";
	/**
	 * Order matches the five style arguments of saveFieldStyle and the result slots of
	 * loadFieldStyle.
	 */
	static final String[] CLES_STYLE = {"police", "taille", "style", "couleur", "couleurFond"};
	/**
	 * Separates the two widths kept in one string, e.g. "120;80".
	 */
	static final String SEPARATEUR_LARGEURS = ";";

	private final String nom;
	/**
	 * Opened lazily on first access, so the constructor does not need the application context.
	 */
	private SharedPreferences preferences = null;

	public PathPersistence(String nom) {
		this.nom = nom;
	}

	// Accès au support : à redéfinir par les autres supports clé/valeur.
	protected String lire(String chemin, String defaut) {
		return getPreferences().getString(chemin, defaut);
	}

	protected void ecrire(String chemin, String valeur) {
		// apply writes asynchronously; effacer uses commit instead, so that it can report success.
		getPreferences().edit().putString(chemin, valeur).apply();
	}

	protected boolean contient(String chemin) {
		return getPreferences().contains(chemin);
	}

	protected boolean effacer() {
		return getPreferences().edit().clear().commit();
	}

	private SharedPreferences getPreferences() {
		if (preferences == null) {
			preferences = WDAppManager.getContext().getSharedPreferences(nom, Context.MODE_PRIVATE);
		}
		return preferences;
	}

	private String chemin(String noeud, String cle) {
		return noeud + SEPARATEUR + cle;
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public String getRootKey() {
		return nom;
	}

	@Override
	public String buildNodeKey(PersistentNode noeud) {
		String chemin = "";
		// Window: its own name; column: the parent's key plus the column name; field: the window
		// name, the path from buildPath, then the field name. Any other node gets "".
		if (noeud.isFenetre()) {
			chemin = noeud._getNom();
		}
		else if (noeud.isColonne()) {
			chemin = buildNodeKey(noeud.getPere()) + SEPARATEUR + noeud._getNom();
		}
		else if (noeud.isChamp()) {
			chemin = noeud.getFenetreMere().getNomFenetre() + buildPath("", (Champ) noeud, SEPARATEUR) + SEPARATEUR + noeud._getNom();
		}
		// Records the key and this support's type on the node; saveChamp checks both before
		// reusing the key.
		noeud.setNomNoeudPersistance(chemin, getType());
		return chemin;
	}

	@Override
	public String[] splitKey(String cleUnique) {
		String cle = cleUnique == null ? "" : cleUnique;
		int pos = cle.lastIndexOf(SEPARATEUR);
		// Splits at the last separator: "fen/champ/valeur" gives node "fen/champ" and key
		// "valeur". A key with no separator, or null (read as ""), goes under the root node nom.
		return pos > -1 ? new String[] {cle.substring(0, pos), cle.substring(pos + 1)} : new String[] {nom, cle};
	}

	@Override
	public void saveValue(String cleUnique, String valeur) {
		String[] cle = splitKey(cleUnique);
		// Rejoining the two parts rebuilds the same path, except that a bare key gains the root
		// prefix: "x" is stored as nom + "/x".
		ecrire(chemin(cle[0], cle[1]), valeur);
	}

	@Override
	public String loadValue(String cleUnique) {
		String[] cle = splitKey(cleUnique);
		return lire(chemin(cle[0], cle[1]), null);
	}

	@Override
	public boolean exists(String cleUnique) {
		String[] cle = splitKey(cleUnique);
		return contient(chemin(cle[0], cle[1]));
	}

	@Override
	public void saveChamp(PersistentChamp champ, String valeur) {
		String noeud = champ.getNomNoeudPersistance();
		// Reuses the node name already recorded on the champ when it is set and was built by a
		// support of the same type; otherwise it is rebuilt.
		if (noeud == null || noeud.equals("") || champ.getTypeSupportPersistance() != getType()) {
			noeud = buildNodeKey(champ);
		}
		ecrire(chemin(noeud, CLE_VALEUR), valeur);
		// QUID and checksum are stored next to the value so that loadChamp returns the value only
		// while both still match the champ's current ones.
		ecrire(chemin(noeud, CLE_QUID), String.valueOf(champ.getQUID()));
		ecrire(chemin(noeud, CLE_CHECKSUM), champ.getChecksum());
	}

	@Override
	public String loadChamp(PersistentChamp champ) {
		String noeud = buildNodeKey(champ);
		// A missing entry reads as "" and fails the comparison, so the value is withheld and null
		// is returned.
		if (String.valueOf(champ.getQUID()).equals(lire(chemin(noeud, CLE_QUID), ""))
				&& String.valueOf(champ.getChecksum()).equals(lire(chemin(noeud, CLE_CHECKSUM), ""))) {
			return lire(chemin(noeud, CLE_VALEUR), null);
		}
		return null;
	}

	@Override
	public WDEntier readQuid(PersistentChamp champ) {
		String noeud = buildNodeKey(champ);
		// Only the checksum is compared here; the stored QUID is turned into a WDEntier, or null
		// is returned when it is absent.
		if (String.valueOf(champ.getChecksum()).equals(lire(chemin(noeud, CLE_CHECKSUM), ""))) {
			String quid = lire(chemin(noeud, CLE_QUID), null);
			if (quid != null)
				return new WDEntier(quid);
		}
		return null;
	}

	@Override
	public boolean delete() {
		return effacer();
	}

	@Override
	public void saveWindowLayout(String nomFenetre, String largeurEnTetes, String largeurEnClef, String ligneFiltres, String checksum) {
		ecrire(chemin(nomFenetre, CLE_LARGEUR_ENTETES), largeurEnTetes);
		ecrire(chemin(nomFenetre, CLE_LARGEUR_CLEF), largeurEnClef);
		ecrire(chemin(nomFenetre, CLE_FILTRES), ligneFiltres);
		ecrire(chemin(nomFenetre, CLE_CHECKSUM), checksum);
	}

	@Override
	public WDEntier[] loadWindowLayout(WDFenetre fenetre) {
		String noeud = buildNodeKey(fenetre);
		// A missing or different checksum returns null, so no layout saved for another checksum is
		// applied.
		if (!String.valueOf(fenetre.getChecksum()).equals(lire(chemin(noeud, CLE_CHECKSUM), ""))) {
			return null;
		}
		// Slots 0–1 hold the header widths, 2–3 the key widths and 4 the filter line; slots whose
		// entry is missing stay null.
		WDEntier[] valeurs = new WDEntier[5];
		lireLargeurs(chemin(noeud, CLE_LARGEUR_ENTETES), valeurs, 0);
		lireLargeurs(chemin(noeud, CLE_LARGEUR_CLEF), valeurs, 2);
		valeurs[4] = lireEntier(chemin(noeud, CLE_FILTRES));
		return valeurs;
	}

	@Override
	public void saveFieldStyle(String nomChamp, String quid, String police, String taille, String style, String couleur,
			String couleurFond, String nomChampPersistance, boolean passageNiveau1) {
		// The first pass stores the QUID and nomChampPersistance (under the checksum key) at the
		// field's node; the level-1 pass stores the five style values.
		if (!passageNiveau1) {
			ecrire(chemin(nomChamp, CLE_QUID), quid);
			ecrire(chemin(nomChamp, CLE_CHECKSUM), nomChampPersistance);
		}
		else {
			String[] valeurs = {police, taille, style, couleur, couleurFond};
			for (int i = 0; i < CLES_STYLE.length; i++)
				ecrire(chemin(nomChamp, CLES_STYLE[i]), valeurs[i]);
		}
	}

	@Override
	public WDEntier[] loadFieldStyle(PersistentNode noeud) {
		String nomNoeud = buildNodeKey(noeud);
		WDEntier[] resultat = new WDEntier[CLES_STYLE.length];
		for (int i = 0; i < CLES_STYLE.length; i++)
			resultat[i] = lireEntier(chemin(nomNoeud, CLES_STYLE[i]));
		return resultat;
	}

	@Override
	public void saveFlags(String largeurEnTetes, String largeurEnClef, boolean ligneFiltres, boolean lignesGuides,
			boolean modeSimple, boolean colonnesVisibles) {
		// Width and filter entries are written only when colonnesVisibles is true; the three flags
		// are always written, as "1" or "0".
		if (colonnesVisibles) {
			ecrire(chemin(NOEUD_OPTIONS, CLE_LARGEUR_ENTETES), largeurEnTetes);
			ecrire(chemin(NOEUD_OPTIONS, CLE_LARGEUR_CLEF), largeurEnClef);
			ecrire(chemin(NOEUD_OPTIONS, CLE_FILTRES), ligneFiltres ? "1" : "0");
		}
		ecrire(chemin(NOEUD_OPTIONS, CLE_GUIDES), lignesGuides ? "1" : "0");
		ecrire(chemin(NOEUD_OPTIONS, CLE_MODE_SIMPLE), modeSimple ? "1" : "0");
		ecrire(chemin(NOEUD_OPTIONS, CLE_COLONNES), colonnesVisibles ? "1" : "0");
	}

	@Override
	public WDEntier[] loadStoredLayout() {
		// Same slots 0–4 as loadWindowLayout, plus 5 for guides, 6 for simple mode and 7 for
		// visible columns; each entry that cannot be read stays null.
		WDEntier[] resultat = new WDEntier[8];
		lireLargeurs(chemin(NOEUD_OPTIONS, CLE_LARGEUR_ENTETES), resultat, 0);
		lireLargeurs(chemin(NOEUD_OPTIONS, CLE_LARGEUR_CLEF), resultat, 2);
		resultat[4] = lireEntier(chemin(NOEUD_OPTIONS, CLE_FILTRES));
		resultat[5] = lireEntier(chemin(NOEUD_OPTIONS, CLE_GUIDES));
		resultat[6] = lireEntier(chemin(NOEUD_OPTIONS, CLE_MODE_SIMPLE));
		resultat[7] = lireEntier(chemin(NOEUD_OPTIONS, CLE_COLONNES));
		return resultat;
	}

	private WDEntier lireEntier(String chemin) {
		String s = lire(chemin, null);
		// WDEntier receives the raw stored text; an absent entry gives null.
		return s != null ? new WDEntier(s) : null;
	}

	private void lireLargeurs(String chemin, WDEntier[] resultat, int indice) {
		String s = lire(chemin, null);
		if (s != null) {
			String[] largeurs = s.split(SEPARATEUR_LARGEURS);
			// Fewer than two parts, e.g. "120", leaves both slots null; extra parts are ignored,
			// so "120;80;5" fills in 120 and 80.
			if (largeurs.length >= 2) {
				resultat[indice] = new WDEntier(largeurs[0]);
				resultat[indice + 1] = new WDEntier(largeurs[1]);
			}
		}
	}
}
