/*
 * Keeps a static registry that maps normalized resource names to Android raw resource ids, and
 * uses it to find, open, extract and export those resources. registerResource fills resourceIds,
 * and lookupId reads it back, first by exact key and then by matching file name and extension.
 * extractResource copies one raw resource to a file, expanding a leading path prefix to a device
 * directory, and exportResources repeats that for every plain name matching a wildcard. Typefaces
 * are kept separately: an asset path is registered first and turned into a Typeface the first time
 * it is requested.
 */
package fr.pcsoft.wdjava.core.ressources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.exception.WDException;
import fr.pcsoft.wdjava.core.util.SystemInfo;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.platform.compat.DisplayHelper;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Pattern;

public class ResourceStore
{
	/**
	 * Each constant is built once at class load by passing its literal through toCharsXor and then
	 * decodeChars.
	 */
	private final static String prefixApp = decodeChars(toCharsXor(""));
	public static final String rawFolder = decodeChars(toCharsXor(""));
	public final static String drawableFolder = decodeChars(toCharsXor(""));
	private final static String prefixStorage = decodeChars(toCharsXor(""));
	public final static String stringFolder = decodeChars(toCharsXor(""));
	public final static String fontFolder = decodeChars(toCharsXor(""));
	public final static String mediaFolder = decodeChars(toCharsXor(""));
	private final static String prefixDefault = decodeChars(toCharsXor(""));
	public final static String packageKeyPrefix = decodeChars(toCharsXor(""));
	public final static String fileSuffix = decodeChars(toCharsXor(""));
	public final static String defaultName = decodeChars(toCharsXor(""));
	private final static String prefixCache = decodeChars(toCharsXor(""));
	public final static String assetFolder = decodeChars(toCharsXor(""));
	public final static String qualifierMarker = decodeChars(toCharsXor(""));
	public final static String resourceDirName = decodeChars(toCharsXor(""));

