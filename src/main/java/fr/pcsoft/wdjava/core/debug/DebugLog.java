package fr.pcsoft.wdjava.core.debug;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Traces de mise au point du framework : messages, erreurs et assertions. N'interrompt jamais l'exécution.
 */
public final class DebugLog
{
	private static final Logger LOG = Logger.getLogger("WDJava");

	private DebugLog()
	{
	}

	public static boolean isEnabled()
	{
		// Tests FINE, while log writes at INFO, so log output does not depend on this flag.
		return LOG.isLoggable(Level.FINE);
	}

	/** Trace un message. */
	public static void log(String message)
	{
		LOG.info(message);
	}

	/** Trace une erreur. */
	public static void error(String message)
	{
		LOG.severe(message);
	}

	/** Trace une erreur et l'exception qui l'a causée. */
	public static void error(String message, Throwable cause)
	{
		LOG.log(Level.SEVERE, message, cause);
	}

	/** Assertion : trace le message si la condition est fausse. */
	public static void check(boolean condition, String message)
	{
		if (!condition)
		{
			fail(message);
		}
	}

	/** Assertion échouée. */
	public static void fail(String message)
	{
		// Logged as a warning only; the caller continues.
		LOG.warning("Assertion failed: " + message);
	}
}
