package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Contexte HF de l'application : les fichiers de données déclarés et leurs alias, trouvés par leur nom sans
 * tenir compte de la casse ni des accents, et le répertoire des données.
 */
public final class WDHF_Contexte
{
	/**
	 * Created once when the class loads and shared by the whole application.
	 */
	private static final WDHF_Contexte instance = new WDHF_Contexte();

	private final Map<String, HFFile> files = new HashMap<String, HFFile>();
	private final Map<String, HFFile> aliases = new HashMap<String, HFFile>();

	private WDHF_Contexte()
	{
	}

	public static WDHF_Contexte getInstance()
	{
		return instance;
	}

	private static String cle(String name)
	{
		// A null name gets a fixed key, so lookups with null do not throw here.
		return name == null ? "" : StringUtils.normalizeKey(name);
	}

	/**
	 * Déclare un fichier ; le fichier qu'il remplace est fermé.
	 */
	public synchronized void addFile(HFFile file)
	{
		HFFile ancien = files.put(cle(file.getName()), file);
		// The identity test keeps a file declared twice from being closed right after it is
		// registered.
		if (ancien != null && ancien != file)
			ancien.close();
	}

	public synchronized HFFile findFile(String name)
	{
		return files.get(cle(name));
	}

	public synchronized HFFile findAlias(String name)
	{
		return aliases.get(cle(name));
	}

	/**
	 * Fichier (ou alias) de ce nom.
	 *
	 * @param name          nom du fichier
	 * @param signalMissing signaler une erreur si le fichier n'est pas déclaré (sinon null est renvoyé)
	 */
	public HFFile getFile(String name, boolean signalMissing)
	{
		// An alias takes precedence over a file of the same name.
		HFFile file = findAlias(name);
		if (file == null)
			file = findFile(name);
		// Each lookup takes the lock separately. An undeclared name returns null whether or not an
		// error is signalled.
		if (file == null && signalMissing)
			WDErreurManager.signalerErreur(name);
		return file;
	}

	/**
	 * Répertoire des données : le répertoire de l'application.
	 */
	public String getDataDirectory()
	{
		return WDAppManager.getApplicationDirectory().getPath();
	}
}
