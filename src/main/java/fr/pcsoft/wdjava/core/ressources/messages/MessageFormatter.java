package fr.pcsoft.wdjava.core.ressources.messages;

import fr.pcsoft.wdjava.core.application.AppResources;
import fr.pcsoft.wdjava.core.application.ResourceKey;
import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Classe permettant la récupération des messages de l'exécution à partir de ResourceBundle, chargés selon la langue de la
 * locale courante.
 */
public class MessageFormatter
{
	private static ResourceBundle errorBundle		= null;
	private static ResourceBundle defaultBundle	= null;
	private static ResourceBundle titleBundle		= null;
	private static ResourceBundle messageBundle	= null;
	private static ResourceBundle plainBundle	= null;
	private static ResourceBundle dialogBundle = null;

	private static final String[] bundleNames = new String[7];

	static
	{
		bundleNames[0] = decodeChars(splitToChars(""));
		bundleNames[1] = decodeChars(splitToChars(""));
		bundleNames[2] = decodeChars(splitToChars(""));
		bundleNames[3] = decodeChars(splitToChars(""));
		bundleNames[4] = decodeChars(splitToChars(""));
		bundleNames[5] = decodeChars(splitToChars(""));
		bundleNames[6] = decodeChars(splitToChars(""));
	}

	private static Locale	locale	= new Locale(decodeChars(splitToChars("")));
	static
	{
		String build = AppResources.getValue(ResourceKey.BUILD, decodeChars(splitToChars("")));
		if(build == null)
		{
			DebugLog.log(decodeChars(splitToChars("")));
			build = decodeChars(splitToChars(""));
		}
		locale = new Locale(build);
	}

	public MessageFormatter()
	{
		super();
	}

	public static String getMessage(String pRessource)
	{
		String message = "";
		try
		{
			if(plainBundle == null)
			{
				plainBundle = ResourceBundle.getBundle(bundleNames[1] + locale.getLanguage().toLowerCase()
						+ bundleNames[3], locale);
			}
			message = plainBundle.getString(pRessource);
		}
		catch(MissingResourceException mre)
		{
		}
		return message;
	}

	/**
	 * Retourne le message correspondant à la clé dans la ressource. Il n'y a qu'un paramètre.
	 * 
	 * @param pRessource
	 *            Clé du message à récupérer
	 * @param pArg1
	 *            Valeur du paramètre à insérer {0}
	 * @return Le message paramétré, ou une chaîne vide si la clé est absente
	 */
	public static String formatMessage(String pRessource, String pArg1)
	{
		Object[] p = { pArg1 };
		String message = "";
		try
		{
			if(messageBundle == null)
			{
				messageBundle = ResourceBundle.getBundle(bundleNames[1] + locale.getLanguage().toLowerCase()
						+ bundleNames[0], locale);
			}
			message = MessageFormat.format(messageBundle.getString(pRessource), p);
		}
		catch(MissingResourceException mre)
		{
		}
		return message;
	}

	/**
	 * Retourne le message correspondant à la clé dans la ressource. Il y a deux paramètres.
	 * 
	 * @param pRessource
	 *            Clé du message à récupérer
	 * @param pArg1
	 *            Valeur du paramètre à insérer {0}
	 * @param pArg2
	 *            Valeur du paramètre à insérer {1}
	 * @return Le message paramétré, ou une chaîne vide si la clé est absente
	 */
	public static String formatMessage(String pRessource, String pArg1, String pArg2)
	{
		Object[] p = { pArg1, pArg2 };
		String message = "";
		try
		{
			if(messageBundle == null)
			{
				messageBundle = ResourceBundle.getBundle(bundleNames[1] + locale.getLanguage().toLowerCase()
						+ bundleNames[0], locale);
			}
			message = MessageFormat.format(messageBundle.getString(pRessource), p);
		}
		catch(MissingResourceException mre)
		{
		}
		return message;
	}

	public static String formatMessage(String pRessource, String pArg1, String pArg2, String pArg3)
	{
		Object[] p = { pArg1, pArg2, pArg3 };
		String message = "";
		try
		{
			if(messageBundle == null)
			{
				messageBundle = ResourceBundle.getBundle(bundleNames[1] + locale.getLanguage().toLowerCase()
						+ bundleNames[0], locale);
			}
			message = MessageFormat.format(messageBundle.getString(pRessource), p);
		}
		catch(MissingResourceException mre)
		{
		}
		return message;
	}

	public static String formatMessage(String pRessource, String pArg1, String pArg2, String pArg3, String pArg4)
	{
		Object[] p = { pArg1, pArg2, pArg3, pArg4 };
		String message = "";
		try
		{
			if(messageBundle == null)
			{
				messageBundle = ResourceBundle.getBundle(bundleNames[1] + locale.getLanguage().toLowerCase()
						+ bundleNames[0], locale);
			}
			message = MessageFormat.format(messageBundle.getString(pRessource), p);
		}
		catch(MissingResourceException mre)
		{
		}
		return message;
	}

