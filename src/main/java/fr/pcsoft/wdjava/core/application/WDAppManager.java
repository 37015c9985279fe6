package fr.pcsoft.wdjava.core.application;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.io.IOException;

/**
 * Accès à l'application Android en cours : contexte, ressources, répertoires, état de la mise en veille.
 */
public final class WDAppManager
{
	private static Context contexte = null;
	/**
	 * Starts true until setVeilleActive changes it.
	 */
	private static boolean veilleActive = true;

	private WDAppManager()
	{
	}

	/**
	 * Mémorise le contexte de l'application (son contexte d'application est retenu).
	 */
	public static void setContext(Context context)
	{
		// Keeps the application context so that a stored activity is not held after it is
		// destroyed.
		contexte = context == null ? null : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	/**
	 * Contexte de l'application : celui mémorisé, sinon l'application courante du processus.
	 */
	public static Context getContext()
	{
		if (contexte == null)
		{
			try
			{
				// Reflection on a non-public platform class. Failures leave contexte null and are
				// retried on the next call; a success is cached.
				Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
				if (app instanceof Context)
					contexte = (Context) app;
			}
			catch (ReflectiveOperationException | LinkageError e)
			{
				// pas d'application en cours
			}
		}
		// Null when no application context could be found.
		return contexte;
	}

	public static Resources getResources()
	{
		return getContext().getResources();
	}

	public static AssetManager getAssets()
	{
		return getContext().getAssets();
	}

	public static ContentResolver getContentResolver()
	{
		return getContext().getContentResolver();
	}

	public static ApplicationInfo getApplicationInfo()
	{
		return getContext().getApplicationInfo();
	}

	/**
	 * Répertoire privé des fichiers de l'application.
	 */
	public static File getApplicationDirectory()
	{
		return getContext().getFilesDir();
	}

	/**
	 * Répertoire de l'application sur le stockage externe (le répertoire privé s'il n'y en a pas).
	 */
	public static File getStorageDirectory()
	{
		File f = getContext().getExternalFilesDir(null);
		// getExternalFilesDir returns null when external storage is unavailable.
		return f != null ? f : getApplicationDirectory();
	}

	/**
	 * Indique si le fichier se trouve dans le répertoire privé de l'application (il n'est alors pas lisible
	 * par une autre application).
	 */
	public static boolean isApplicationFile(File file)
	{
		try
		{
			String racine = getContext().getApplicationInfo().dataDir;
			String chemin = file.getCanonicalPath();
			// Canonical paths resolve ".." and links. Appending the separator keeps "/data/x" from
			// matching "/data/x2".
			return racine != null && (chemin.equals(racine) || chemin.startsWith(new File(racine).getCanonicalPath() + File.separator));
		}
		catch (IOException e)
		{
			return false;
		}
	}

	public static boolean isVeilleActive()
	{
		return veilleActive;
	}

	public static void setVeilleActive(boolean active)
	{
		veilleActive = active;
	}
}
