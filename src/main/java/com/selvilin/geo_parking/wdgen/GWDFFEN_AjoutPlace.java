/*
 * Builds the window in which the user reports a parking place as free. A combo says where the
 * place is (street or car park), a two-option selector says free or paying, and a validate button
 * sends both, with the current latitude and longitude, to a web service before closing. Each
 * control is an inner class whose initialiserObjet sets its layout and style and ends with
 * terminerInitialisation. creerChamps instantiates the controls; the window's initialiserObjet
 * then sets the window's own properties, initialises each control and registers it under its name.
 * Cancel only closes, and the window instance itself lives on the project object that
 * WDActiviteFenetre returns.
 */
package com.selvilin.geo_parking.wdgen;

/**
 * Every control is a field of an inner-class type, so a control can only be built from an existing
 * window instance, and each one ties itself back to that instance through getWDFenetreThis.
 */
@SuppressWarnings("all")
public class GWDFFEN_AjoutPlace extends fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre
{

	/**
	 * The nine control fields stay null until creerChamps runs, and initialiserObjet dereferences
	 * all of them, so creerChamps has to come first or the first one reached fails with a
	 * NullPointerException.
	 */
	public GWDBTN_Annuler mWD_BTN_Annuler;
	public GWDBTN_Valider mWD_BTN_Valider;
	public GWDCOMBO_Type mWD_COMBO_Type;
	public GWDIMG_SansNom1 mWD_IMG_SansNom1;
	public GWDLIB_La_place_est mWD_LIB_La_place_est;
	public GWDLIB_Parking mWD_LIB_Parking;
	public GWDLIB_Signaler_une_place_libre mWD_LIB_Signaler_une_place_libre;
	public GWDLIB_Signalez_la_place mWD_LIB_Signalez_la_place;
	public GWDSEL_Type mWD_SEL_Type;
	/**
	 * Only calls the parent constructor; no control is created here, which is why the fields are
	 * still null on return.
	 */
	public GWDFFEN_AjoutPlace()
	{
		super();
	}

	/**
	 * The parameters go to the parent unchanged; the window declares none of its own.
	 */
	public void declarerGlobale(fr.pcsoft.wdjava.core.WDObjet[] aoParams)
	{
		super.declarerGlobale(aoParams);
	}

	/**
	 * Empty, so the window adds no listener of its own; initialiserObjet still calls it after the
	 * window properties and before the first control is initialised.
	 */
	public void activerEcoute()
	{
	}

	/**
	 * Creates the controls in the same order in which initialiserObjet later adds them, and in
	 * which their setAltitude values run from 1 to 9: LIB_Parking 1, BTN_Annuler 2, IMG_SansNom1 3
	 * and so on up to LIB_La_place_est 9.
	 */
	protected void creerChamps()
	{
		mWD_LIB_Parking = new GWDLIB_Parking();
		mWD_BTN_Annuler = new GWDBTN_Annuler();
		mWD_IMG_SansNom1 = new GWDIMG_SansNom1();
		mWD_LIB_Signaler_une_place_libre = new GWDLIB_Signaler_une_place_libre();
		mWD_SEL_Type = new GWDSEL_Type();
		mWD_BTN_Valider = new GWDBTN_Valider();
		mWD_LIB_Signalez_la_place = new GWDLIB_Signalez_la_place();
		mWD_COMBO_Type = new GWDCOMBO_Type();
		mWD_LIB_La_place_est = new GWDLIB_La_place_est();
	}