	public static String getTitle(String pRessource)
	{
		String title = "";
		try
		{
			if(titleBundle == null)
			{
				titleBundle = ResourceBundle.getBundle(bundleNames[1] + locale.getLanguage().toLowerCase()
						+ bundleNames[6], locale);
			}
			title = titleBundle.getString(pRessource);
		}
		catch(MissingResourceException mre)
		{
		}
		return title;
	}

	public static String formatTitle(String pRessource, String pArg1)
	{
		Object[] p = { pArg1 };
		String title = "";
		try
		{
			if(dialogBundle == null)
			{
				dialogBundle = ResourceBundle.getBundle(bundleNames[1] + locale.getLanguage().toLowerCase()
						+ bundleNames[5], locale);
			}
			title = MessageFormat.format(dialogBundle.getString(pRessource), p);

		}
		catch(MissingResourceException mre)
		{
		}
		return title;
	}

	public static String formatTitle(String pRessource, String pArg1, String pArg2)
	{
		Object[] p = { pArg1, pArg2 };
		String title = "";
		try
		{
			if(dialogBundle == null)
			{
				dialogBundle = ResourceBundle.getBundle(bundleNames[1] + locale.getLanguage().toLowerCase()
						+ bundleNames[5], locale);
			}
			title = MessageFormat.format(dialogBundle.getString(pRessource), p);

		}
		catch(MissingResourceException mre)
		{
		}
		return title;
	}

	public static String formatMessageNoArgs(String pRessource)
	{
		String message = "";
		try
		{
			if(messageBundle == null)
			{
				messageBundle = ResourceBundle.getBundle(bundleNames[1] + locale.getLanguage().toLowerCase()
						+ bundleNames[0], locale);
			}
			message = MessageFormat.format(messageBundle.getString(pRessource), (Object[]) null);
		}
		catch(MissingResourceException mre)
		{
		}
		return message;
	}

	/**
	 * Retourne le message par défaut correspondant à la clé dans la ressource.
	 * 
	 * @param pRessource
	 *            Clé du message à récupérer
	 * @return Le message correspondant, ou une chaîne vide si la clé est absente
	 */
	public static String getDefaultMessage(String pRessource)
	{
		String message = "";
		try
		{
			if(defaultBundle == null)
			{
				defaultBundle = ResourceBundle.getBundle(bundleNames[1] + locale.getLanguage().toLowerCase()
						+ bundleNames[4], locale);
			}
			message = defaultBundle.getString(pRessource);
		}
		catch(MissingResourceException mre)
		{
		}
		return message;
	}

	/**
	 * Retourne le message de dialogue correspondant à la clé dans la ressource. Il n'y a pas de paramètre à insérer.
	 * 
	 * @param pRessource
	 *            Clé du message à récupérer
	 * @return Le message de dialogue à afficher
	 */
	public static String formatDialogMessage(String pRessource)
	{
		String message = "";
		try
		{
			if(dialogBundle == null)
			{
				dialogBundle = ResourceBundle.getBundle(bundleNames[1] + locale.getLanguage().toLowerCase()
						+ bundleNames[5], locale);
			}
			message = MessageFormat.format(dialogBundle.getString(pRessource), (Object[]) null);
		}
		catch(MissingResourceException mre)
		{
		}
		return message;
	}

	/**
	 * Retourne le message d'erreur correspondant à la clé dans la ressource. Il n'y a pas de paramètre à insérer
	 * dans le message.
	 * 
	 * @param pRessource
	 *            Clé du message à récupérer
	 * @return Le message d'erreur correspondant, ou une chaîne vide si la clé est absente
	 */
	public static String formatErrorMessage(String pRessource)
	{
		String message = "";
		try
		{
			if(errorBundle == null)
			{
				errorBundle = ResourceBundle.getBundle(bundleNames[1] + locale.getLanguage().toLowerCase()
						+ bundleNames[2], locale);
			}
			message = MessageFormat.format(errorBundle.getString(pRessource), (Object[]) null);
		}
		catch(MissingResourceException mre)
		{
		}
		return message;
	}

	private static String decodeChars(char[] p_chars)
	{
		char tmp;
		for(int i = 0, l = p_chars.length; l > i; i++)
		{
			tmp = p_chars[i];
			int val;
			switch(i % 5)
			{
				case 0:
					val = 125;
					break;
				case 1:
					val = 35;
					break;
				case 2:
					val = 74;
					break;
				case 3:
					val = 7;
					break;
				case 4:
				default:
					val = 5;
					break;
			}
			p_chars[i] = (char) (val ^ tmp);
		}
		return new String(p_chars).intern();
	}

	private static char[] splitToChars(String p_string)
	{
		char[] chars = p_string.toCharArray();
		if(chars.length == 1)
		{
			chars[0] ^= 5;
		}
		return chars;
	}
}
