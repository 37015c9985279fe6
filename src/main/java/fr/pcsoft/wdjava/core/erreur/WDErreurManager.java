package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Erreurs d'exécution. signalerErreur trace l'erreur puis la lève (WDErreurManager.Erreur), ce qui interrompt
 * le traitement en cours ; reportError la trace sans interrompre le traitement.
 */
public final class WDErreurManager
{
	private WDErreurManager()
	{
	}

	/**
	 * Erreur d'exécution levée par le framework.
	 */
	public static class Erreur extends RuntimeException
	{
		public Erreur(int code, String message)
		{
			super(message);
		}
	}

	/** Signale une erreur d'exécution faite des messages donnés (une ligne chacun). */
	public static void signalerErreur(String... messages)
	{
		signalerErreur(0, messages);
	}

	/** Signale une erreur d'exécution de code donné. */
	public static void signalerErreur(int code, String... messages)
	{
		String message = joindre(messages);
		DebugLog.error(message);
		// Logged before throwing, so the error is recorded even when the exception is caught.
		throw new Erreur(code, message);
	}

	private static String joindre(String[] messages)
	{
		StringBuilder sb = new StringBuilder();
		if (messages != null)
		{
			for (String m : messages)
			{
				// Null and empty messages are skipped: {"a", "", "b"} gives "a\nb".
				if (m == null || m.length() == 0)
					continue;
				if (sb.length() > 0)
					sb.append('\n');
				sb.append(m);
			}
		}
		return sb.toString();
	}

	private static String[] avecDetail(String detail, String[] messages)
	{
		String[] tous = new String[(messages == null ? 0 : messages.length) + 1];
		if (messages != null)
			System.arraycopy(messages, 0, tous, 0, messages.length);
		// The detail goes last; a null detail is later dropped by joindre.
		tous[tous.length - 1] = detail;
		return tous;
	}

	/**
	 * Signale une erreur sans interrompre le traitement : elle est tracée.
	 */
	public static void reportError(int code, String... messages)
	{
		// The Erreur is built only for its message and is never thrown here.
		Erreur e = new Erreur(code, joindre(messages));
		DebugLog.error(e.getMessage());
	}

	public static void reportError(String... messages)
	{
		reportError(0, messages);
	}

	/**
	 * Signale sans l'interrompre une erreur dont le message système (détail) suit les messages.
	 */
	public static void reportError(String messageSysteme, String[] messages)
	{
		reportError(0, avecDetail(messageSysteme, messages));
	}
}
