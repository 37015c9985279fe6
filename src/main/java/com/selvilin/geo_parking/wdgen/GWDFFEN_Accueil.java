/*
 * Builds the app's main map window, declares and configures its controls, and fills the map with
 * markers for places and parkings. At startup, declarerGlobale checks and watches the GPS. init
 * then loads places from a web service, followed by parkings. fWD_gET_Places clears the map,
 * refreshes the shared current position and adds one marker per place. fWD_gET_Parking reuses that
 * position, saves parkings not yet stored to the local "parking" file, and then draws every stored
 * parking. Shared state (position, GPS state, selected place id) lives on
 * GWDPParkshare.ms_Project, and marker clicks reach the SELECT_ procedures by name.
 */
package com.selvilin.geo_parking.wdgen;

import fr.pcsoft.wdjava.api.WDAPIBatterie;
import fr.pcsoft.wdjava.api.WDAPICarte;
import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIDiversSTD;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIGPS;
import fr.pcsoft.wdjava.api.WDAPIGeo;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPITableau;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.chaine.WDParcoursSousChaine;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDChaineMultilangue;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.geo.WDAdresse;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteV2;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.WDSlidingMenu;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;
import fr.pcsoft.wdjava.ws.WDWSClient;
import fr.pcsoft.wdjava.ws.WDWSManager;

/**
 * The window object itself; the project object holds the instance as mWD_FEN_Accueil.
 */
public class GWDFFEN_Accueil extends WDFenetre{

	/**
	 * Activity for this window; getFenetre returns the instance kept on the project object instead
	 * of building a new one, so the activity and the rest of the app share one window.
	 */
	public static class WDActiviteFenetre extends WDActivite {
		@Override
		protected WDFenetre getFenetre() {
			return GWDPParkshare.ms_Project.mWD_FEN_Accueil;
		}
	}

	/**
	 * Child controls; they stay null until creerChamps runs, and initialiserObjet dereferences
	 * each one, so creerChamps must come first.
	 */
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;
	public GWDBTN_FLOTTANT mWD_BTN_FLOTTANT;
	public GWDCARTE_Place mWD_CARTE_Place;
    public GWDM_Menu mWD__Menu;
    public GWDFEN_Accueil_LeftSliding mWD_FEN_Accueil_LeftSliding;
    public GWDIMG_Gratuit mWD_IMG_Gratuit;

	/**
	 * Déclaration des paramètres globaux de la fenêtre.
	 * 
	* @param WD_tabParam le tableau des paramètres globaux  transmis à la fenêtre.
	 */
	public void declarerGlobale(final WDObjet[] WD_tabParam)
	{
		// Lets the base window take its parameters before the GPS is set up below.
		super.declarerGlobale(WD_tabParam);
		
		// The GPS is configured before its state is read on the next line.
		WDAPIGPS.gpsInitParametre(6);
		// If the GPS is not active, the user only sees an error and the window still opens;
		// otherwise the current state goes to fWD__ChangementEtatGPS, which records it in
		// vWD_gnEtatActuel.
		if (WDAPIGPS.gpsEtat().opDiff(WDAPIGPS.GPS_ACTIF))
        {
			WDAPIDialogue.erreur(WDChaineMultilangue.getString("Le GPS n'est pas en état de fonctionner.", "The GPS is not in working order"), new String[]{WDChaineMultilangue.getString("Veuillez l'activer pour avoir accès à cette application.", "Please, activate it to use Parkshare.")});
        }
        else
        {
        	fWD__ChangementEtatGPS(WDAPIGPS.gpsEtat());
        }
		// Runs in both branches: it names FEN_Accueil._ChangementEtatGPS as the procedure that
		// receives later GPS state changes. A GPS that is off at startup and turned on later is
		// therefore still reported to fWD__ChangementEtatGPS.
		WDAPIGPS.gpsEtat(new WDChaineU("FEN_Accueil._ChangementEtatGPS"));
	}

	/**
	 * Initialisation de l'objet.
	 */
	public void init()
	{
		super.init();
		// sysMiseEnVeille is only called on a real device; the simulator skips it.
		if (!WDAPIVM.enModeSimulateur().getBoolean())
        {
        	WDAPIBatterie.sysMiseEnVeille(3,0);
        }
		// Order matters. fWD_gET_Places clears every marker and stores the current position, and
		// fWD_gET_Parking sends that stored position without clearing the map. Swapping the calls
		// would wipe the parking markers and send the previous position.
		fWD_gET_Places();
        fWD_gET_Parking();
        // Zoom is set after the markers are added.
        mWD_CARTE_Place.setZoom(13);
        // The shared flag is only ever set to true here, never reset to false.
        if (WDAPICarte.carteSuitDeplacement(mWD_CARTE_Place).opEgal(true))
        {
        	GWDPParkshare.ms_Project.vWD_gbSuiviDeplacement.setValeur(true);
        }
	}

