/*
 * Declares the back end that saves and reloads persistent data. Keys come in two forms. One is a
 * plain unique string, used by saveValue, loadValue, exists and splitKey. The other is built from
 * a PersistentNode by buildNodeKey and getNodeKey, with getRootKey at the top. Besides raw values,
 * it covers a field's value, a window's column layout, field styles and display flags, and the
 * stored layouts read back as WDEntier arrays.
 */
package fr.pcsoft.wdjava.persist;

import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.ui.PersistentNode;
import fr.pcsoft.wdjava.ui.champs.PersistentChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Support de persistance : mémorise et relit les valeurs des champs, la disposition des fenêtres,
 * les styles des champs et des options, rangés par noeud (fenêtre, champ) et clé.
 */
public interface PersistenceStore {
	void prepareWindow(WDFenetre fenetre);

	void flush();

	void prepareChamp(PersistentChamp champ, boolean sauvegarde);

	String buildPath(String chemin, PersistentChamp champ, String separateur);

	String getNodeKey(PersistentNode noeud);

	int getType();

	String buildNodeKey(PersistentNode noeud);

	void saveValue(String cleUnique, String valeur);

	void saveChamp(PersistentChamp champ, String valeur);

	void saveWindowLayout(String nomFenetre, String largeurEnTetes, String largeurEnClef, String ligneFiltres, String checksum);

	String[] splitKey(String cleUnique);

	WDEntier readQuid(PersistentChamp champ);

	boolean delete();

	boolean exists(String cleUnique);

	WDEntier[] loadFieldStyle(PersistentNode noeud);

	void saveFieldStyle(String nomChamp, String quid, String police, String taille, String style, String couleur,
			String couleurFond, String nomChampPersistance, boolean passageNiveau1);

	void saveFlags(String largeurEnTetes, String largeurEnClef, boolean ligneFiltres, boolean lignesGuides,
			boolean modeSimple, boolean colonnesVisibles);

	WDEntier[] loadStoredLayout();

	String getRootKey();

	String loadValue(String cleUnique);

	String loadChamp(PersistentChamp champ);

	WDEntier[] loadWindowLayout(WDFenetre fenetre);
}
