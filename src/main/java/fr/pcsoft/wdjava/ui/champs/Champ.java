package fr.pcsoft.wdjava.ui.champs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.activite.ActiviteManager;
import fr.pcsoft.wdjava.ui.cadre.Frame;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.couleur.CouleurUtils;
import fr.pcsoft.wdjava.ui.image.BitmapLoader;
import fr.pcsoft.wdjava.ui.text.FontCache;
import fr.pcsoft.wdjava.ui.text.TextFont;

/**
 * Base commune des champs d'une fenêtre (et des fenêtres elles-mêmes) : identité, position et taille
 * initiales, état, style du libellé, cadre, et la vue Android qui les montre (le conteneur du champ).
 */
public abstract class Champ extends WDObjet implements fr.pcsoft.wdjava.ui.UIComponent, PersistentChamp, Control
{
	protected WDFenetre fenetreMere = null;
	protected String nom = "";
	protected long quid = 0L;
	protected String checksum = "";
	protected String libelle = "";
	protected boolean navigable = true;
	/**
	 * 0 means active. Any other value disables the main view through setEtat.
	 */
	protected int etat = 0;
	protected int x = 0, y = 0, largeur = 0, hauteur = 0;
	protected boolean visible = true;
	protected TextFont police = null;
	protected int couleurLibelle = -1;
	protected int couleurFondLibelle = -1;
	protected Frame cadreExterieur = null;
	/**
	 * Set together with its provider type by the persistence provider's buildNodeKey, and empty
	 * until then.
	 */
	private String nomNoeudPersistance = "";
	private int typeSupportPersistance = 0;
	private FrameLayout compConteneur = null;

	/** Couleur "automatique" (octet de poids fort non nul) ou absente (-1). */
	public static boolean isCouleurAuto(int couleur)
	{
		// Example: 0x00FF0000 is an actual color, while 0x01000000 counts as automatic.
		return couleur == -1 || (couleur & 0xFF000000) != 0;
	}

	/** Taille en unités de la fenêtre vers des pixels de l'écran (une unité = un dp). */
	public static int versPixels(int taille)
	{
		// Zero, negative values and values of 0x7FFFFFF or more are returned unchanged. Example: 3
		// at density 1.5 gives 4.5, rounded to 5.
		if (taille <= 0 || taille >= 0x7FFFFFF)
			return taille;
		return Math.round(taille * WDAppManager.getResources().getDisplayMetrics().density);
	}

	/** Image nommée par son chemin, résolue par les ressources de l'application. */
	public static Drawable chargerImage(String chemin)
	{
		// A null or empty path gives null without calling the loader.
		return chemin == null || chemin.length() == 0 ? null : BitmapLoader.loadDrawable(chemin);
	}

	public static Context getContexte()
	{
		Activity activite = ActiviteManager.getActiviteCourante();
		// With no current activity the application context is used, and views created then belong
		// to it.
		return activite != null ? activite : WDAppManager.getContext();
	}

	public void initialiserObjet()
	{
	}

	/**
	 * Fin de l'initialisation : le conteneur prend la taille initiale, le cadre, la visibilité et l'état.
	 */
	public void terminerInitialisation()
	{
		// Creates the container if needed. The frame is applied before visibility and state.
		ViewGroup conteneur = getCompConteneur();
		if (cadreExterieur != null)
			cadreExterieur.appliquer(conteneur);
		conteneur.setVisibility(visible ? View.VISIBLE : View.GONE);
		// Re-applies the state to the main view. If the container has no child yet, the container
		// itself is disabled.
		setEtat(etat);
	}

	public void activerEcoute()
	{
	}

	/** Conteneur Android du champ, créé au premier appel dans l'activité courante. */
	public ViewGroup getCompConteneur()
	{
		if (compConteneur == null)
			compConteneur = new FrameLayout(getContexte());
		return compConteneur;
	}

	/** Le conteneur sera recréé au prochain appel (nouvelle ouverture dans une autre activité). */
	protected void oublierConteneur()
	{
		compConteneur = null;
	}

	/** Vue principale du champ : par défaut la première vue de son conteneur. */
	public View getCompPrincipal()
	{
		ViewGroup c = getCompConteneur();
		// Without a child yet, the container stands in as the main view.
		return c.getChildCount() > 0 ? c.getChildAt(0) : c;
	}

	public void repeindreChamp()
	{
		getCompConteneur().invalidate();
	}

	public void release()
	{
		// After release, getCompConteneur builds a new, empty container.
		compConteneur = null;
		fenetreMere = null;
	}

	public void setFenetre(WDFenetre fenetre)
	{
		fenetreMere = fenetre;
	}

	public WDFenetre getFenetreMere()
	{
		return fenetreMere;
	}

	public void setQuid(long q)
	{
		quid = q;
	}

	public long getQUID()
	{
		return quid;
	}

	public void setChecksum(String c)
	{
		checksum = c;
	}

	public String getChecksum()
	{
		return checksum;
	}

	public void setNom(String n)
	{
		nom = n;
	}

	public String getNom()
	{
		return nom;
	}

	public String _getNom()
	{
		return nom;
	}

