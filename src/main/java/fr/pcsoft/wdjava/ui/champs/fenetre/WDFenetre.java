package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.PersistentNode;
import fr.pcsoft.wdjava.ui.actionbar.ActionBarWrapper;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.ActiviteManager;
import fr.pcsoft.wdjava.ui.activite.EcouteurActivite;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.SlidingMenu;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.WDSlidingMenu;
import fr.pcsoft.wdjava.ui.couleur.CouleurUtils;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fenêtre : un objet unique par fenêtre du projet, dont l'activité (WDActivite) exécute à chaque ouverture
 * creerChamps, initialiserObjet, declarerGlobale(paramètres) puis init. Ses champs sont placés à leur
 * position et à leur taille initiales.
 */
public abstract class WDFenetre extends Champ implements IWDFenetre, FenetreContainer
{
	/** Fenêtres du projet par leur nom (déclarées par la classe projet). */
	private static final Map<String, WDFenetre> fenetresProjet = new HashMap<String, WDFenetre>();
	/** Fenêtres dont le code est en cours d'exécution (la dernière est la fenêtre en cours). */
	private static final ArrayDeque<WDFenetre> execEnCours = new ArrayDeque<WDFenetre>();

	private Activity activite = null;
	/**
	 * Insertion order is kept because it is the navigation order used by voisinNavigable.
	 */
	private final Map<String, Champ> champs = new LinkedHashMap<String, Champ>();
	private final List<EcouteurActivite> ecouteurs = new ArrayList<EcouteurActivite>();
	private final List<WDSlidingMenu> menusCoulissants = new ArrayList<WDSlidingMenu>();
	private WDActionBar actionBar = null;
	private WDMenuPrincipal menuPrincipal = null;
	private SlidingMenu slidingMenu = null;
	private WDObjet[] parametresOuverture = null;
	private String titre = "";
	/**
	 * This is kept in the project's color form and only converted by
	 * CouleurUtils.versCouleurAndroid when the view is built.
	 */
	private int couleurFond = 0xFFFFFF;
	private int idThemeActivite = 0;

	protected abstract void creerChamps();

	/**
	 * Déclare une fenêtre (ou une fenêtre interne) du projet sous son nom.
	 */
	public static void declarerFenetre(String nom, WDFenetre fenetre)
	{
		fenetresProjet.put(nom.toUpperCase(), fenetre);
	}

	public static WDFenetre getFenetreProjet(String nom)
	{
		return fenetresProjet.get(nom.toUpperCase());
	}

	/**
	 * Appelle une procédure par son nom "FEN_X.NOM" : la méthode publique fWD_ + NOM (première lettre en
	 * minuscule) de la fenêtre FEN_X, sur le thread principal. Rend la valeur renvoyée (null si aucune ou si
	 * l'appel est différé sur le thread principal).
	 */
	public static WDObjet appelerProcedure(String nomProcedure, final WDObjet... parametres)
	{
		// For "FEN_Accueil.Valider", the window is looked up as FEN_ACCUEIL and the method as
		// fWD_valider.
		int pos = nomProcedure.indexOf('.');
		final WDFenetre fenetre = getFenetreProjet(nomProcedure.substring(0, pos));
		String nom = nomProcedure.substring(pos + 1);
		if (fenetre == null || nom.length() == 0)
			throw new IllegalArgumentException(nomProcedure);
		// Every parameter type is WDObjet, so only a method whose arity matches the number of
		// arguments is found.
		Class<?>[] types = new Class<?>[parametres.length];
		java.util.Arrays.fill(types, WDObjet.class);
		final Method methode;
		try
		{
			methode = fenetre.getClass().getMethod("fWD_" + Character.toLowerCase(nom.charAt(0)) + nom.substring(1), types);
		}
		catch (NoSuchMethodException e)
		{
			throw new IllegalArgumentException(nomProcedure, e);
		}
		// Off the main thread the call is posted, so its result cannot be returned and the caller
		// gets null.
		if (!MainThread.isCurrentThread())
		{
			MainThread.getHandler().post(new Runnable() {
				public void run()
				{
					invoquer(methode, fenetre, parametres);
				}
			});
			return null;
		}
		return invoquer(methode, fenetre, parametres);
	}