	/**
	 * Methods read this table by index, so reordering entries changes which text each method
	 * formats, logs or matches.
	 */
	private final static String [] STR = {
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor(""))
	};

	/**
	 * Keys are stored after StringUtils.normalizeKey and values are raw resource ids; keys holding
	 * '/' or '\' are kept but are left out of name listing and wildcard export.
	 */
	private static final HashMap<String,Integer> resourceIds = new HashMap<String, Integer>();
	/**
	 * Stays null until the first registerTypeface call; a value starts as an asset path string and
	 * becomes a Typeface once loadTypeface succeeds.
	 */
	private static HashMap<String,Object> typefaceCache = null;

	/**
	 * XORs each char in place with a mask picked by index % 5, so the caller's array is changed;
	 * for example index 7 gives 7 % 5 = 2 and mask 5+87 = 92; the result is interned.
	 */
	private static String decodeChars(char [] tbChar)
	{
		for (int index=0,nbChar = tbChar.length;nbChar>index;index++) {
			int mask;
			switch (index % 5) {
				case 0: mask = 3+1;
					break;
				case 1: mask = 0+47;
					break;
				case 3: mask = 3+55;
					break;
				case 2: mask = 5+87;
					break;
				default: mask = 'A'+19;
					break;
			}
			tbChar[index] ^= mask;
    	}
		return new String(tbChar).intern();
	}
	/**
	 * Only a one-char input is XORed here with 'A'+19, so it is then XORed a second time by
	 * decodeChars with the index-0 mask of 4; longer inputs pass through unchanged.
	 */
	private static char [] toCharsXor(String chaine)
	{
		char [] tbChar = chaine.toCharArray();
		if (tbChar.length==1)
			tbChar[0] ^= 'A'+19;
		return tbChar;
	}

	/**
	 * Joins the plain registered names with STR[11], in HashMap order, so the order is not fixed;
	 * returns an empty string when nothing qualifies.
	 */
	public final static String getResourceNames()
	{
		StringBuilder sb = new StringBuilder();
		for(String name : resourceIds.keySet()) {
			if (isPlainName(name)) {
				if (sb.length() > 0)
					sb.append(STR[11]);
				sb.append(name);
			}
		}
		return sb.toString();
	}

	/**
	 * Méthode retournant l'identifiant de la ressource
	 * @param pNomRessource le nom de la ressource
	 * @param pType le type de la ressource (exemple string ou drawable)
	 * @return int l'identifiant de la ressource
	 */
	private static int findResourceId(String pNomRessource, String pType)
	{
		Resources res = WDAppManager.getResources();
		String packageName = WDAppManager.getContext().getPackageName();
		// On récupère l'identifiant de la ressource
		int iResourceId = res.getIdentifier(pNomRessource, pType, packageName);		
		// Si la ressource n'est pas trouvée, on passe par le lien complet
		if (iResourceId==0)	{
			String lien = StringUtils.format(STR[3],
					new String[]{packageName, pType, pNomRessource});
			iResourceId = res.getIdentifier(lien, null, null);
		}
		return iResourceId;
	}
	
	/**
	 * Registering the same normalized name again replaces any Typeface already loaded with the new
	 * asset key, so the next load reads the asset again.
	 */
	public final static void registerTypeface(String pNomFont, String pCleTypeface)
	{
		if (null==typefaceCache)
			typefaceCache = new HashMap<>();
		typefaceCache.put(StringUtils.normalizeKey(pNomFont), pCleTypeface);
	}

	/**
	 * Returns null when no font was ever registered or the name is unknown. On a load failure the
	 * entry is removed, so later calls return null without trying the asset again.
	 */
	public final static Typeface loadTypeface(String pNomFont)
	{
		if (null!=typefaceCache) {
			String cleFont = StringUtils.normalizeKey(pNomFont);
			Object cleOuTypeface = typefaceCache.get(cleFont);
			Typeface typeface = null;
			if (null!=cleOuTypeface) {
				if (cleOuTypeface instanceof Typeface)
					typeface = (Typeface) cleOuTypeface;
				else {
					try {
						typeface = Typeface.createFromAsset(WDAppManager.getAssets(), cleOuTypeface.toString());
						typefaceCache.put(cleFont, typeface);
					} catch (Exception e) {
						DebugLog.error(STR[2],e);
						typefaceCache.remove(cleFont);
					}
				}
			}
			return typeface;
		}
		return null;
	}

	/**
	 * A registered id above 0 gives a URI made of STR[1], the project root package and the id.
	 * Otherwise a network URL, or a name containing STR[0] after position 0, is parsed as it is,
	 * and anything else becomes a file URI only if that file exists. The result is null in every
	 * other case.
	 */
	public final static Uri getUri(String pNomElement)
	{
		Uri uri = null;
		int idRessource = lookupId(pNomElement);
		if (idRessource>0)
			uri = Uri.parse(STR[1]+WDProjet.getInstance().getPackageRacine()+"" + idRessource);
		else {
			if (URLUtil.isNetworkUrl(pNomElement) || pNomElement.indexOf(STR[0])>0) {
				uri = Uri.parse(pNomElement);
			}
			else {
				File fichier = FileUtils.getFile(pNomElement);
				if (fichier.exists())
					uri = Uri.fromFile(fichier);
			}
		}
		return uri;
	}

	public final static void registerResource(String pNomUri, int pIdRessource, String pRaw)
	{
		// The id is registered before any extraction, because extractResource looks the name up
		// again and throws if it is absent.
		resourceIds.put(StringUtils.normalizeKey(pNomUri),pIdRessource);
		// Si un chemin est fourni, on y extrait la ressource
		if (!StringUtils.isEmpty(pRaw))
		{
			try
			{
				extractResource(pNomUri, pRaw, StringUtils.isEmpty(pRaw));
			}
			catch(FileException e)
			{
				// Extraction errors are only logged, so registration still succeeds when the copy
				// fails.
				DebugLog.error(STR[10]+pNomUri, e);
			}
		}
	}

	/**
	 * Throws FileException if the name is not registered, if the raw resource is missing, or on
	 * any I/O error.
	 */
	public final static void extractResource(String pNomUri, String pCheminFichier, boolean pRemplacerSiExiste) throws FileException
	{
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		int resourceId = lookupId(pNomUri);
		if (resourceId==-1) // La ressource n'existe pas dans le projet
			throw new FileException(MessageFormatter.formatMessage(STR[5],
					pNomUri),
					MessageFormatter.getMessage(STR[6]));
		try
		{
			File fichier = null;
			// With an empty path, the resource name itself is used as the target path.
			if (pCheminFichier.equals("")) // Si aucun chemin n'est renseigné, on prend celui par défaut
				pCheminFichier = pNomUri;
			else if (pCheminFichier.indexOf('#')>=0) { // Remplacement de préfixe

				// Prefixes are tested in the order default, app, cache, storage, and only the
				// first one the path starts with is replaced, because of the break below.
				for (int i = 0; i < 4; i++) {
					String prefix;
					switch (i) {
						case 1:
							prefix = prefixApp;
							break;
						case 2:
							prefix = prefixCache;
							break;
						case 3:
							prefix = prefixStorage;
							break;
						default:
							prefix = prefixDefault;
							break;
					}
					if (pCheminFichier.startsWith(prefix)) {
						File repRacine;
						switch (i) {
							case 1:
								repRacine = WDAppManager.getApplicationDirectory();
								break;
							case 2:
								repRacine = SystemInfo.getCacheDirectory();
								break;
							case 3: {
								String path = null;
								try {
									// A WDException from the storage query is ignored, and an
									// empty path falls back to STR[4] under the storage directory.
									path = DisplayHelper.getInstance().getStoragePath();
								} catch (WDException ignored) {
								}
								if (StringUtils.isEmpty(path))
									repRacine = new File(WDAppManager.getStorageDirectory(), STR[4]);
								else
									repRacine = new File(path);
								break;
							}
							default:
								repRacine = WDAppManager.getApplicationDirectory();
								break;
						}
						// With a null root the prefix is removed, not replaced, leaving the rest
						// of the path as it is.
						String repRacineS = repRacine != null ? FileUtils.withTrailingSeparator(repRacine.getPath()) : "";
						pCheminFichier = StringUtils.replace(pCheminFichier,
								prefix,
								repRacineS);
						break;
					}
				}
			}
			fichier = FileUtils.getFile(pCheminFichier);
			if (fichier.exists())
			{			
				// If the target is an existing directory, the file is created inside it, named
				// with the name and extension of pNomUri; an existing file is left untouched
				// unless pRemplacerSiExiste is true.
				if (fichier.isDirectory())
					fichier = new File(fichier,FileUtils.extractPath(pNomUri,
							FileUtils.PARTIE_NOM | FileUtils.PARTIE_EXTENSION));
				else if (!pRemplacerSiExiste)
					return;
			}
			File dir = fichier.getParentFile();
			if (dir!=null)
			{
				// The result of mkdirs is not checked; a failure shows up later as an IOException
				// when the file is created or opened.
				if (!dir.exists())
					dir.mkdirs();
			}
			fichier.createNewFile();
			bis = new BufferedInputStream(WDAppManager.getResources().openRawResource(resourceId));
			bos = new BufferedOutputStream(new FileOutputStream(fichier));
			byte [] tampon = new byte [4*1024];     //Taille du buffer 4k
		    //Lecteur du flux d'entrée
		    int nb = 0;
		    // read returns -1 at end of stream, so the loop copies chunks of up to 4 KB until
		    // then.
		    while ( (nb = bis.read(tampon)) > 0 )
		    	bos.write( tampon, 0, nb );
		    bos.flush();
		}
		catch (IOException e)
		{
			throw new FileException(MessageFormatter.formatMessage(STR[5],
					pNomUri), e.getMessage());
		}
		catch (Resources.NotFoundException e)
		{
			throw new FileException(MessageFormatter.formatMessage(STR[5],
					pNomUri),
					MessageFormatter.getMessage(STR[6]));
		}
		finally
		{
			// The output is closed before the input, and errors on close are swallowed so they
			// cannot hide an earlier exception.
			if (bos!=null)
			{
				try
				{
					bos.close();
				}
				catch (IOException e){}
			}
			if (bis!=null)
			{
				try
				{
					bis.close();
				}
				catch (IOException e){}
			}
		}	    
	}
	
	/**
	 * A name with no '*' or '?' extracts that single resource and returns 1. Otherwise the
	 * wildcard becomes a case-insensitive, DOTALL regex, each plain registered name that fully
	 * matches it is extracted with replacement, and the count is returned. For example "*.png"
	 * counts "logo.png" but skips "image/logo.png".
	 */
	public final static int exportResources(String pTypeRessources, String pCheminDossier) throws FileException
	{
		int nbRessource = 0;
		Pattern pattern = null;
		boolean extractAllResource = false;
		if (pTypeRessources.indexOf('*')>=0|| pTypeRessources.indexOf('?')>=0) {
			extractAllResource = pTypeRessources.equals("");
			if (!extractAllResource)
				pattern = Pattern.compile(StringUtils.wildcardToRegex(pTypeRessources,true), Pattern.DOTALL|Pattern.CASE_INSENSITIVE);
		}
		else {
			// Nom sans joker : extraction d'une seule ressource
			extractResource(pTypeRessources,pCheminDossier, true);
			return 1;
		}
		File dirFile = FileUtils.getFile(pCheminDossier);
		// The folder must either already be a directory or not exist and be created here; an
		// existing regular file at that path throws with STR[12].
		if ((!dirFile.exists() || dirFile.isDirectory()) && (dirFile.exists() || dirFile.mkdirs())) {
			for(String nomRessource : resourceIds.keySet()) {
				if (isPlainName(nomRessource)) {
					if (extractAllResource)	{
						extractResource(nomRessource, pCheminDossier, true);
						nbRessource++;
					}
					else if (pattern!=null) {
						if (pattern.matcher(nomRessource).matches()) {
							extractResource(nomRessource, pCheminDossier, true);
							nbRessource++;
						}
					}
				}
			}
		}
		else
			throw new FileException(MessageFormatter.formatMessage(STR[12], pCheminDossier));
		return nbRessource;
	}
	
	public final static int lookupId(String pUri)
	{
		if (resourceIds==null)
			return -1;
		// A leading STR[9] is dropped before normalizing.
		if (pUri.startsWith(STR[9]))
			pUri = pUri.substring(STR[9].length());
		String nomId = StringUtils.normalizeKey(pUri);
		// Suppression du qualificatif situé entre le marqueur et l'extension
		int posMarqueurType = nomId.indexOf(qualifierMarker);
		// Text from the marker up to the first '.' after it is deleted, marker included, so
		// qualified variants resolve to the base key; a marker at position 0, or one with no '.'
		// after it, leaves the key unchanged.
		if (posMarqueurType>0) {
			int posExtension = nomId.indexOf('.',posMarqueurType);
			if (posExtension > 0) {
				StringBuilder sbTmp = new StringBuilder(nomId);
				sbTmp.delete(posMarqueurType, posExtension);
				nomId = sbTmp.toString();
			}
		}
		Integer id = resourceIds.get(nomId);
		if (id!=null)
			return id;
		// A name that contains a path separator can never equal a file name alone, so the scan
		// below is skipped.
		if (nomId.indexOf('/')!=-1 || nomId.indexOf('\\')!=-1) // Si le nom contient des caractères particuliers on quitte tout de suite
			return -1;
		// Fallback: compares the name and extension of each key, ignoring case; if several keys
		// share them, HashMap order decides which id is returned.
		for(String nom : resourceIds.keySet())
		{
			if (FileUtils.extractPath(nom,
					FileUtils.PARTIE_NOM | FileUtils.PARTIE_EXTENSION).equalsIgnoreCase(nomId))
			{		
				id = resourceIds.get(nom);
				if (id!=null)
					return id;
			}
		}
		return -1;
	}

	/**
	 * Does not use the registry: the name goes through CoreUtils.toResourceName, gets STR[14]
	 * appended unless pExactName, and is looked up under type STR[15]; empty or unknown names give
	 * null.
	 */
	public final static InputStream openResourceStream(String pUri, boolean pExactName)
	{
		InputStream is = null;
		if (!StringUtils.isEmpty(pUri)) {
			pUri = CoreUtils.toResourceName(pUri);
			if (!pExactName)
				pUri = pUri + STR[14];
			Context context = WDAppManager.getContext();
			Resources res = context.getResources();
			int id = res.getIdentifier(pUri, STR[15], context.getPackageName());
			if (id > 0)
				is = res.openRawResource(id);
		}
		return is;
	}
	

	/**
	 * Permet d'accéder directement à la ressource binaire en spécifiant le vrai nom de la ressource
	 * @param name le nom de la ressource
	 * @return null s'il y a une erreur
	 */
	public static InputStream openRegisteredResource(String name)
	{
		InputStream is = null;
		// Unlike the other checks, id 0 is accepted here; any failure to open is logged and null
		// is returned.
		int iRessource = lookupId(name);
		if (iRessource>=0)
		{
			try
			{
				is = WDAppManager.getResources().openRawResource(iRessource);
			}
			catch (Exception e)
			{
				DebugLog.error(STR[7] + name, e);
			}
		}
		return is;
	}

	public final static Drawable loadDrawable(String pNomImage)
	{
		Drawable drawable = null;
		int id = getDrawableId(pNomImage);
		// Ids of 0 or below are logged with STR[16] and give null.
		if (id>0)
			drawable = WDAppManager.getResources().getDrawable(id);
		else
			DebugLog.log(STR[16]+pNomImage);
		return drawable;
	}
	public final static int getDrawableId(String pNomImage)
	{
		// Uses resource type STR[8], with the same fallback to a fully qualified name as any other
		// lookup.
		return findResourceId(pNomImage,STR[8]);
	}

	public final static int getStringId(String pNomString)
	{
		// Uses resource type STR[13]; returns 0 when the string is not found.
		return findResourceId(pNomString,STR[13]);
	}

	/**
	 * Methode permettant de savoir si le nom de la ressource est un nom commun ou système (ex image/logo.png)
	 * @param pNomRessource le nom a vérifier
	 * @return true si la ressource est simple false sinon
	 */
	private final static boolean isPlainName(String pNomRessource)
	{
		// Both '/' and '\' count as separators, so either path style makes a name non-plain.
		return (pNomRessource.indexOf('/')<0 && pNomRessource.indexOf('\\')<0);
	}
}