	/**
	 * Window properties come first, then for each control its initialiserObjet before ajouter, so
	 * a control is fully set up when it is registered under a name equal to its own setNom value.
	 * terminerInitialisation runs once, after all nine are added.
	 */
	public void initialiserObjet()
	{
		super.setQuid( 2831729037476403188L );
		this.setChecksum( "-1703607829" );
		super.setNom( "FEN_AjoutPlace" );
		super.setType( 1 );
		super.setMenuContextuelSysteme();
		super.setNote(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("", ""));
		super.setCouleur( 0  );
		super.setCouleurFond( 16777215  );
		super.setPositionInitiale( 0, 0 );
		// The 320 by 340 starting size matches the layout: the lowest control,
		// LIB_Signalez_la_place, starts at y 307 with height 21 and so ends at 328, and at 316
		// wide it fits inside the 320 width.
		super.setTailleInitiale( 320, 340 );
		super.setTitre(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("", ""));
		super.setTailleMin( -1, -1 );
		super.setTailleMax( 20000, 20000 );
		super.setVisibleInitial( true );
		super.setPersistant( true );
		super.setGFI( true );
		super.setAnimationFenetre( 0 );
		super.setImageFond(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("", ""), 1, 0, 1 );
		super.setCouleurTexteAutomatique( -201326592 );
		activerEcoute();
		mWD_LIB_Parking.initialiserObjet();
		super.ajouter( "LIB_Parking", mWD_LIB_Parking );
		mWD_BTN_Annuler.initialiserObjet();
		super.ajouter( "BTN_Annuler", mWD_BTN_Annuler );
		mWD_IMG_SansNom1.initialiserObjet();
		super.ajouter( "IMG_SansNom1", mWD_IMG_SansNom1 );
		mWD_LIB_Signaler_une_place_libre.initialiserObjet();
		super.ajouter( "LIB_Signaler_une_place_libre", mWD_LIB_Signaler_une_place_libre );
		mWD_SEL_Type.initialiserObjet();
		super.ajouter( "SEL_Type", mWD_SEL_Type );
		mWD_BTN_Valider.initialiserObjet();
		super.ajouter( "BTN_Valider", mWD_BTN_Valider );
		mWD_LIB_Signalez_la_place.initialiserObjet();
		super.ajouter( "LIB_Signalez_la_place", mWD_LIB_Signalez_la_place );
		mWD_COMBO_Type.initialiserObjet();
		super.ajouter( "COMBO_Type", mWD_COMBO_Type );
		mWD_LIB_La_place_est.initialiserObjet();
		super.ajouter( "LIB_La_place_est", mWD_LIB_La_place_est );
		super.terminerInitialisation();
	}

	/**
	 * With no title bar, the top row of the window is the 32 by 32 image at (5,5) and the
	 * LIB_Signaler_une_place_libre label at (49,6).
	 */
	public boolean isAvecBarreDeTitre()
	{
		return false;
	}

	public int getModeBarreSysteme()
	{
		return 1;
	}

	public boolean isMaximisee()
	{
		return false;
	}

	public int getModeActionBar()
	{
		return 0;
	}

	/**
	 * The template name returned here also appears inside the image paths of the combo frame, the
	 * selector check image and both buttons, so a change to one leaves the others as they are.
	 */
	public String getNomGabarit()
	{
		return "210 Material Design Blue";
	}

	public boolean isThemeDark()
	{
		return false;
	}

	public boolean isAvecAscenseurAuto()
	{
		return true;
	}

	public boolean isMasquageAutomatiqueActionBar()
	{
		return false;
	}

	public boolean isUniteAffichageLogique()
	{
		return false;
	}

	/**
	 * The top label, which ends in an asterisk matched by the footnote label at the bottom. Its
	 * font is built with a size argument of -11 and a last argument of 1, where the other labels
	 * pass -7 or -8 and 0.
	 */
	class GWDLIB_Signaler_une_place_libre extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
	{