	/**
	 * No window-level listeners; GWDM_Menu.initialiserObjet also calls this.
	 */
	public void activerEcoute()
	{
	}

	/**
	 * Création des champs de la fenêtre.
	 */
	protected void creerChamps()
	{
		// Controls are created before initialiserObjet registers them; it adds the map first, so the
		// map sits under the button and image.
		mWD_CARTE_Place = new GWDCARTE_Place();
		mWD_BTN_FLOTTANT = new GWDBTN_FLOTTANT();
		mWD_IMG_Gratuit = new GWDIMG_Gratuit();
		mWD_ACTB_ActionBar = new GWDACTB_ActionBar();
		mWD_FEN_Accueil_LeftSliding = new GWDFEN_Accueil_LeftSliding();
		mWD__Menu  = new GWDM_Menu();
	}

	/**
	 * Initialisation de l'objet fenêtre.
	 */
	public void initialiserObjet()
	{
		// Window properties come first; then each child is initialised and registered in turn, and
		// terminerInitialisation closes the setup.
		super.setQuid(2831716792517334754L);
		super.setChecksum("-1710194218");
		super.setNom("FEN_Accueil");
		super.setType(1); // Princ (1)
		super.setMenuContextuelSysteme();
		super.setNote(WDChaineMultilangue.getString("", ""));
		super.setCouleur(0x000000);
		super.setCouleurFond(0xffffff);
		super.setPositionInitiale(0, 0);
		// 320 by 408 is the same initial size as CARTE_Place, so the map covers the whole window
		// at start.
		super.setTailleInitiale(320, 408);
		super.setTitre(WDChaineMultilangue.getString("Parkshare", "Parkshare"));
		super.setTailleMin(-1, -1);
		super.setTailleMax(20000, 20000);
		super.setVisibleInitial(true);
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond(WDChaineMultilangue.getString("", ""), 1, 0, 1);
		super.setCouleurTexteAutomatique(0xF4000000);
		activerEcoute();
		// initialisation des champs
		 mWD_CARTE_Place.initialiserObjet();
		 super.ajouter("CARTE_Place", mWD_CARTE_Place);
		 mWD_BTN_FLOTTANT.initialiserObjet();
		 super.ajouter("BTN_FLOTTANT", mWD_BTN_FLOTTANT);
		 mWD_IMG_Gratuit.initialiserObjet();
		 super.ajouter("IMG_Gratuit", mWD_IMG_Gratuit);
		 mWD_ACTB_ActionBar.initialiserObjet();
		 // The action bar, sliding menu and main menu use dedicated add methods instead of being
		 // registered by name with ajouter.
		 super.ajouterActionBar(mWD_ACTB_ActionBar);
		 mWD_FEN_Accueil_LeftSliding.initialiserObjet();
		 // Index 0 is the one that OPT_Option opens later through fenCoulissanteVisible(0, true).
		 super.ajouterSlidingMenu(mWD_FEN_Accueil_LeftSliding, 0);
		 mWD__Menu.initialiserObjet();
		 // The main menu initialises and adds its own options inside initialiserObjet, before it
		 // is attached here.
		 ajouterMenuPrincipal(mWD__Menu);
		super.terminerInitialisation();
	}

	/**
	 * Indique si la fenêtre est en unité de mesure logique.
	 * @return false
	 */
	public boolean isUniteAffichageLogique()
	{
		return false;
	}

	/**
	 * Mode d'utilisation de l'actionbar.
	 * 
	 * @return 1
	 */
	public int getModeActionBar()
	{
		return 1;
	}

	public boolean isMaximisee()
	{
		return true;
	}

	/**
	 * @return true
	 */
	public boolean isAvecBarreDeTitre()
	{
		return true;
	}

	/**
	 * @return 1
	 */
	public int getModeBarreSysteme()
	{
		return 1;
	}

	/**
	 * Indique si on utilise l'ascenseur automatique (true) ou non (false)
	 * 
	 * @return false
	 */
	public boolean isAvecAscenseurAuto()
	{
		return false;
	}

	/**
	 * @return false
	 */
	public boolean isThemeDark()
	{
		return false;
	}

	/**
	 * @return true
	 */
	public boolean isAvecChampCarteV2()
	{
		// Must match the control type of CARTE_Place, which extends WDChampCarteV2.
		return true;
	}

	/**
	 * @return false
	 */
	public boolean isMasquageAutomatiqueActionBar()
	{
		return false;
	}

	/**
	 * @return 210 Material Design Blue
	 */
	public String getNomGabarit()
	{
		return "210 Material Design Blue";
	}

    /**
     * Action bar tied to this window through setFenetre.
     */
    class GWDACTB_ActionBar extends WDActionBar
    {
     