	private static WDObjet invoquer(Method methode, WDFenetre fenetre, WDObjet[] parametres)
	{
		try
		{
			// A void method, or one returning something other than a WDObjet, yields null.
			Object res = methode.invoke(fenetre, (Object[]) parametres);
			return res instanceof WDObjet ? (WDObjet) res : null;
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
		catch (InvocationTargetException e)
		{
			// The procedure's own unchecked exception is rethrown as is, so the caller does not
			// see a reflection wrapper. Checked causes are wrapped in IllegalStateException.
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new IllegalStateException(cause);
		}
	}

	/** Fenêtre dont le code s'exécute, sinon celle de l'activité courante. */
	public static WDFenetre getFenetreEnCours()
	{
		// The innermost running treatment takes precedence over the activity that is shown.
		WDFenetre f = execEnCours.peekLast();
		if (f == null && ActiviteManager.getActiviteCourante() instanceof fr.pcsoft.wdjava.ui.activite.WDActivite)
			f = ((fr.pcsoft.wdjava.ui.activite.WDActivite) ActiviteManager.getActiviteCourante()).getFenetreActivite();
		return f;
	}

	/** Exécute un traitement de cette fenêtre (clic, option de menu) en la rendant fenêtre en cours. */
	public void executer(Runnable traitement)
	{
		execEnCours.addLast(this);
		try
		{
			// The finally block pops this window even when the treatment throws, so the stack
			// never keeps a stale entry.
			traitement.run();
		}
		finally
		{
			execEnCours.removeLastOccurrence(this);
		}
	}

	public void initExecProcLocale(String nomProcedure)
	{
		execEnCours.addLast(this);
	}

	public void finExecProcLocale()
	{
		execEnCours.removeLastOccurrence(this);
	}

	public WDFenetre getWDFenetreThis()
	{
		return this;
	}

	// ---------- ouverture et fermeture ----------

	/** Paramètres que la prochaine ouverture passera à declarerGlobale. */
	public void setParametresOuverture(WDObjet[] parametres)
	{
		parametresOuverture = parametres;
	}

	/**
	 * Ouvre la fenêtre dans l'activité : crée et initialise les champs, montre la fenêtre, puis exécute
	 * declarerGlobale et init.
	 */
	public void ouvrir(Activity act)
	{
		// A window object is reused for every opening, so everything the previous opening declared
		// is reset before creerChamps runs again.
		activite = act;
		oublierConteneur();
		champs.clear();
		ecouteurs.clear();
		menusCoulissants.clear();
		actionBar = null;
		menuPrincipal = null;
		slidingMenu = null;
		creerChamps();
		initialiserObjet();
		// An empty title leaves the activity's title as it is.
		if (!titre.isEmpty())
			act.setTitle(titre);
		if (actionBar != null)
			actionBar.appliquer(act);
		View vue = creerVueFenetre();
		// With sliding panes, the pane container becomes the activity's view and wraps this one,
		// so setContentView must not be called here.
		if (menusCoulissants.isEmpty())
			act.setContentView(vue);
		else
			slidingMenu = WDSlidingMenu.construirePanneaux(this, vue, menusCoulissants);
		WDProjet.getInstance().ajouterFenetreOuverte(this);
		// The parameters are cleared before declarerGlobale runs, so they serve a single opening
		// even if it throws.
		WDObjet[] params = parametresOuverture;
		parametresOuverture = null;
		initExecProcLocale("");
		try
		{
			declarerGlobale(params);
			init();
		}
		finally
		{
			finExecProcLocale();
		}
	}

	/**
	 * Construit la vue d'une fenêtre interne déclarée sous ce nom, dans l'activité de cette fenêtre.
	 */
	public View creerFenetreInterne(String nom)
	{
		WDFenetre interne = getFenetreProjet(nom);
		if (interne == null)
			return null;
		// The internal window shares this window's activity. Only its fields are reset, not its
		// listeners or menus.
		interne.activite = activite;
		interne.oublierConteneur();
		interne.champs.clear();
		interne.creerChamps();
		interne.initialiserObjet();
		View vue = interne.creerVueFenetre();
		// An internal window is always declared without opening parameters.
		interne.declarerGlobale(null);
		interne.init();
		return vue;
	}

	private View creerVueFenetre()
	{
		ViewGroup vue = getCompConteneur();
		// A view can have only one parent, and a view kept from a previous opening would make
		// addView or setContentView fail.
		if (vue.getParent() != null)
			((ViewGroup) vue.getParent()).removeView(vue);
		vue.setBackgroundColor(CouleurUtils.versCouleurAndroid(couleurFond));
		// The base class always returns true, so the declared size applies only when a subclass
		// overrides isMaximisee.
		boolean plein = isMaximisee();
		vue.setLayoutParams(new ViewGroup.LayoutParams(plein ? ViewGroup.LayoutParams.MATCH_PARENT : versPixels(largeur),
			plein ? ViewGroup.LayoutParams.MATCH_PARENT : versPixels(hauteur)));
		return vue;
	}

	/** Fin de l'opération : le cycle de vie de l'activité s'arrête. */
	public void fermeture()
	{
		WDProjet.getInstance().retirerFenetreOuverte(this);
		if (slidingMenu != null)
			slidingMenu.release();
		slidingMenu = null;
		activite = null;
	}

	/** Ferme la fenêtre : son activité se termine. */
	public void fermer()
	{
		// This does nothing when the window is not open or fermeture has already run.
		if (activite != null)
			activite.finish();
	}

	/** Les champs sont déjà placés par ajouter : rien à terminer pour la fenêtre elle-même. */
	@Override
	public void terminerInitialisation()
	{
	}

	public void declarerGlobale(WDObjet[] parametres)
	{
	}

	public void init()
	{
	}

	public void ajouterVariableGlobale(String nom, WDObjet valeur)
	{
	}

	/**
	 * Un paramètre attendu n'a pas été passé à l'ouverture : l'ouverture s'arrête.
	 */
	public void erreurPassageParametreFenetre(int nbRecus, int rang)
	{
		throw new IllegalArgumentException(getNomFenetre() + " : " + nbRecus + " parameter(s) received, parameter " + rang + " is missing");
	}

	// ---------- contenu ----------

	/** Ajoute un champ à la fenêtre, à sa position et à sa taille initiales. */
	public void ajouter(String nomChamp, Champ champ)
	{
		champs.put(nomChamp, champ);
		// A field that already belongs to another window, such as an internal one, keeps it.
		if (champ.getFenetreMere() == null)
			champ.setFenetre(this);
		View vue = champ.getCompConteneur();
		// Fields are placed absolutely: a FrameLayout child whose margins hold its initial
		// position.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(versPixels(champ.getLargeur()), versPixels(champ.getHauteur()));
		lp.leftMargin = versPixels(champ.getX());
		lp.topMargin = versPixels(champ.getY());
		getCompConteneur().addView(vue, lp);
	}

	public Champ getChamp(String nomChamp)
	{
		return champs.get(nomChamp);
	}

	public List<Champ> getChamps()
	{
		// This is a copy, so callers may iterate while fields are being added.
		return new ArrayList<Champ>(champs.values());
	}

	public void ajouterActionBar(WDActionBar barre)
	{
		actionBar = barre;
	}

	public void ajouterSlidingMenu(WDSlidingMenu menu, int position)
	{
		menusCoulissants.add(menu);
	}

	public void ajouterMenuPrincipal(WDMenuPrincipal menu)
	{
		menuPrincipal = menu;
	}

	public WDMenuPrincipal getMenuPrincipal()
	{
		return menuPrincipal;
	}

	public SlidingMenu getSlidingMenu()
	{
		return slidingMenu;
	}

	public ActionBarWrapper getActionBar()
	{
		return actionBar == null ? null : actionBar.getWrapper();
	}

	public Activity getActivite()
	{
		return activite;
	}

	public void ajouterEcouteurActivite(EcouteurActivite ecouteur)
	{
		// The same listener is registered only once.
		if (!ecouteurs.contains(ecouteur))
			ecouteurs.add(ecouteur);
	}

	public List<EcouteurActivite> getEcouteursActivite()
	{
		return new ArrayList<EcouteurActivite>(ecouteurs);
	}

	// ---------- propriétés ----------

	public void setCouleur(int couleur)
	{
		couleurLibelle = couleur;
	}

	public void setCouleurFond(int couleur)
	{
		couleurFond = couleur;
	}

	public void setTitre(String t)
	{
		titre = t == null ? "" : t;
	}

	public void setGFI(boolean b)
	{
	}

	public void setAnimationFenetre(int animation)
	{
	}

	public void setImageFond(String image, int mode, int x, int y)
	{
	}

	public void setCouleurTexteAutomatique(int couleur)
	{
	}

	public boolean isUniteAffichageLogique()
	{
		return false;
	}

	public int getModeActionBar()
	{
		return 0;
	}

	public boolean isMaximisee()
	{
		return true;
	}

	public boolean isAvecBarreDeTitre()
	{
		return true;
	}

	public boolean isThemeDark()
	{
		return false;
	}

	public String getNomGabarit()
	{
		return "";
	}

	/** La fenêtre montre une barre d'action (mode non nul et barre déclarée). */
	public boolean isAvecActionBarExt()
	{
		// Because the base getModeActionBar returns 0, this is false unless a subclass overrides
		// it.
		return getModeActionBar() != 0 && actionBar != null;
	}

	public void setIdThemeActivity(int id)
	{
		idThemeActivite = id;
	}

	public boolean isMaterialDesign()
	{
		return fr.pcsoft.wdjava.ui.theme.WindowThemes.isMaterialTheme(idThemeActivite);
	}

	public boolean isSystemBarTransparent()
	{
		return false;
	}

	public int getHauteurBarreSysteme()
	{
		return hauteurRessource("status_bar_height");
	}

	public int getHauteurBarreDeTitre()
	{
		android.app.ActionBar barre = activite == null ? null : activite.getActionBar();
		return barre == null ? 0 : barre.getHeight();
	}

	private int hauteurRessource(String nom)
	{
		if (activite == null)
			return 0;
		// getIdentifier returns 0 when the resource does not exist, and the height is then 0.
		int id = activite.getResources().getIdentifier(nom, "dimen", "android");
		return id > 0 ? activite.getResources().getDimensionPixelSize(id) : 0;
	}

	/** Mise en veille autorisée (true) ou écran maintenu allumé (false). */
	public void setVeilleActive(boolean active)
	{
		if (activite == null)
			return;
		if (active)
			activite.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			activite.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public String getNomFenetre()
	{
		return nom;
	}

	public Champ getChampNavigablePrecedent()
	{
		return voisinNavigable(-1);
	}

	public Champ getChampNavigableSuivant()
	{
		return voisinNavigable(1);
	}

	private Champ voisinNavigable(int sens)
	{
		List<Champ> liste = getChamps();
		// With no field focused, the search starts from the first field, and that field is
		// examined last. If several are focused, the last one counts.
		int n = liste.size();
		if (n == 0)
			return null;
		int courant = 0;
		for (int i = 0; i < n; i++)
			if (liste.get(i).getCompPrincipal().hasFocus())
				courant = i;
		for (int k = 1; k <= n; k++)
		{
			// The double modulo keeps the index positive: with n = 5, courant = 0 and sens = -1,
			// ((0 - 1) % 5 + 5) % 5 = 4, the last field.
			Champ c = liste.get(((courant + sens * k) % n + n) % n);
			if (c.isNavigable())
				return c;
		}
		return null;
	}

	@Override
	public boolean isFenetre()
	{
		return true;
	}

	@Override
	public boolean isChamp()
	{
		return false;
	}

	@Override
	public PersistentNode getPere()
	{
		return null;
	}

	@Override
	public WDFenetre getFenetreMere()
	{
		return this;
	}
}