		public void activerEcoute()
		{
		}

		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre( GWDFFEN_AjoutPlace.this.getWDFenetreThis() );
			super.setQuid( 2832018391842706974L );
			this.setChecksum( "712357167" );
			super.setNom( "LIB_Signaler_une_place_libre" );
			super.setType( 3 );
			super.setTypeSaisie( 0 );
			super.setMasqueSaisie( new fr.pcsoft.wdjava.core.types.WDChaineU(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("0", "0")) );
			// Each text is passed as a pair; wherever the two differ, French comes first and
			// English second, and this holds for every getString call in the window.
			super.setLibelle(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("Signaler une place libre *", "Report a parking *"));
			super.setNote(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("", ""));
			super.setEtatInitial( 0 );
			super.setPositionInitiale( 49, 6 );
			super.setTailleInitiale( 259, 30 );
			super.setPlan( 0 );
			super.setCadrageHorizontal( 0 );
			super.setCadrageVertical( 0 );
			super.setTailleMin( 0, 0 );
			super.setTailleMax( 2147483647, 2147483647 );
			super.setVisibleInitial( true );
			super.setAltitude( 4 );
			super.setAncrageInitial( 0, 1000, 1000, 1000, 1000 );
			super.setEllipse( 0 );
			super.setTauxParallaxe( 0, 0 );
			super.setPresenceLibelle( true );
			super.setStyleLibelle( 2236962, -1, creerPolice_GEN( "Roboto", -11, 1 ), 3 );
			super.setCadreExterieur( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, 14803425, 6381921, -1, 4, 4, 1, 1 ) );
			activerEcoute();
			super.terminerInitialisation();
		}

	}

	/**
	 * A non-navigable 32 by 32 image in the top-left corner. Its label is hidden through
	 * setPresenceLibelle(false), and it has no click handler because activerEcoute is left empty.
	 */
	class GWDIMG_SansNom1 extends fr.pcsoft.wdjava.ui.champs.image.WDChampImage
	{

		public void activerEcoute()
		{
		}

		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre( GWDFFEN_AjoutPlace.this.getWDFenetreThis() );
			super.setQuid( 2832018194273117136L );
			this.setChecksum( "711265179" );
			super.setNom( "IMG_SansNom1" );
			super.setType( 30001 );
			super.setLibelle(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("", ""));
			super.setMenuContextuelSysteme();
			super.setNote(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("", ""));
			super.setNavigable( false );
			super.setEtatInitial( 0 );
			super.setPositionInitiale( 5, 5 );
			super.setTailleInitiale( 32, 32 );
			super.setValeur(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Geo Parking\\FLS15312@dpi1x.png", "C:\\Mes Projets Mobile\\Geo Parking\\FLS15312@dpi1x.png"));
			super.setPlan( 0 );
			super.setTailleMin( 0, 0 );
			super.setTailleMax( 2147483647, 2147483647 );
			super.setVisibleInitial( true );
			super.setAltitude( 3 );
			super.setAncrageInitial( 0, 1000, 1000, 1000, 1000 );
			super.setTransparence( 1 );
			super.setParamImage( 6, 0, true, 100 );
			super.setSymetrie( 0 );
			super.setZoneClicage( true );
			super.setPCodeMultitouch( false );
			super.setChargementEnTacheDeFond( false );
			super.setOrientationExif( false );
			super.setParamAnimation( false, 300, true, false );
			super.setAnimationInitiale( false );
			super.setTauxParallaxe( 0, 0 );
			super.setPresenceLibelle( false );
			super.setStyleLibelle( 2236962, creerPolice_GEN( "Roboto", -8, 0 ), -1 );
			super.setCadreExterieur( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, 14803425, 6381921, -1, 4, 4, 0, 1 ) );
			activerEcoute();
			super.terminerInitialisation();
		}

	}

	/**
	 * The prompt above the combo: it starts at y 52 and is 20 high, ending at 72, just above the
	 * combo at y 80.
	 */
	class GWDLIB_Parking extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
	{

		public void activerEcoute()
		{
		}

		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre( GWDFFEN_AjoutPlace.this.getWDFenetreThis() );
			super.setQuid( 2831729149146169041L );
			this.setChecksum( "-1706666287" );
			super.setNom( "LIB_Parking" );
			super.setType( 3 );
			super.setTypeSaisie( 0 );
			super.setMasqueSaisie( new fr.pcsoft.wdjava.core.types.WDChaineU(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("0", "0")) );
			super.setLibelle(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("La place que vous souhaitez partager se situe", "The parking that you want to share is"));
			super.setNote(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("", ""));
			super.setEtatInitial( 0 );
			super.setPositionInitiale( 15, 52 );
			super.setTailleInitiale( 287, 20 );
			super.setPlan( 0 );
			super.setCadrageHorizontal( 0 );
			super.setCadrageVertical( 0 );
			super.setTailleMin( 0, 0 );
			super.setTailleMax( 2147483647, 2147483647 );
			super.setVisibleInitial( true );
			super.setAltitude( 1 );
			super.setAncrageInitial( 0, 1000, 1000, 1000, 1000 );
			super.setEllipse( 0 );
			super.setTauxParallaxe( 0, 0 );
			super.setPresenceLibelle( true );
			super.setStyleLibelle( 2236962, -1, creerPolice_GEN( "Roboto", -7, 0 ), 3 );
			super.setCadreExterieur( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, 14803425, 6381921, -1, 4, 4, 1, 1 ) );
			activerEcoute();
			super.terminerInitialisation();
		}

	}

	/**
	 * Lets the user pick where the place is. setContenuInitial gives two entries separated by a
	 * CRLF pair, and setTriee(false) keeps them in that listing order instead of sorting them.
	 */
	class GWDCOMBO_Type extends fr.pcsoft.wdjava.ui.champs.combo.WDCombo
	{

		public void activerEcoute()
		{
		}

		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre( GWDFFEN_AjoutPlace.this.getWDFenetreThis() );
			// The main component spans the full 287 width and 40 of the 44 pixels of height,
			// starting 2 pixels down from the control's top.
			super.setRectCompPrincipal( 0, 2, 287, 40 );
			super.setNom( "COMBO_Type" );
			super.setType( 10002 );
			super.setLibelle(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("", ""));
			super.setMenuContextuelSysteme();
			super.setNote(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("", ""));
			super.setNavigable( true );
			super.setEtatInitial( 0 );
			super.setPositionInitiale( 15, 80 );
			super.setTailleInitiale( 287, 44 );
			// The combo starts with an empty value, and nothing in this window forces a choice. If
			// the user never picks an entry, BTN_Valider still sends whatever getValeur returns in
			// this starting state.
			super.setValeurInitiale(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("", ""));
			super.setPlan( 0 );
			super.setCadrageHorizontal( 0 );
			super.setContenuInitial(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("dans la rue\r\ndans un parking", "in the street\r\nin a parking"));
			super.setTriee( false );
			super.setTailleMin( 0, 0 );
			super.setTailleMax( 2147483647, 2147483647 );
			super.setVisibleInitial( true );
			super.setAltitude( 8 );
			super.setAncrageInitial( 0, 1000, 1000, 1000, 1000 );
			// Tab order across the window is combo 1, selector 2, cancel 3, validate 4; the labels
			// and the image get no tab number.
			super.setNumTab( 1 );
			super.setLettreAppel( 65535 );
			super.setRetourneValeurProgrammation( false );
			super.setPersistant( false );
			super.setTauxParallaxe( 0, 0 );
			super.setPresenceLibelle( true );
			super.setStyleLibelle( 2236962, creerPolice_GEN( "Roboto", -8, 0 ), -2 );
			super.setCadreExterieur( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, 14803425, 6381921, -1, 4, 4, 1, 1 ) );
			super.setCadreInterne( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( "C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Combo@dpi160.png?E5_3NP_32_6_42_6", new int[]{ 1, 4, 1, 2, 2, 2, 1, 4, 1}, new int[]{ 6, 42, 6, 32}, -1, 1, 5 ) );
			super.setStyleElement( 2236962, -1, creerPolice_GEN( "Roboto", -8, 0 ), 48 );
			super.setStyleSelection( 2236962, 14869218, creerPolice_GEN( "Roboto", -8, 0 ) );
			super.setStyleBouton( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, 14803425, 6381921, -1, 4, 4, 1, 1 ), -1 );
			activerEcoute();
			super.terminerInitialisation();
		}

	}

	/**
	 * Two-option radio selector for free versus paying. The constructor creates both options, but
	 * they join the selector only in initialiserSousObjets, which initialiserObjet calls after the
	 * selector's own properties are set and before terminerInitialisation.
	 */
	class GWDSEL_Type extends fr.pcsoft.wdjava.ui.champs.groupeoptions.WDSelecteur
	{
		/**
		 * Both are set in the constructor, so they already exist when initialiserObjet and then
		 * initialiserSousObjets use them.
		 */
		public GWDSEL_Type_Option_0 mWD_SEL_Type_Option_0 ;
		public GWDSEL_Type_Option_1 mWD_SEL_Type_Option_1 ;
		/**
		 * The order of declaration in the source has no effect at run time; this option is the
		 * second one passed to ajouterOption.
		 */
		class GWDSEL_Type_Option_1 extends fr.pcsoft.wdjava.ui.champs.groupeoptions.WDBoutonRadio
		{

			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setLibelle(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("Payante", "Not free"));
				super.setHauteurOption( 0 );
				super.setValeurRenvoyee( new fr.pcsoft.wdjava.core.types.WDChaineU("") );
				// Builds its font through the enclosing selector's creerPolice_GEN, reached with
				// GWDSEL_Type.this because this class is an inner class of the selector.
				super.setStyleLibelleOption( 2171169, GWDSEL_Type.this.creerPolice_GEN( "Roboto", -8, 0 ) );
				super.terminerInitialisation();
			}

		}

		class GWDSEL_Type_Option_0 extends fr.pcsoft.wdjava.ui.champs.groupeoptions.WDBoutonRadio
		{

			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setLibelle(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("Gratuite", "Free"));
				super.setHauteurOption( 0 );
				super.setValeurRenvoyee( new fr.pcsoft.wdjava.core.types.WDChaineU("") );
				super.setStyleLibelleOption( 2171169, GWDSEL_Type.this.creerPolice_GEN( "Roboto", -8, 0 ) );
				super.terminerInitialisation();
			}

		}

		public GWDSEL_Type()
		{
			super();
			mWD_SEL_Type_Option_0 = new GWDSEL_Type_Option_0();
			mWD_SEL_Type_Option_1 = new GWDSEL_Type_Option_1();
		}

		/**
		 * Calls the parent first, then adds Option_0 and Option_1, and only then calls
		 * positionnerOptions, so positioning runs with both options already present.
		 */
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			super.ajouterOption( mWD_SEL_Type_Option_0 );
			super.ajouterOption( mWD_SEL_Type_Option_1 );
			positionnerOptions();
		}

		public void activerEcoute()
		{
		}

		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre( GWDFFEN_AjoutPlace.this.getWDFenetreThis() );
			// The main component covers the whole 109 by 79 control, the same as
			// setTailleInitiale, since the selector's own label is hidden by
			// setPresenceLibelle(false).
			super.setRectCompPrincipal( 0, 0, 109, 79 );
			super.setQuid( 2832018808457776885L );
			this.setChecksum( "715600831" );
			super.setNom( "SEL_Type" );
			super.setType( 6 );
			super.setLibelle(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("Sélecteur", "Sélecteur"));
			super.setMenuContextuelSysteme();
			super.setNote(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("", ""));
			super.setNavigable( true );
			super.setEtatInitial( 0 );
			super.setPositionInitiale( 104, 157 );
			super.setTailleInitiale( 109, 79 );
			// The selector's starting value is the string "1", which is what BTN_Valider sends if
			// the user never touches it.
			super.setValeurInitiale("1");
			super.setPlan( 0 );
			super.setTailleMin( 0, 0 );
			super.setTailleMax( 2147483647, 2147483647 );
			super.setVisibleInitial( true );
			super.setAltitude( 5 );
			super.setAncrageInitial( 0, 1000, 1000, 1000, 1000 );
			super.setNumTab( 2 );
			super.setLettreAppel( 65535 );
			super.setPersistant( false );
			super.setParamOptions( false, 1, true, true, false );
			super.setValeurRenvoyeeParProgrammation( false );
			super.setTauxParallaxe( 0, 0 );
			super.setPresenceLibelle( false );
			super.setStyleLibelle( 2171169, creerPolice_GEN( "Roboto", -8, 0 ), -1 );
			super.setCadreExterieur( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, -251658240, -218103808, -1, 4, 4, 1, 1 ) );
			super.setCadreInterne( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, -251658240, -218103808, -1, 4, 4, 1, 1 ) );
			super.setImageCoche( "C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Radio@dpi160.png?E12_Radio", 1 );
			activerEcoute();
			// Options are added after activerEcoute and before terminerInitialisation, so the
			// selector finishes initialising with both options in place.
			initialiserSousObjets();
			super.terminerInitialisation();
		}

	}

	/**
	 * The footnote label at the bottom, nearly the full window width (316 of 320). It is the only
	 * label here that passes 1 rather than 0 to both setCadrageHorizontal and setCadrageVertical,
	 * and it uses its own colour value in setStyleLibelle.
	 */
	class GWDLIB_Signalez_la_place extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
	{

		public void activerEcoute()
		{
		}

		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre( GWDFFEN_AjoutPlace.this.getWDFenetreThis() );
			super.setQuid( 2832393492844269075L );
			this.setChecksum( "745210443" );
			super.setNom( "LIB_Signalez_la_place" );
			super.setType( 3 );
			super.setTypeSaisie( 0 );
			super.setMasqueSaisie( new fr.pcsoft.wdjava.core.types.WDChaineU(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("0", "0")) );
			super.setLibelle(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("* Signalez la place avant de la quitter", "* Report the parking before to leave it"));
			super.setNote(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("", ""));
			super.setEtatInitial( 0 );
			super.setPositionInitiale( 0, 307 );
			super.setTailleInitiale( 316, 21 );
			super.setPlan( 0 );
			super.setCadrageHorizontal( 1 );
			super.setCadrageVertical( 1 );
			super.setTailleMin( 0, 0 );
			super.setTailleMax( 2147483647, 2147483647 );
			super.setVisibleInitial( true );
			super.setAltitude( 7 );
			super.setAncrageInitial( 0, 1000, 1000, 1000, 1000 );
			super.setEllipse( 0 );
			super.setTauxParallaxe( 0, 0 );
			super.setPresenceLibelle( true );
			super.setStyleLibelle( 8421504, -1, creerPolice_GEN( "Roboto", -8, 0 ), 3 );
			super.setCadreExterieur( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, 14803425, 6381921, -1, 4, 4, 1, 1 ) );
			activerEcoute();
			super.terminerInitialisation();
		}

	}

	class GWDBTN_Valider extends fr.pcsoft.wdjava.ui.champs.bouton.WDBouton
	{

		/**
		 * Only the two buttons fill in activerEcoute, and they are also the only controls in the
		 * window that override clicSurBoutonGauche.
		 */
		public void activerEcoute()
		{
			super.activerEcouteurClic();
		}

		/**
		 * Runs the parent handler first, then builds a four-slot argument array for the SET_Place
		 * method of the client returned for GEO_Parking. The slots are positional: 0 latitude, 1
		 * longitude, 2 the selector value, 3 the combo value. Reordering them changes what the
		 * service receives in each slot.
		 */
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Send the current position and the parking type to the web service
			fr.pcsoft.wdjava.ws.WDWSClient clientWS = fr.pcsoft.wdjava.ws.WDWSManager.getClientWS( "GEO_Parking", "GEO_Parking" );
			fr.pcsoft.wdjava.core.WDObjet[] parametres = new fr.pcsoft.wdjava.core.WDObjet[4];
			// Both coordinates are read from the project-wide position object at the moment of the
			// click. Nothing in this window updates that object, so the values sent are whatever
			// it held when Valider was pressed.
			parametres[0] = GWDPParkshare.ms_Project.vWD_gMaPositionEnCours.getProp( fr.pcsoft.wdjava.core.EWDPropriete.PROP_LATITUDE );
			parametres[1] = GWDPParkshare.ms_Project.vWD_gMaPositionEnCours.getProp( fr.pcsoft.wdjava.core.EWDPropriete.PROP_LONGITUDE );
			// The selector's value as it stands, which may still be its starting value.
			parametres[2] = mWD_SEL_Type.getValeur();
			// The combo does not return its text (setRetourneValeurProgrammation(false)): this is the
			// subscript, from 1, of the entry currently chosen.
			parametres[3] = mWD_COMBO_Type.getValeur();
			// Nothing is read back from this call, so the toast and ferme follow directly once it
			// returns.
			clientWS.invoquerMethode("SET_Place", parametres);
			fr.pcsoft.wdjava.api.WDAPIToast.toastAffiche(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("Merci, cette place est maintenant disponible pour d'autres usagers" , "Thank you, this parking is now available for other users"), 0, 1, 1);
			// Closes the window; this same call is the whole action of BTN_Annuler.
			fr.pcsoft.wdjava.api.WDAPIFenetre.ferme();
		}

		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre( GWDFFEN_AjoutPlace.this.getWDFenetreThis() );
			super.setQuid( 2832019083344791804L );
			this.setChecksum( "724707958" );
			super.setNom( "BTN_Valider" );
			super.setType( 4 );
			super.setLibelle(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("Valider", "Validate"));
			super.setMenuContextuelSysteme();
			super.setNote(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("", ""));
			super.setNavigable( true );
			super.setEtatInitial( 0 );
			super.setPositionInitiale( 139, 248 );
			// The two buttons share y 248 and height 48: Annuler spans x 16 to 128, and this one
			// spans x 139 to 301.
			super.setTailleInitiale( 162, 48 );
			super.setPlan( 0 );
			super.setImageEtat( 1 );
			super.setImageFondEtat( 5 );
			super.setTailleMin( 0, 0 );
			super.setTailleMax( 134217727, 134217727 );
			super.setVisibleInitial( true );
			super.setAltitude( 6 );
			super.setAncrageInitial( 0, 1000, 1000, 1000, 1000 );
			super.setNumTab( 4 );
			super.setLettreAppel( 65535 );
			super.setTypeBouton( 1 );
			super.setTypeActionPredefinie( 0 );
			super.setBoutonOnOff( false );
			super.setTauxParallaxe( 0, 0 );
			super.setLibelleVAlign( 1 );
			super.setLibelleHAlign( 5 );
			super.setPresenceLibelle( true );
			super.setImage(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Pict_Save_16_5@dpi160.png", "C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Pict_Save_16_5@dpi160.png"), 0, 1 );
			super.setStyleLibelleRepos( 16777215, creerPolice_GEN( "Roboto", -8, 0 ) );
			super.setStyleLibelleSurvol( 16777215, creerPolice_GEN( "Roboto", -8, 0 ) );
			super.setStyleLibelleEnfonce( 16777215, creerPolice_GEN( "Roboto", -8, 0 ) );
			super.setCadreRepos( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 15963681, 7542272, 15963681, 4, 4, 1, 1 ) );
			super.setCadreSurvol( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 15963681, 7542272, 15255216, 4, 4, 1, 1 ) );
			super.setCadreEnfonce( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 15963681, 7542272, 14869218, 4, 4, 1, 1 ) );
			// The four margins of 10 match the four numbers at the end of the background image
			// path passed to setImageFond next. BTN_Annuler does the same with 8 and a path ending
			// in 8s.
			super.setImageFond9Images( new int[]{ 1, 2, 1, 2, 2, 2, 1, 2, 1}, 10, 10, 10, 10 );
			super.setImageFond(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Btn_Std@dpi160.png?E5_3NP_10_10_10_10", "C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Btn_Std@dpi160.png?E5_3NP_10_10_10_10"), 1, 0, 1, 1 );
			activerEcoute();
			super.terminerInitialisation();
		}

	}

	/**
	 * Closes the window without contacting the web service, so nothing chosen in the combo or the
	 * selector is sent.
	 */
	class GWDBTN_Annuler extends fr.pcsoft.wdjava.ui.champs.bouton.WDBouton
	{

		public void activerEcoute()
		{
			super.activerEcouteurClic();
		}

		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			fr.pcsoft.wdjava.api.WDAPIFenetre.ferme();
		}

		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre( GWDFFEN_AjoutPlace.this.getWDFenetreThis() );
			super.setQuid( 2831729630192120204L );
			this.setChecksum( "-1697051708" );
			super.setNom( "BTN_Annuler" );
			super.setType( 4 );
			super.setLibelle(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("Annuler", "Cancel"));
			super.setMenuContextuelSysteme();
			super.setNote(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("", ""));
			super.setNavigable( true );
			super.setEtatInitial( 0 );
			super.setPositionInitiale( 16, 248 );
			super.setTailleInitiale( 112, 48 );
			super.setPlan( 0 );
			super.setImageEtat( 1 );
			super.setImageFondEtat( 5 );
			super.setTailleMin( 0, 0 );
			super.setTailleMax( 134217727, 134217727 );
			super.setVisibleInitial( true );
			super.setAltitude( 2 );
			super.setAncrageInitial( 0, 1000, 1000, 1000, 1000 );
			super.setNumTab( 3 );
			super.setLettreAppel( 65535 );
			super.setTypeBouton( 3 );
			super.setTypeActionPredefinie( 0 );
			super.setBoutonOnOff( false );
			super.setTauxParallaxe( 0, 0 );
			super.setLibelleVAlign( 1 );
			super.setLibelleHAlign( 5 );
			super.setPresenceLibelle( true );
			super.setImage(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Pict_Cancel_16_5@dpi160.png", "C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Pict_Cancel_16_5@dpi160.png"), 0, 1 );
			super.setStyleLibelleRepos( 16777215, creerPolice_GEN( "Roboto", -8, 0 ) );
			super.setStyleLibelleSurvol( 16777215, creerPolice_GEN( "Roboto", -8, 0 ) );
			super.setStyleLibelleEnfonce( 16777215, creerPolice_GEN( "Roboto", -8, 0 ) );
			super.setCadreRepos( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 15963681, 7542272, 15963681, 4, 4, 1, 1 ) );
			super.setCadreSurvol( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 15963681, 7542272, 15255216, 4, 4, 1, 1 ) );
			super.setCadreEnfonce( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 15963681, 7542272, 14869218, 4, 4, 1, 1 ) );
			super.setImageFond9Images( new int[]{ 1, 2, 1, 2, 2, 2, 1, 2, 1}, 8, 8, 8, 8 );
			super.setImageFond(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Btn_Cancel@dpi160.png?E5_3NP_8_8_8_8", "C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Btn_Cancel@dpi160.png?E5_3NP_8_8_8_8"), 1, 0, 1, 1 );
			activerEcoute();
			super.terminerInitialisation();
		}

	}

	/**
	 * Label placed above the selector: it starts at y 137 and is 20 high, ending at 157, where the
	 * selector starts.
	 */
	class GWDLIB_La_place_est extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
	{

		public void activerEcoute()
		{
		}

		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre( GWDFFEN_AjoutPlace.this.getWDFenetreThis() );
			super.setQuid( 2837620558198551895L );
			this.setChecksum( "707165068" );
			super.setNom( "LIB_La_place_est" );
			super.setType( 3 );
			super.setTypeSaisie( 0 );
			super.setMasqueSaisie( new fr.pcsoft.wdjava.core.types.WDChaineU(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("0", "0")) );
			super.setLibelle(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("La place est", "Parking is"));
			super.setNote(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString("", ""));
			super.setEtatInitial( 0 );
			super.setPositionInitiale( 15, 137 );
			super.setTailleInitiale( 287, 20 );
			super.setPlan( 0 );
			super.setCadrageHorizontal( 0 );
			super.setCadrageVertical( 0 );
			super.setTailleMin( 0, 0 );
			super.setTailleMax( 2147483647, 2147483647 );
			super.setVisibleInitial( true );
			super.setAltitude( 9 );
			super.setAncrageInitial( 0, 1000, 1000, 1000, 1000 );
			super.setEllipse( 0 );
			super.setTauxParallaxe( 0, 0 );
			super.setPresenceLibelle( true );
			super.setStyleLibelle( 2236962, -1, creerPolice_GEN( "Roboto", -7, 0 ), 3 );
			super.setCadreExterieur( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, 14803425, 6381921, -1, 4, 4, 1, 1 ) );
			activerEcoute();
			super.terminerInitialisation();
		}

	}

	/**
	 * Static, so it keeps no reference to a window instance of its own. getFenetre instead returns
	 * the window stored on the project object, so every instance of this activity points at that
	 * single shared window.
	 */
	public static class WDActiviteFenetre extends fr.pcsoft.wdjava.ui.activite.WDActivite
	{

		protected fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre getFenetre()
		{
			return GWDPParkshare.ms_Project.mWD_FEN_AjoutPlace;
		}

	}

}
