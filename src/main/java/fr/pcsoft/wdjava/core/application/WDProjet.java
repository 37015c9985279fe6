package fr.pcsoft.wdjava.core.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.util.CodePageMapper;

import java.nio.charset.Charset;
import java.text.DateFormatSymbols;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Le projet en cours d'exécution : ses paramètres (nom, séparateurs, monnaie, masques, langue) et ses fenêtres
 * ouvertes. La classe projet de l'application en dérive ; à défaut, une instance par défaut est créée.
 */
public class WDProjet
{
	private static WDProjet instance = null;

	private final List<Object> fenetresOuvertes = new ArrayList<Object>();

	protected WDProjet()
	{
		// Each construction replaces the current instance, so the last one created, for example
		// the project subclass, wins.
		instance = this;
	}

	public static WDProjet getInstance()
	{
		// The default instance is created lazily by its own constructor.
		if (instance == null)
			new WDProjet();
		return instance;
	}

	/**
	 * Nom du projet : le libellé de l'application.
	 */
	public String getNom()
	{
		Context ctx = WDAppManager.getContext();
		if (ctx == null)
			return "";
		CharSequence label = ctx.getApplicationInfo().loadLabel(ctx.getPackageManager());
		return label == null ? "" : label.toString();
	}

	public String getNomAPK()
	{
		return getNom() + ".apk";
	}

	public String getPackageRacine()
	{
		Context ctx = WDAppManager.getContext();
		return ctx == null ? "" : ctx.getPackageName();
	}

	public String getRepertoireExecution()
	{
		return WDAppManager.getApplicationDirectory().getPath();
	}

	public String getCharset()
	{
		return Charset.defaultCharset().name();
	}

	public boolean isVersionCompatible(int niveauApi)
	{
		Context ctx = WDAppManager.getContext();
		ApplicationInfo info = ctx == null ? null : ctx.getApplicationInfo();
		// Compares the application's target SDK, not the device version; the device version is
		// used only when there is no context.
		int niveau = info == null ? Build.VERSION.SDK_INT : info.targetSdkVersion;
		return niveau >= niveauApi;
	}

	public int getLangueCourante()
	{
		return CodePageMapper.localeToLanguageId(Locale.getDefault());
	}

	private static boolean isFrancais()
	{
		return Locale.getDefault().getLanguage().equals(Locale.FRENCH.getLanguage());
	}

	public String getFormatMasqueDate()
	{
		return isFrancais() ? "JJ/MM/AAAA" : "MM/JJ/AAAA";
	}

	public String getFormatMasqueHeure()
	{
		return "HH:mm";
	}

	/**
	 * Masque propre au projet pour une durée relative : aucun (null), le message par défaut s'applique.
	 */
	public String getFormatMasqueDureeRelative(int idMessage)
	{
		return null;
	}

	/**
	 * Noms des mois de janvier à décembre dans la langue de l'appareil, séparés par des virgules.
	 */
	public String getMoisAnnee()
	{
		String[] mois = DateFormatSymbols.getInstance().getMonths();
		StringBuilder sb = new StringBuilder();
		// getMonths may return 13 entries, the last one empty for the Gregorian calendar, so only
		// 12 are taken.
		for (int i = 0; i < 12; i++)
			sb.append(i == 0 ? "" : ",").append(mois[i]);
		return sb.toString();
	}

	/**
	 * Noms des jours de lundi à dimanche dans la langue de l'appareil, séparés par des virgules.
	 */
	public String getJourSemaine()
	{
		String[] jours = DateFormatSymbols.getInstance().getWeekdays();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 7; i++)
			sb.append(i == 0 ? "" : ",").append(jours[1 + (i + 1) % 7]);
		return sb.toString();
	}

	public String getSeparateurDecimale()
	{
		return String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator());
	}

	public String getSeparateurMillier()
	{
		return String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator());
	}

	public String getSeparateurDecimaleMonetaire()
	{
		return String.valueOf(DecimalFormatSymbols.getInstance().getMonetaryDecimalSeparator());
	}

	private static Currency getMonnaie()
	{
		try
		{
			// Throws for a locale with no country or no supported currency; that case becomes
			// null.
			return Currency.getInstance(Locale.getDefault());
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}

	public String getSymboleMonetaire()
	{
		Currency c = getMonnaie();
		return c == null ? "" : c.getSymbol();
	}

	public int getNombreDecimaleMonetaire()
	{
		Currency c = getMonnaie();
		// Falls back to 2 decimal places when there is no currency.
		return c == null ? 2 : c.getDefaultFractionDigits();
	}

	/**
	 * Titre de la prochaine fenêtre de choix : aucun de particulier (null).
	 */
	public String getTitreSuivant()
	{
		return null;
	}

	public boolean isUniteAffichageLogique()
	{
		return true;
	}

	public boolean isActiveThemeMaterialDesign()
	{
		return false;
	}

	/**
	 * Clé d'accès au service de cartes : le projet n'en a pas.
	 */
	public String getCleGoogleMapsApi()
	{
		return "";
	}

	public void notifSaturationMemoire()
	{
		DebugLog.error("Out of memory");
	}

	/**
	 * Note l'ouverture d'une fenêtre.
	 */
	public void ajouterFenetreOuverte(Object fenetre)
	{
		// A window is recorded once even if it is reported open twice.
		if (!fenetresOuvertes.contains(fenetre))
			fenetresOuvertes.add(fenetre);
	}

	/**
	 * Note la fermeture d'une fenêtre.
	 */
	public void retirerFenetreOuverte(Object fenetre)
	{
		fenetresOuvertes.remove(fenetre);
	}

	/**
	 * Fenêtres ouvertes, de la plus ancienne à la plus récente.
	 */
	@SuppressWarnings("unchecked")
	public <T> Iterator<T> getLstFenetreOuvertes()
	{
		// Iterates over a copy, so windows may open or close during the loop. T is unchecked and
		// chosen by the caller.
		return (Iterator<T>) new ArrayList<Object>(fenetresOuvertes).iterator();
	}
}