        public void initialiserObjet()
        {
        	super.initialiserObjet();
           
            super.setFenetre(GWDFFEN_Accueil.this.getWDFenetreThis());
            super.setNom("ACTB_ActionBar");
            super.setNote(WDChaineMultilangue.getString("", ""));
            // Left button shown, right button hidden.
            super.setParamBoutonGauche(true, 1, WDChaineMultilangue.getString("", ""), WDChaineMultilangue.getString("", ""));
            super.setParamBoutonDroit(false, 0, WDChaineMultilangue.getString("", ""), WDChaineMultilangue.getString("", ""));
            super.setStyleActionBar(0xFFFFFF, 0xF39621, true);
            super.setImageFond(WDChaineMultilangue.getString("", ""));

        	super.terminerInitialisation();
        }
        
        }

    /**
     * Floating "+" button over the map that starts adding a place.
     */
    class GWDBTN_FLOTTANT extends WDBouton
    {
     
        public void initialiserObjet()
        {
        	super.initialiserObjet();
        
            super.setFenetre(GWDFFEN_Accueil.this.getWDFenetreThis());
            super.setQuid(2832390829958551779L);
            super.setChecksum("739216503");
            super.setNom("BTN_FLOTTANT");
            super.setType(4); // Bouton (4)
            super.setLibelle(WDChaineMultilangue.getString("+", "+"));
            super.setMenuContextuelSysteme();
            super.setNote(WDChaineMultilangue.getString("", ""));
            super.setNavigable(true);
            super.setEtatInitial(0);
            // With a 54-pixel size, the button spans 258 to 312 across and 346 to 400 down, which
            // leaves an 8-pixel margin to the right and bottom edges of the 320 by 408 window.
            super.setPositionInitiale(258, 346);
            super.setTailleInitiale(54, 54);
            super.setPlan(0);
            super.setImageEtat(1);
            super.setImageFondEtat(1);
            super.setTailleMin(0, 0);
            super.setTailleMax(0x7FFFFFF, 0x7FFFFFF);
            super.setVisibleInitial(true);
            // The map uses altitude 1 and IMG_Gratuit uses 3.
            super.setAltitude(2);
            super.setAncrageInitial(5, 1000, 1000, 1000, 1000);
            super.setNumTab(1);
            super.setLettreAppel(0xFFFF);
            super.setTypeBouton(0);
            super.setTypeActionPredefinie(0);
            super.setBoutonOnOff(false);
            super.setTauxParallaxe(1000, 0);
            super.setLibelleVAlign(1);
            super.setLibelleHAlign(1);
            super.setPresenceLibelle(true);
            super.setImage(WDChaineMultilangue.getString("", ""), 0, 1);
            super.setStyleLibelleRepos(0xFFFFFF, creerPolice_GEN("Trebuchet MS", -13.0, 1));
            super.setStyleLibelleSurvol(0xFFFFFF, creerPolice_GEN("Trebuchet MS", -13.0, 1));
            super.setStyleLibelleEnfonce(0xFFFFFF, creerPolice_GEN("Trebuchet MS", -13.0, 1));
            super.setCadreRepos(WDCadreFactory.creerCadre_GEN(0x1F, 0xF39621, 0x731600, 0xF39621, 4, 4, 1, 1));
            super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(0x1F, 0xF39621, 0x731600, 0xF39621, 4, 4, 1, 1));
            super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(0x1F, 0xF39621, 0x731600, 0xF5A542, 4, 4, 1, 1));
            super.setImageFond9Images(new int[]{1, 4, 1, 2, 2, 2, 1, 4, 1}, 10, 10, 8, 8);
           super.setImageFond(WDChaineMultilangue.getString("", ""), 1, 0, 1, 1);
            activerEcoute();