	public void setType(int t)
	{
	}

	public void setLibelle(String l)
	{
		libelle = l;
	}

	public void setMenuContextuelSysteme()
	{
	}

	public void setNote(String n)
	{
	}

	public void setNavigable(boolean b)
	{
		navigable = b;
	}

	public boolean isNavigable()
	{
		// Navigable only when the flag is set, the field is visible and its state is 0.
		return navigable && visible && etat == 0;
	}

	public void setEtatInitial(int e)
	{
		// Unlike setEtat, this does not touch the view, so it can be called before the view
		// exists.
		etat = e;
	}

	/** État : 0 actif, sinon le champ ne répond plus (grisé ou en lecture seule). */
	public void setEtat(int e)
	{
		etat = e;
		getCompPrincipal().setEnabled(e == 0);
	}

	public int _getEtat()
	{
		return etat;
	}

	public void setPositionInitiale(int px, int py)
	{
		x = px;
		y = py;
	}

	public void setTailleInitiale(int l, int h)
	{
		largeur = l;
		hauteur = h;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getLargeur()
	{
		return largeur;
	}

	public int getHauteur()
	{
		return hauteur;
	}

	public void setPlan(int p)
	{
	}

	public void setTailleMin(int l, int h)
	{
	}

	public void setTailleMax(int l, int h)
	{
	}

	public void setVisibleInitial(boolean b)
	{
		visible = b;
	}

	public void setAltitude(int a)
	{
	}

	public void setAncrageInitial(int ancrage, int a, int b, int c, int d)
	{
	}

	public void setTauxParallaxe(int a, int b)
	{
	}

	public void setPresenceLibelle(boolean b)
	{
	}

	public void setPersistant(boolean b)
	{
	}

	/**
	 * Police d'un libellé : une taille négative est en points (convertie en dp), style 1 = gras.
	 */
	public TextFont creerPolice_GEN(String nomPolice, double taille, int style)
	{
		// Example: -12 (points) becomes 16, while a positive 12 stays 12.
		float t = (float) (taille < 0 ? -taille * 4.0 / 3.0 : taille);
		return FontCache.getFont(nomPolice, t, style);
	}

	public void setStyleLibelle(int couleur, TextFont p, int cadrage)
	{
		couleurLibelle = couleur;
		police = p;
	}

	public void setCadreExterieur(Frame cadre)
	{
		cadreExterieur = cadre;
	}

	/** Applique la police et la couleur du libellé à une vue texte. */
	protected void appliquerStyle(TextView vue, TextFont p, int couleur)
	{
		if (p != null)
			p.applyToTextView(vue);
		if (!isCouleurAuto(couleur))
			vue.setTextColor(CouleurUtils.versCouleurAndroid(couleur));
	}

	public void setValeur(String valeur)
	{
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// A null value becomes the empty string.
		setValeur(valeur == null ? "" : valeur.getString());
	}

	@Override
	public WDObjet getValeur()
	{
		// Each call returns a new object, built from getString (the label by default).
		return new WDChaineU(getString());
	}

	@Override
	public String getString()
	{
		return libelle;
	}

	// Champ vu par les masques de saisie : le texte montré est sa valeur, sans sélection partielle.
	public String getTexteAffiche()
	{
		return getString();
	}

	public int getDebutSelection()
	{
		return 0;
	}

	public int getFinSelection()
	{
		// The selection ends at the text length, so the whole text counts as selected.
		return getTexteAffiche().length();
	}

	public void modifValeurInterne(String valeur)
	{
		setValeur(valeur);
	}

	public boolean isFinSaisieAutomatique()
	{
		return false;
	}

	public void selectionnerTout()
	{
	}

	public boolean isMiseABlancSiZero()
	{
		return false;
	}

	public void prendreFocus()
	{
		getCompPrincipal().requestFocus();
	}

	public void transfererFocus()
	{
		// Moves to the next focusable view in forward order, or does nothing when there is none.
		View v = getCompPrincipal().focusSearch(View.FOCUS_FORWARD);
		if (v != null)
			v.requestFocus();
	}

	/** Unité d'affichage : 1 quand la fenêtre est en unité physique. */
	public byte getDisplayUnitWL()
	{
		// Also 0 when the field has no window yet.
		return (byte) (fenetreMere != null && !fenetreMere.isUniteAffichageLogique() ? 1 : 0);
	}

	public boolean isFenetre()
	{
		return false;
	}

	public boolean isChamp()
	{
		return true;
	}

	public boolean isColonne()
	{
		return false;
	}

	public fr.pcsoft.wdjava.ui.PersistentNode getPere()
	{
		// null before setFenetre or after release.
		return fenetreMere;
	}

	public Champ getSuperChamp()
	{
		return null;
	}

	public String getNomNoeudPersistance()
	{
		return nomNoeudPersistance;
	}

	public int getTypeSupportPersistance()
	{
		return typeSupportPersistance;
	}

	public void setNomNoeudPersistance(String n, int t)
	{
		// Key and provider type are always set together; saveChamp checks both.
		nomNoeudPersistance = n;
		typeSupportPersistance = t;
	}
}
