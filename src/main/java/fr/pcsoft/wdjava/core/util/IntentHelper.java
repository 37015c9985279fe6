/*
 * Launches Android activities for the running application: viewing a URI or local file, sharing
 * text or files through the system chooser, and opening an application's details screen. Each
 * entry point builds an Intent, then starts it from the current activity or the application
 * context. Intent actions, types, extra keys, separators and message identifiers come from a
 * string table that is filled once at class load through decode, so every method depends on that
 * static initialisation having run.
 */
package fr.pcsoft.wdjava.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDException;
import fr.pcsoft.wdjava.core.ressources.ResourceStore;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDIntegerType;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ui.activite.ActiviteManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IntentHelper
{
	/**
	 * Marker for local documents in viewUri; a URI whose part up to and including the first colon
	 * matches it, ignoring case, or that has no colon at all, takes the file branch.
	 */
	private final static String DEFAULT_PREFIX;

   private static final String[] strings;

   /**
    * Runs once at class load, before any static method, so the indices 0 to 25 used elsewhere must
    * stay within this table.
    */
   static
   {
   	String[] ss = new String[26];
   	DEFAULT_PREFIX = decode(toCharArray(""));
   	ss[0] = decode(toCharArray(""));
   	ss[1] = decode(toCharArray(""));
   	ss[2] = decode(toCharArray(""));
   	ss[3] = decode(toCharArray(""));
   	ss[4] = decode(toCharArray(""));
   	ss[5] = decode(toCharArray(""));
   	ss[6] = decode(toCharArray(""));
   	ss[7] = decode(toCharArray(""));
   	ss[8] = decode(toCharArray(""));
   	ss[9] = decode(toCharArray(""));
   	ss[10] = decode(toCharArray(""));
   	ss[11] = decode(toCharArray(""));
   	ss[12] = decode(toCharArray(""));
   	ss[13] = decode(toCharArray(""));
   	ss[14] = decode(toCharArray(""));
   	ss[15] = decode(toCharArray(""));
   	ss[16] = decode(toCharArray(""));
   	ss[17] = decode(toCharArray(""));
   	ss[18] = decode(toCharArray(""));
   	ss[19] = decode(toCharArray(""));
   	ss[20] = decode(toCharArray(""));
   	ss[21] = decode(toCharArray(""));
   	ss[22] = decode(toCharArray(""));
   	ss[23] = decode(toCharArray(""));
   	ss[24] = decode(toCharArray(""));
   	ss[25] = decode(toCharArray(""));
   	strings = ss;
   }

   public static final void viewUri(String uri) throws WDException
	{
		final Intent intentUri = new Intent();
		intentUri.setAction(strings[2]);

		final int nPos = uri.indexOf(':');
		// The prefix keeps the colon: "scheme:rest" gives "scheme:". A path with no colon gets
		// DEFAULT_PREFIX, so bare paths are opened as files.
		String prefixe = nPos >= 0 ? uri.substring(0, nPos + 1) : DEFAULT_PREFIX;

		if (prefixe.equalsIgnoreCase(DEFAULT_PREFIX))
		{
			// The match is case-sensitive here, unlike the test above, and it removes the prefix
			// plus one more character only when something remains after them.
			if (uri.startsWith(DEFAULT_PREFIX) && uri.length() > DEFAULT_PREFIX.length()+1)
			{
				// Suppression du préfixe
				uri = uri.substring(DEFAULT_PREFIX.length()+1);
			}

			// C'est un document
			final File file = FileUtils.getFile(uri);
			if (!file.exists())
			{
				// Le fichier n'existe pas
				throw new WDException(MessageFormatter.formatMessageNoArgs(strings[15]));
			}

			final String mimeType = FileUtils.getMimeType(file);
			// An empty MIME type means no type could be derived from the file, so the user picks
			// one of four choices instead of the intent getting a type.
			if (mimeType.equals(""))
			{
				// Le type mime est inconnu, on propose une liste
				final AlertDialog.Builder builder = new AlertDialog.Builder(ActiviteManager.getActiviteCourante());
				builder.setCancelable(true);
				builder.setTitle(MessageFormatter.formatDialogMessage(strings[20]));

				// The lock id sits in a one-element array so DismissListener gets the same id that
				// waitFor uses below.
				final int[] dialogLockResult = new int[]{ThreadLock.newLock()};
				// The listener receives the same intentUri instance that is started at the end of
				// this method.
				final FileOpenClickListener listener = new FileOpenClickListener(intentUri,file);
				builder.setItems(new String[]{
						MessageFormatter.formatDialogMessage(strings[21]),
						MessageFormatter.formatDialogMessage(strings[14]),
						MessageFormatter.formatDialogMessage(strings[19]),
						MessageFormatter.formatDialogMessage(strings[17]),
					}, listener);

				final AlertDialog dialog = builder.create();
				dialog.setOnDismissListener(new DismissListener(dialogLockResult));
				dialog.show();
				// Attente de la fermeture du dialogue
				ThreadLock.waitFor(0L, dialogLockResult[0], 3, null);
			}
			else
			{
				intentUri.setDataAndType(Uri.fromFile(file), mimeType);
			}
		}
		else
		{
			final Uri uriDonnee = Uri.parse(uri);
			final String type = uriDonnee.getScheme();
			// Only these schemes replace the action; any other scheme keeps the action set when
			// the intent was created.
			if (type.equals(strings[22]))
			{
				intentUri.setAction(strings[23]);
			}
			else if (type.equals(strings[24]) || type.equals(strings[16]))
			{
				intentUri.setAction(strings[25]);
			}
			intentUri.setData(uriDonnee);
		}

		try
		{
			ActiviteManager.getActiviteCourante().startActivity(intentUri);
		}
		catch (final android.content.ActivityNotFoundException ex)
		{
			// Application non trouvé
			throw new WDException(MessageFormatter.formatMessageNoArgs(strings[18]));
		}
	}

   /**
    * Permet d'afficher le menu de partage système
    */
   public final static void share(WDObjet ...objects) throws FileException
   {
   	int nDebut = 0;
   	int nNb = objects.length;

   	int optionAffichage = MODE_FILE;
   	// The first argument is read as a mode only when more than one argument is given. For example,
   	// share(2, "a", "b") gives mode 2, nDebut 1 and nNb 2, while a single argument is always
   	// treated as content.
   	if (objects.length > 1 && objects[0].checkType(WDIntegerType.class) != null)
		{
   		optionAffichage = objects[0].getInt();
   		nNb--;
   		nDebut = 1;
		}
   	
   	final Intent shareIntent = new Intent();
   	if (optionAffichage == MODE_TEXT)
   	{
   		shareIntent.setAction(strings[9]);
   		shareIntent.setType(strings[4]);
   		String shareLabelText = null;   		
   		if (nNb > 1)
   		{
   			final StringBuilder texte = new StringBuilder();
   			// Items are joined with a separator placed between them but not before the first: "a",
   			// "b" gives "a", then the separator, then "b".
   			for (int i = nDebut, nSize = objects.length; i < nSize; i++)
				{
   				if (i > nDebut)
   				{
   					texte.append(strings[5]);
   				}
   				texte.append(objects[i].getString());   				
				}
   			shareLabelText = texte.toString();
   		}
   		else
			{
   			shareLabelText = nNb > 0 ? objects[nDebut].getString() : "";// $NON-NLS-1$
			}
   		shareIntent.putExtra(strings[10], shareLabelText);	      
   	}
   	else if (optionAffichage == MODE_FILE)
   	{
   		// Any count other than one takes this branch, including zero.
   		if (nNb != 1)
   		{
   			// Cas plusieurs fichiers
		   	shareIntent.setAction(strings[13]);
		   	
				final ArrayList<Uri> listeUri = new ArrayList<>();
				final String[] listeTypes = new String[nNb];
				for (int i = nDebut, nSize = objects.length; i < nSize; i++)
				{
					final File file = FileUtils.getFile(objects[i].getString());
					if (!file.exists())
					{
						// Le fichier n'existe pas
						throw new FileException(MessageFormatter.formatMessage(strings[11],file.getPath()));
					}
					if (WDAppManager.isApplicationFile(file))
					{
						// Le fichier fait partie de l'application
						throw new FileException(MessageFormatter.formatMessage(strings[8],file.getPath()));
					}
					listeUri.add(ResourceStore.getUri(file.getPath()));
					
					// Each pass either adds one URI or throws, so size()-1 equals the item's
					// position and keeps listeTypes aligned with listeUri.
					listeTypes[listeUri.size()-1] = FileUtils.getMimeType(file);
				}
				
				// On détermine la racine la plus petite possible
				String mimeType = listeTypes[0];
				// The root includes the slash, so "image/png" gives "image/". A type with no
				// slash, or one starting with a slash, gives null, and then any mismatch falls
				// back to the generic type.
				final String semiMimeType = mimeType.indexOf('/')>0?mimeType.substring(0, mimeType.indexOf('/')+1):null;
			
				// With "image/png" and "image/jpeg" the types differ but share "image/", so
				// mimeType becomes a value built from that root. Adding "text/plain" fails the
				// root test and stops the loop at the generic type.
				for (int i = 1; i < nNb; i++)
				{
					if (!mimeType.equals(listeTypes[i])) 
					{
						if (semiMimeType == null)
						{
							mimeType = strings[3];
							break;
						}
						
						// Compare s'il ont leur racine commune
						if (!listeTypes[i].startsWith(semiMimeType))
						{
							mimeType = strings[3];
							break;
						}
						mimeType = semiMimeType + "";// $NON-NLS-1$
					}
				}
				shareIntent.setType(mimeType);		   	
		   	
		   	shareIntent.putParcelableArrayListExtra(strings[6], listeUri);
   		}
   		else
   		{
   			// Cas un seul fichier
   			shareIntent.setAction(strings[9]);
   			final File file = FileUtils.getFile(objects[nDebut].getString());
   			if (!file.exists())
   			{
   				// Le fichier n'existe pas
   				throw new FileException(MessageFormatter.formatMessage(strings[11],file.getPath()));
   			}
   			if (WDAppManager.isApplicationFile(file))
   			{
   				// Le fichier fait partie de l'application
   				throw new FileException(MessageFormatter.formatMessage(strings[8],file.getPath()));
   			}
   			shareIntent.setType(FileUtils.getMimeType(file));
   	   	
   			// Unlike the several-file branch, which goes through ResourceStore.getUri, the single
   			// file is passed as a plain file URI.
   			shareIntent.putExtra(strings[6], Uri.fromFile(file));
   		}
   	}
   	else
   	{
   		WDErreurManager.reportError(new String[]{MessageFormatter.formatMessageNoArgs(strings[12])});
   	}
   	
   	// On vérifie si une application est connue pour traiter la demande
   	final Activity activity = ActiviteManager.getActiviteCourante();
   	final PackageManager packageManager = activity.getPackageManager();
		// Checking for a handler first means an unhandled share raises FileException instead of
		// showing an empty chooser.
		final List<ResolveInfo> listeApps = packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY); 

		if (listeApps == null || listeApps.isEmpty())
		{
			throw new FileException(MessageFormatter.formatMessageNoArgs(strings[7]));
		}
		
		String titre = WDProjet.getInstance().getTitreSuivant();
		// A null next title falls back to an empty chooser title.
		activity.startActivity(Intent.createChooser(shareIntent, titre == null ? "" : titre));// $NON-NLS-1$
   }
	
   /**
    * Permet d'afficher le détail d'une application.
    * @param appName Optionnel, si non renseigné, affiche les détails de l'application du projet en cours. 
    */
   public final static void openAppDetails(String appName)
   {
		final Intent settingsIntent = new Intent(strings[2]);
		// With no name, the running application's own package is shown.
		if (StringUtils.isEmpty(appName))
		{
			appName = WDAppManager.getApplicationInfo().packageName;
		}
	   settingsIntent.setData(Uri.parse(strings[0] + appName));
	   // The intent is started from the application context rather than an activity, and Android
	   // requires a new task for that.
	   settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
	   	WDAppManager.getContext().startActivity(settingsIntent);
		}
		catch (final android.content.ActivityNotFoundException ex)
		{
			// Application non trouvé
			DebugLog.error(strings[1], ex);
		}
   }
   	
	/**
	 * MODE_SEND has the same value as MODE_TEXT, and MODE_VIEW the same as MODE_FILE, so share
	 * cannot tell those pairs apart.
	 */
	private final static int MODE_NONE = 0;
	private final static int MODE_FILE = 1;
	private final static int MODE_TEXT = 2;
	private final static int MODE_SEND = 2;
	private final static int MODE_CHOOSER = 3;
	private final static int MODE_VIEW = 1;
	   
	private static char[] toCharArray(String s)
	{
		final char[] c = s.toCharArray();
		// Only one-character strings get this extra XOR. Combined with index 0 of decode, the net
		// effect on that character is 0x5e ^ 0x02 = 0x5c.
		if (c.length==1)
		{
			c[0] ^= 0x5e;
		}
		return	c;
	}
	
	/**
	 * Décode une chaîne par XOR avec une clé cyclique de 5 caractères.
	 */
	private static String decode(final char[] s)
	{
		for (int i = 0, nSize = s.length; nSize > i; i++)
		{		
			// The key repeats every five characters: index 7 has 7 % 5 = 2 and uses 0x74. The
			// array is changed in place before the String is built.
			switch (i%5)
			{
				case 0:	s[i] ^= 0x02;		break;
				case 1:	s[i] ^= 0x14;		break;
				case 2:	s[i] ^= 0x74;		break;
				case 3:	s[i] ^= 0x1d;		break;
				default:	s[i] ^= 0x5e;
			}
		}
		// Interning makes each entry the canonical pooled instance for its value.
		return new String(s).intern();
	}
}