        	super.terminerInitialisation();
        }

        /**
         * The position is re-read on each click, so FEN_AjoutPlace finds a fresh fix in
         * vWD_gMaPositionEnCours rather than the one stored at the last refresh.
         */
        public void clicSurBoutonGauche()
        {
        	super.clicSurBoutonGauche();
           
       	 	// Evénement Bouton Clic
            
            GWDPParkshare.ms_Project.vWD_gMaPositionEnCours.setValeur(WDAPIGPS.gpsRecuperePosition());
            WDAPIFenetre.ouvreFille(GWDPParkshare.ms_Project.mWD_FEN_AjoutPlace);
            
        }

		public void activerEcoute()
		{
			// Registers the click listener that lets clicSurBoutonGauche run.
			super.activerEcouteurClic();
		}
        
        }
    /**
     * Map that shows the place and parking markers.
     */
    class GWDCARTE_Place extends WDChampCarteV2
    {
     
        public void initialiserObjet()
        {
        	super.initialiserObjet();
      
            super.setFenetre(GWDFFEN_Accueil.this.getWDFenetreThis());
            super.setQuid(2831716792517596898L);
            super.setChecksum("-1714290131");
            super.setNom("CARTE_Place");
            super.setType(30001);
            super.setLibelle(WDChaineMultilangue.getString("Carte", "Carte"));
            super.setMenuContextuelSysteme();
            super.setNote(WDChaineMultilangue.getString("", ""));
            super.setNavigable(false);
            super.setEtatInitial(0);
            super.setPositionInitiale(0, 0);
            // Same size as the window, placed at 0,0.
            super.setTailleInitiale(320, 408);
            super.setPlan(0);
            super.setTailleMin(0, 0);
            super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
            super.setVisibleInitial(true);
            super.setAltitude(1);
            super.setAncrageInitial(10, 1000, 1000, 1000, 1000);
            super.setPersistant(false);
            super.setImageMarqueur("");
            super.setParamZoom(false, true);
            super.setModeCarte(1);
            super.setTauxParallaxe(0, 0);
            super.setPresenceLibelle(false);
            super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto", -8.0, 0), -1);
            super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(0x1, 0xE1E1E1, 0x616161, -1, 4, 4, 1, 1));
            activerEcoute();

        	super.terminerInitialisation();
        }

		/**
		 * No listeners on the control; each marker gets its click procedure through
		 * PROP_ACTIONCLIC.
		 */
		public void activerEcoute()
		{
		}
        
        }
    /**
     * Image used as the marker icon for places and parkings whose flag is 1 or 2.
     */
    class GWDIMG_Gratuit extends WDChampImage
    {
     
        public void initialiserObjet()
        {
        	super.initialiserObjet();
      
            super.setFenetre(GWDFFEN_Accueil.this.getWDFenetreThis());
            super.setQuid(2836843340904588439L);
            super.setChecksum("694907092");
            super.setNom("IMG_Gratuit");
            super.setType(30001); // Image (30001)
            super.setLibelle(WDChaineMultilangue.getString("", ""));
            super.setMenuContextuelSysteme();
            super.setNote(WDChaineMultilangue.getString("", ""));
            super.setNavigable(false);
            super.setEtatInitial(0);
            // x = 328 lies beyond the 320-pixel window width and y = -70 lies above it. Together
            // with setVisibleInitial(false), this keeps the control itself off screen; only its
            // image is used.
            super.setPositionInitiale(328, -70);
            super.setTailleInitiale(48, 48);
            super.setValeur(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Geo Parking\\FLS12429e@dpi1_5x.png", "C:\\Mes Projets Mobile\\Geo Parking\\FLS12429e@dpi1_5x.png"));
            super.setPlan(0);
            super.setTailleMin(0, 0);
            super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
            super.setVisibleInitial(false);
            super.setAltitude(3);
            super.setAncrageInitial(4, 1000, 1000, 1000, 1000);
            super.setTransparence(1);
            super.setParamImage(1, 0, true, 100);
            super.setSymetrie(0);
            super.setZoneClicage(true);
            super.setPCodeMultitouch(false);
            super.setChargementEnTacheDeFond(false);
            super.setOrientationExif(false);
            super.setParamAnimation(false, 300, true, false);
            super.setAnimationInitiale(false);
            super.setTauxParallaxe(0, 0);
            super.setPresenceLibelle(false);
            super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto", -8.0, 0), -1);
            super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(0x1, 0xE1E1E1, 0x616161, -1, 4, 4, 0, 1));
            activerEcoute();

        	super.terminerInitialisation();
        }

		public void activerEcoute()
		{
		}
        
        }
    /**
     * Sliding menu that shows the internal window FI_Menu.
     */
    class GWDFEN_Accueil_LeftSliding extends WDSlidingMenu
    {

        public void initialiserObjet()
        {
        	super.initialiserObjet();

            super.setFenetre(GWDFFEN_Accueil.this.getWDFenetreThis());
            super.setFenetreInterne("FI_Menu");
            super.setParamSlidingMenu(0, true, 0);

            super.terminerInitialisation();
        }

    }
    /**
     * Main menu with two options, both displayed in the action bar.
     */
    class GWDM_Menu extends WDMenuPrincipal
    {
    	
       public GWDMOPT_Actualiser mWD_OPT_Actualiser;

       public GWDMOPT_Option mWD_OPT_Option;
    

    	
    	public GWDM_Menu()
    	{
    		// Options are created in the constructor so they exist before initialiserSousObjets
    		// initialises them and adds them, Actualiser first and then Option.
    		mWD_OPT_Actualiser = new GWDMOPT_Actualiser(true);
    		mWD_OPT_Option = new GWDMOPT_Option(true);
    	}

        public void initialiserObjet()
        {
        	super.initialiserObjet();
        
            super.setFenetre(GWDFFEN_Accueil.this.getWDFenetreThis());
            super.setQuid(2831716792517662434L);
            super.setNom("_Menu");
            super.setType(40001); // OptionMenu (40001)
            super.setStyleOptionRepos(-150994944, -16777215, GWDFFEN_Accueil.this.creerPolice_GEN("Tahoma", -11.0, 0));
            super.setStyleOptionSurvol(-150994944, -16777215, GWDFFEN_Accueil.this.creerPolice_GEN("Tahoma", -11.0, 0));

            GWDFFEN_Accueil.this.activerEcoute();
            // Sub-options are set up once the menu's own styles are in place.
            initialiserSousObjets();
        }

        public void initialiserSousObjets()
        {
        	mWD_OPT_Actualiser.initialiserObjet();
        	super.ajouterMenu(mWD_OPT_Actualiser);
        	mWD_OPT_Option.initialiserObjet();
        	super.ajouterMenu(mWD_OPT_Option);
        }

    
        class GWDMOPT_Actualiser extends WDOptionMenu
        {

            /**
             * Passes isFille on to the base, together with a fixed true.
             */
            public GWDMOPT_Actualiser(boolean isFille)
            {
                super(isFille, true);

            }

            public void initialiserObjet()
            {
            	super.initialiserObjet();
            
                super.setFenetre(GWDFFEN_Accueil.this.getWDFenetreThis());
                super.setConteneurMenu(GWDM_Menu.this);
                super.setQuid(2831716792517727970L);
                super.setNom("OPT_Actualiser");
                super.setType(40001); // OptionMenu (40001)
                super.setLibelle(WDChaineMultilangue.getString("Actualiser", "Actualiser"));
                super.setEtat(0);
                super.setImage("C:\\Mes Projets Mobile\\Geo Parking\\FLS18031b@dpi1x.png");
                super.setVisible(true);
                super.setCochee(false);
                super.setNumero(1);
                super.setAffichageDansActionBar(true);
                super.setIconePredefinie(-1);
                activerEcoute();
            }

            public void selectionOptionMenu()
            {
            	super.selectionOptionMenu();
                // Reloads the map in the same order as init: places first, because that call
                // clears the map and updates the position that the parking request uses.
                GWDFFEN_Accueil.this.fWD_gET_Places();
                GWDFFEN_Accueil.this.fWD_gET_Parking();
            }
            
            public void activerEcoute()
            {
            	// Without this listener, selectionOptionMenu would not run when the option is
            	// picked.
            	super.activerEcouteurSelectionMenu();
            }
        }

        class GWDMOPT_Option extends WDOptionMenu
        {

            public GWDMOPT_Option(boolean isFille)
            {
                super(isFille, true);

            }

            public void initialiserObjet()
            {
            	super.initialiserObjet();
            
                super.setFenetre(GWDFFEN_Accueil.this.getWDFenetreThis());
                super.setConteneurMenu(GWDM_Menu.this);
                super.setQuid(2837555652650638992L);
                super.setNom("OPT_Option");
                super.setType(40001); // OptionMenu (40001)
                super.setLibelle(WDChaineMultilangue.getString("Option", "Option"));
                super.setEtat(0);
                super.setImage("C:\\Mes Projets Mobile\\Geo Parking\\FLS18250c@dpi1x.png");
                super.setVisible(true);
                super.setCochee(false);
                super.setNumero(2);
                super.setAffichageDansActionBar(true);
                super.setIconePredefinie(-1);
                activerEcoute();
            }

            public void selectionOptionMenu()
            {
            	super.selectionOptionMenu();
                // Opens sliding menu 0, which was registered in initialiserObjet with FI_Menu.
                WDAPIFenetre.fenCoulissanteVisible(0, true);
            }
            
            public void activerEcoute()
            {
            	super.activerEcouteurSelectionMenu();
            }
        }

    }
	public void fWD_gET_Places()
	{		
		// initExecProcLocale is paired with finExecProcLocale in the outer finally, so the
		// procedure context is closed even when a call below throws.
		initExecProcLocale("GET_Places");
		try {
			WDObjet vWD_sListePlace;
			vWD_sListePlace = new WDChaineU();		
			WDObjet vWD_sUnePlace;
			vWD_sUnePlace = new WDChaineU();		
			WDObjet vWD_nGratuit;
			vWD_nGratuit = new WDEntier();		
			WDObjet vWD_UnePlace;
			// A single marker object is reused for every place. Each pass sets its position, name,
			// click action, image and description again before adding it.
			vWD_UnePlace = new WDInstance(new WDMarqueur());
			WDObjet vWD_MonAdresse;
			vWD_MonAdresse = new WDInstance(new WDAdresse());
			WDObjet vWD_tabAdresses;
			// Address list filled by geoRecupereAdresse for one place at a time; the allocator
			// creates WDAdresse elements.
			vWD_tabAdresses = new WDTableauSimple(1, new int[]{0}, 0, new IWDAllocateur(){
				public WDObjet creerInstance() {
					return new WDAdresse();
				}
				public Class getClasseWD() {
					return WDAdresse.class;
				}
				public int getTypeWL() {
					return 111;
				}
				public boolean isDynamique() {
					return false;
				}
			});
		// Position actuelle
			GWDPParkshare.ms_Project.vWD_gMaPositionEnCours.setValeur(WDAPIGPS.gpsRecuperePosition());
			// Removes every marker, including parking markers, which fWD_gET_Parking must add
			// again afterwards.
			WDAPICarte.carteSupprimeTout(mWD_CARTE_Place);
			// Calls GET_Places on the GEO_Parking service with the latitude and longitude just
			// stored and the integer 1000; the reply is one string.
			WDWSClient clientWS = WDWSManager.getClientWS("GEO_Parking","GEO_Parking");
			vWD_sListePlace.setValeur(clientWS.invoquerMethode("GET_Places", new WDObjet[] {
			GWDPParkshare.ms_Project.vWD_gMaPositionEnCours.getProp(EWDPropriete.PROP_LATITUDE), 
			GWDPParkshare.ms_Project.vWD_gMaPositionEnCours.getProp(EWDPropriete.PROP_LONGITUDE), 
			new WDEntier(1000)}));
		// Chaque place : latitude@longitude@gratuit@identifiant, séparées par "$"
			IWDParcours parcours1 = null;
			try {
				parcours1 = WDParcoursSousChaine.pourTout(vWD_sUnePlace, null, null, vWD_sListePlace, "$",2);
				while (parcours1.testParcours()){
					// Cleared on every pass so that element 1 always holds this place's address,
					// not one left over from the previous place.
					WDAPITableau.tableauSupprimeTout(vWD_tabAdresses);
					vWD_UnePlace.getProp(EWDPropriete.PROP_POSITION).setProp(EWDPropriete.PROP_LATITUDE, WDAPIChaine.extraitChaine(parcours1.getVariableParcours(),1,new WDChaineU("@"),0));
					vWD_UnePlace.getProp(EWDPropriete.PROP_POSITION).setProp(EWDPropriete.PROP_LONGITUDE, WDAPIChaine.extraitChaine(parcours1.getVariableParcours(),2,new WDChaineU("@"),0));
					vWD_nGratuit.setValeur(WDAPIChaine.val(WDAPIChaine.extraitChaine(parcours1.getVariableParcours(),3,new WDChaineU("@"),0)));
					// A click on the marker runs SELECT_Place, which receives the marker.
					vWD_UnePlace.setProp(EWDPropriete.PROP_ACTIONCLIC, new WDChaineU("FEN_Accueil.SELECT_Place"));
					// The fourth field becomes the marker name; fWD_sELECT_Place later copies it
					// into vWD_gnIDPlace.
					vWD_UnePlace.setProp(EWDPropriete.PROP_NOM, WDAPIChaine.val(WDAPIChaine.extraitChaine(parcours1.getVariableParcours(),4,new WDChaineU("@"),0)));
					// Flags 1 and 2 both give the IMG_Gratuit image. Any other flag clears the
					// image of the reused marker object, so the place gets the map's default image.
					switch (vWD_nGratuit.getInt()) { 
					case 1 : 
						vWD_UnePlace.setProp(EWDPropriete.PROP_IMAGE, mWD_IMG_Gratuit);
						break; 
					case 2 : 
						vWD_UnePlace.setProp(EWDPropriete.PROP_IMAGE, mWD_IMG_Gratuit);
						break; 
					default : 
						vWD_UnePlace.setProp(EWDPropriete.PROP_IMAGE, "");
						break; 
					}
					// Reverse-geocodes the "latitude,longitude" text (for example "48.85,2.35").
					// When the lookup fails, the description falls back to the localised
					// unknown-address text.
					if (WDAPIGeo.geoRecupereAdresse(vWD_UnePlace.getProp(EWDPropriete.PROP_POSITION).getProp(EWDPropriete.PROP_LATITUDE).opPlus(",").opPlus(vWD_UnePlace.getProp(EWDPropriete.PROP_POSITION).getProp(EWDPropriete.PROP_LONGITUDE)).getString(), vWD_tabAdresses).opEgal(false)){
						vWD_UnePlace.setProp(EWDPropriete.PROP_DESCRIPTION, WDChaineMultilangue.getString("Adresse inconnue", "Unknown adress"));
					}
					else {
						// Only the first address is used. An empty street also falls back to the
						// unknown-address text, so the description is never blank.
						vWD_MonAdresse.setValeur(vWD_tabAdresses.get(1));
						if (vWD_MonAdresse.getProp(EWDPropriete.PROP_RUE).opDiff("")){
							vWD_UnePlace.setProp(EWDPropriete.PROP_DESCRIPTION, vWD_MonAdresse.getProp(EWDPropriete.PROP_RUE));
						}
						else {
							vWD_UnePlace.setProp(EWDPropriete.PROP_DESCRIPTION, WDChaineMultilangue.getString("Adresse inconnue", "Unknown adress"));
						}
					}
					// Added only after every property of the reused marker has been set for this
					// place.
					WDAPICarte.carteAjouteMarqueur(mWD_CARTE_Place, vWD_UnePlace);
				}
			} finally {
				if (parcours1 != null) {
					// Ends the substring loop even if a call inside it throws.
					parcours1.finParcours();
				}
			}
		}finally{
			finExecProcLocale();
		}

	}

	public void fWD__ChangementEtatGPS(WDObjet vWD_nEtat)
	{		
		initExecProcLocale("_ChangementEtatGPS");
		try {
			// Repeated notifications of the same state stop here; the return still runs
			// finExecProcLocale through the finally.
			if (GWDPParkshare.ms_Project.vWD_gnEtatActuel.opEgal(vWD_nEtat)){
				return;
			}
			// Stored on the project object so the next call can compare against it.
			GWDPParkshare.ms_Project.vWD_gnEtatActuel.setValeur(vWD_nEtat);
			switch (vWD_nEtat.getInt()) { 
				case 1 : 
					break; 
				case 2 : 
					break; 
				case 3 : 
					break; 
				case 4 : 
					break; 
				case 5 : 
					break; 
			}
		}finally{
			finExecProcLocale();
		}

	}

	public void fWD_sELECT_Place(WDObjet vWD_LaPlace)
	{		
		initExecProcLocale("SELECT_Place");
		try {
			// Converts the incoming value to a marker parameter before its properties are read.
			vWD_LaPlace = WDParametre.traiterParametreClasse(vWD_LaPlace, 1, false, WDMarqueur.class, 111);
		// Envoi pour sélectionner
			GWDPParkshare.ms_Project.vWD_gnIDPlace.setValeur(vWD_LaPlace.getProp(EWDPropriete.PROP_NOM));
			WDAPIFenetre.ouvreFille(GWDPParkshare.ms_Project.mWD_FEN_SelectPlace, new WDObjet[] {
vWD_LaPlace.getProp(EWDPropriete.PROP_DESCRIPTION), 
vWD_LaPlace.getProp(EWDPropriete.PROP_POSITION).getProp(EWDPropriete.PROP_LATITUDE), 
vWD_LaPlace.getProp(EWDPropriete.PROP_POSITION).getProp(EWDPropriete.PROP_LONGITUDE)});
		}finally{
			finExecProcLocale();
		}

	}

	public void fWD_gET_Parking()
	{		
		initExecProcLocale("GET_Parking");
		try {
			WDObjet vWD_sListeParking;
			vWD_sListeParking = new WDChaineU();		
			WDObjet vWD_unParking;
			vWD_unParking = new WDInstance(new WDMarqueur());
			WDObjet vWD_sParking;
			vWD_sParking = new WDChaineU();		
			// Sends the position stored by the last fWD_gET_Places call, so that call must run
			// first.
			WDWSClient clientWS = WDWSManager.getClientWS("GEO_Parking","GEO_Parking");
			vWD_sListeParking.setValeur(clientWS.invoquerMethode("GET_Parking", new WDObjet[] {
			GWDPParkshare.ms_Project.vWD_gMaPositionEnCours.getProp(EWDPropriete.PROP_LATITUDE), 
			GWDPParkshare.ms_Project.vWD_gMaPositionEnCours.getProp(EWDPropriete.PROP_LONGITUDE), 
			new WDEntier(1000)}));
		// Ajout des parkings inconnus au fichier local
			IWDParcours parcours2 = null;
			try {
				// Each "$" entry reads idbdd@latitude@longitude@estgratuit, fields 1 to 4.
				parcours2 = WDParcoursSousChaine.pourTout(vWD_sParking, null, null, vWD_sListeParking, "$",2);
				while (parcours2.testParcours()){
					// Looks up the received idbdd in the local parking file; hTrouve reports
					// whether the lookup matched.
					WDAPIHF.hLitRecherche(WDAPIHF.getFichierSansCasseNiAccent( "parking"), WDAPIHF.getRubriqueSansCasseNiAccent( "idbdd"), WDAPIChaine.val(WDAPIChaine.extraitChaine(parcours2.getVariableParcours(),1,new WDChaineU("@"),0)));
					// Only ids not yet in the file are written. An id already stored keeps the
					// values it was first saved with.
					if (WDAPIHF.hTrouve(WDAPIHF.getFichierSansCasseNiAccent( "parking")).getBoolean()==false){
						WDAPIHF.getFichierSansCasseNiAccent( "parking").getRubriqueSansCasseNiAccent( "idbdd").setValeur(WDAPIChaine.val(WDAPIChaine.extraitChaine(parcours2.getVariableParcours(),1,new WDChaineU("@"),0)));
						WDAPIHF.getFichierSansCasseNiAccent( "parking").getRubriqueSansCasseNiAccent( "latitude").setValeur(WDAPIChaine.val(WDAPIChaine.extraitChaine(parcours2.getVariableParcours(),2,new WDChaineU("@"),0)));
						WDAPIHF.getFichierSansCasseNiAccent( "parking").getRubriqueSansCasseNiAccent( "longitude").setValeur(WDAPIChaine.val(WDAPIChaine.extraitChaine(parcours2.getVariableParcours(),3,new WDChaineU("@"),0)));
						WDAPIHF.getFichierSansCasseNiAccent( "parking").getRubriqueSansCasseNiAccent( "estgratuit").setValeur(WDAPIChaine.val(WDAPIChaine.extraitChaine(parcours2.getVariableParcours(),4,new WDChaineU("@"),0)));
						WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent( "parking"));
						// Resets the record buffer after the add so the next new parking starts
						// from blank fields.
						WDAPIHF.hRaz(WDAPIHF.getFichierSansCasseNiAccent( "parking"));
					}
				}
			} finally {
				if (parcours2 != null) {
					parcours2.finParcours();
				}
			}
		// Lecture des parkings
			IWDParcours parcours3 = null;
			try {
				// Goes through every record in the file, not only those just received, so parkings
				// saved during earlier runs are shown too.
				parcours3 = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent( "parking"), null, true);
				while (parcours3.testParcours()){
					vWD_unParking.getProp(EWDPropriete.PROP_POSITION).setProp(EWDPropriete.PROP_LATITUDE, WDAPIHF.getFichierSansCasseNiAccent( "parking").getRubriqueSansCasseNiAccent( "latitude"));
					vWD_unParking.getProp(EWDPropriete.PROP_POSITION).setProp(EWDPropriete.PROP_LONGITUDE, WDAPIHF.getFichierSansCasseNiAccent( "parking").getRubriqueSansCasseNiAccent( "longitude"));
					// The name is "Parking_" followed by idbdd; idbdd 42 gives "Parking_42".
					vWD_unParking.setProp(EWDPropriete.PROP_NOM, new WDChaineU("Parking_").opPlus(WDAPIHF.getFichierSansCasseNiAccent( "parking").getRubriqueSansCasseNiAccent( "idbdd")));
					vWD_unParking.setProp(EWDPropriete.PROP_DESCRIPTION, "Parking");
					// Same rule as for places: a flag of 1 or 2 uses the IMG_Gratuit image, and
					// any other value clears the image on the reused marker.
					switch (WDAPIHF.getFichierSansCasseNiAccent( "parking").getRubriqueSansCasseNiAccent( "estgratuit").getInt()) { 
					case 1 : 
						vWD_unParking.setProp(EWDPropriete.PROP_IMAGE, mWD_IMG_Gratuit);
						break; 
					case 2 : 
						vWD_unParking.setProp(EWDPropriete.PROP_IMAGE, mWD_IMG_Gratuit);
						break; 
					default : 
						vWD_unParking.setProp(EWDPropriete.PROP_IMAGE, "");
						break; 
					}
					// A click on the marker runs SELECT_Parking.
					vWD_unParking.setProp(EWDPropriete.PROP_ACTIONCLIC, new WDChaineU("FEN_Accueil.SELECT_Parking"));
					// The map is not cleared here, so parking markers join the place markers added
					// by fWD_gET_Places.
					WDAPICarte.carteAjouteMarqueur(mWD_CARTE_Place, vWD_unParking);
				}
			} finally {
				if (parcours3 != null) {
					parcours3.finParcours();
				}
			}
		}finally{
			finExecProcLocale();
		}

	}

	public void fWD_sELECT_Parking(WDObjet vWD_LeParking)
	{		
		initExecProcLocale("SELECT_Parking");
		try {
			// Converts the incoming value to a marker parameter before its position is read.
			vWD_LeParking = WDParametre.traiterParametreClasse(vWD_LeParking, 1, false, WDMarqueur.class, 111);
			// Only answer 1 does anything: it opens the associated app on a maps directions URL
			// built from the marker position, for example "daddr=48.85,2.35". Answer 2 and any
			// other value leave things as they are.
			switch (WDAPIDialogue.dialogue(0).getInt()) { 
				case 1 : 
					WDAPIDiversSTD.lanceAppliAssociee(new WDChaineU("http://maps.google.com/maps?daddr=").opPlus(vWD_LeParking.getProp(EWDPropriete.PROP_POSITION).getProp(EWDPropriete.PROP_LATITUDE)).opPlus(",").opPlus(vWD_LeParking.getProp(EWDPropriete.PROP_POSITION).getProp(EWDPropriete.PROP_LONGITUDE)).opPlus("&amp;ll=").getString());
					break; 
				case 2 : 
					break; 
			}
		}finally{
			finExecProcLocale();
		}

	}
}
