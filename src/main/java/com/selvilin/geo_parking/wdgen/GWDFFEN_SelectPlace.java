package com.selvilin.geo_parking.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIDiversSTD;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.types.WDChaineMultilangue;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ws.WDWSManager;

/**
 * The controls are inner classes so that each can reach this window through
 * GWDFFEN_SelectPlace.this and read the parameter fields when clicked.
 */
public class GWDFFEN_SelectPlace extends WDFenetre {

  /**
   * Window parameters are positional: 0 is sAdresse, 1 is xLatitude, 2 is xLongitude. The first
   * missing one is set to null and reported with the count received and the position expected.
   */
  @Override
  public void declarerGlobale(WDObjet[] p_tabParam) {
    // The base class handles the parameter array first; the code below only splits it into named
    // globals.
    super.declarerGlobale(p_tabParam);
    // A null array counts as zero parameters, so all three positions are treated as missing.
    int WD_ntabParamLen = 0;
    if (p_tabParam != null)
      WD_ntabParamLen = p_tabParam.length;
    if (0 < WD_ntabParamLen)
      vWD_sAdresse = p_tabParam[0];
    else {
      // erreurPassageParametreFenetre throws, so the window stops at the first missing position
      // and does not open.
      vWD_sAdresse = null;
      erreurPassageParametreFenetre(WD_ntabParamLen, 1);
    }
    // The variable is registered under its name without the vWD_ prefix, even when it is null, so
    // the name exists for any later lookup.
    super.ajouterVariableGlobale("sAdresse", vWD_sAdresse);
    // Each guard tests the zero-based index, while the position reported is one-based. With two
    // parameters, for example, latitude is taken from index 1 and longitude is reported as (2, 3).
    if (1 < WD_ntabParamLen)
      vWD_xLatitude = p_tabParam[1];
    else {
      vWD_xLatitude = null;
      erreurPassageParametreFenetre(WD_ntabParamLen, 2);
    }
    super.ajouterVariableGlobale("xLatitude", vWD_xLatitude);
    if (2 < WD_ntabParamLen)
      vWD_xLongitude = p_tabParam[2];
    else {
      vWD_xLongitude = null;
      erreurPassageParametreFenetre(WD_ntabParamLen, 3);
    }
    // The next line replaces the label's placeholder text with the address. mWD_LIB_Adresse must
    // already have been built by creerChamps, or the call fails with a NullPointerException.
    super.ajouterVariableGlobale("xLongitude", vWD_xLongitude);
    
  	// Initialisations des variables globales
    mWD_LIB_Adresse.setValeur(vWD_sAdresse);
  	
  }

  /**
   * The window itself listens for nothing; click handling is switched on in each button's own
   * activerEcoute.
   */
  public void activerEcoute() {
  }

  /**
   * Only constructs the control objects. They stay unconfigured until initialiserObjet calls each
   * one's initialiserObjet.
   */
  protected void creerChamps() {
    mWD_LIB_Adresse = new GWDLIB_Adresse();
    mWD_BTN_Annuler = new GWDBTN_Annuler();
    mWD_BTN_Naviguer_vers_la_place = new GWDBTN_Naviguer_vers_la_place();
    mWD_BTN_J_occupe_la_place1 = new GWDBTN_J_occupe_la_place1();
    mWD_IMG_SansNom1 = new GWDIMG_SansNom1();
    mWD_BTN_La_place_est_deja_prise = new GWDBTN_La_place_est_deja_prise();
  }

  /**
   * Window settings come first, then each control is initialised and only afterwards registered
   * with ajouter, and terminerInitialisation runs last, once every control is in place.
   */
  public void initialiserObjet() {
    super.setQuid(2831741097765859167L);
    super.setChecksum("-1682986210");
    super.setNom("FEN_SelectPlace");
    super.setType(1);
    super.setMenuContextuelSysteme();
    super.setNote(WDChaineMultilangue.getString("", ""));
    super.setCouleur(0);
    super.setCouleurFond(16777215);
    super.setPositionInitiale(0,0);
    // The 320 by 273 size fits the stacked buttons. The lowest button starts at y 213 and is 48
    // high, so it ends at 261; each button spans x 42 to 274.
    super.setTailleInitiale(320,273);
    super.setTitre(WDChaineMultilangue.getString("", ""));
    super.setTailleMin(-1,-1);
    super.setTailleMax(20000,20000);
    super.setVisibleInitial(true);
    super.setPersistant(true);
    super.setGFI(true);
    super.setAnimationFenetre(0);
    super.setImageFond(WDChaineMultilangue.getString("", ""), 1, 0, 1);
    super.setCouleurTexteAutomatique(-201326592);
    activerEcoute();
    // The name given to ajouter matches the name each control sets with setNom, so a control can
    // be found by that name.
    mWD_LIB_Adresse.initialiserObjet();
    super.ajouter("LIB_Adresse", mWD_LIB_Adresse);
    mWD_BTN_Annuler.initialiserObjet();
    super.ajouter("BTN_Annuler", mWD_BTN_Annuler);
    mWD_BTN_Naviguer_vers_la_place.initialiserObjet();
    super.ajouter("BTN_Naviguer_vers_la_place", mWD_BTN_Naviguer_vers_la_place);
    mWD_BTN_J_occupe_la_place1.initialiserObjet();
    super.ajouter("BTN_J_occupe_la_place1", mWD_BTN_J_occupe_la_place1);
    mWD_IMG_SansNom1.initialiserObjet();
    super.ajouter("IMG_SansNom1", mWD_IMG_SansNom1);
    mWD_BTN_La_place_est_deja_prise.initialiserObjet();
    // This registration name is accented, as is the setNom in that button's initialiserObjet,
    // although the Java field and class names are not.
    super.ajouter("BTN_La_place_est_déjà_prise", mWD_BTN_La_place_est_deja_prise);
    // Called after every ajouter, so it completes the window with all six controls attached.
    super.terminerInitialisation();
  }

  /**
   * From here on, constant answers to the base window's display queries; none of them reads any
   * state, so these options are fixed for every instance.
   */
  public boolean isUniteAffichageLogique() {
    return false;
  }

  public int getModeActionBar() {
    return 0;
  }

  public boolean isMaximisee() {
    return false;
  }

  public boolean isAvecBarreDeTitre() {
    return false;
  }

  public int getModeBarreSysteme() {
    return 1;
  }

  public boolean isAvecAscenseurAuto() {
    return true;
  }

  public boolean isThemeDark() {
    return false;
  }

  public boolean isMasquageAutomatiqueActionBar() {
    return false;
  }

  public String getNomGabarit() {
    // Same template name as the one in the button image paths below.
    return "210 Material Design Blue";
  }

  /**
   * Read-only label whose placeholder text is overwritten by the address in declarerGlobale.
   */
  class GWDLIB_Adresse extends WDLibelle {
    public void activerEcoute() {
    }

    public void initialiserObjet() {
      super.initialiserObjet();
      // Binds the control to the enclosing window before its other settings are applied; every
      // control in this window does the same first.
      super.setFenetre(GWDFFEN_SelectPlace.this.getWDFenetreThis());
      super.setQuid(2831981171656629038L);
      super.setChecksum("712857701");
      super.setNom("LIB_Adresse");
      super.setType(3);
      super.setTypeSaisie(0);
      super.setMasqueSaisie(new WDChaineU(WDChaineMultilangue.getString("0", "0")));
      // Design-time placeholder, visible only until declarerGlobale sets the value.
      super.setLibelle(WDChaineMultilangue.getString("Libellé", "Libellé"));
      super.setNote(WDChaineMultilangue.getString("", ""));
      super.setEtatInitial(0);
      super.setPositionInitiale(45,10);
      super.setTailleInitiale(263,22);
      super.setPlan(0);
      super.setCadrageHorizontal(0);
      super.setCadrageVertical(1);
      super.setTailleMin(0,0);
      super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
      super.setVisibleInitial(true);
      super.setAltitude(1);
      super.setAncrageInitial(0,1000,1000,1000,1000);
      super.setEllipse(0);
      super.setTauxParallaxe(0,0);
      super.setPresenceLibelle(true);
      super.setStyleLibelle(2236962, -1, creerPolice_GEN("Roboto",-8d, 0), 3);
  super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1,  4,  4,  1,  1));
      activerEcoute();
      super.terminerInitialisation();
    }
  }
  /**
   * Assigned in creerChamps and read in initialiserObjet and declarerGlobale.
   */
  public GWDLIB_Adresse mWD_LIB_Adresse;

  /**
   * Closes the window without touching the web service or any parameter.
   */
  class GWDBTN_Annuler extends WDBouton {
    /**
     * Without this registration clicSurBoutonGauche would not be called for the button; the same
     * holds for the other three buttons.
     */
    public void activerEcoute() {
      super.activerEcouteurClic();
    }

    public void clicSurBoutonGauche() {
      // The base handler runs before the button's own action, the same order used in every click
      // handler here.
      super.clicSurBoutonGauche();
      WDAPIFenetre.ferme();
    }

    public void initialiserObjet() {
      super.initialiserObjet();
      super.setFenetre(GWDFFEN_SelectPlace.this.getWDFenetreThis());
      super.setQuid(2831981502370563589L);
      super.setChecksum("714310993");
      super.setNom("BTN_Annuler");
      super.setType(4);
      super.setLibelle(WDChaineMultilangue.getString("Annuler", "Cancel"));
      super.setMenuContextuelSysteme();
      super.setNote(WDChaineMultilangue.getString("", ""));
      super.setNavigable(true);
      super.setEtatInitial(0);
      super.setPositionInitiale(42,213);
      super.setTailleInitiale(232,48);
      super.setPlan(0);
      super.setImageEtat(1);
      super.setImageFondEtat(5);
      super.setTailleMin(0,0);
      super.setTailleMax(134217727,134217727);
      super.setVisibleInitial(true);
      super.setAltitude(2);
      super.setAncrageInitial(0,1000,1000,1000,1000);
      // Tab order runs top to bottom: navigate 1, occupy 2, taken 3, cancel 4, matching the y
      // positions 45, 101, 157, 213.
      super.setNumTab(4);
      super.setLettreAppel(65535);
      super.setTypeBouton(3);
      super.setTypeActionPredefinie(0);
      super.setBoutonOnOff(false);
      super.setTauxParallaxe(0,0);
      super.setLibelleVAlign(1);
      super.setLibelleHAlign(5);
      super.setPresenceLibelle(true);
      super.setImage(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Pict_Cancel_16_5@dpi160.png", "C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Pict_Cancel_16_5@dpi160.png"), 0, 1);
      super.setStyleLibelleRepos(16777215, creerPolice_GEN("Roboto",-8d, 0));

      super.setStyleLibelleSurvol(16777215, creerPolice_GEN("Roboto",-8d, 0));

      super.setStyleLibelleEnfonce(16777215, creerPolice_GEN("Roboto",-8d, 0));
  super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2, 15963681, 7542272, 15963681,  4,  4,  1,  1));
  super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2, 15963681, 7542272, 15255216,  4,  4,  1,  1));
  super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2, 15963681, 7542272, 14869218,  4,  4,  1,  1));
      super.setImageFond9Images(new int[]{1, 2 , 1 , 2 , 2 , 2 , 1 , 2 , 1 },8,8,8,8);
      super.setImageFond(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Btn_Cancel@dpi160.png?E5_3NP_8_8_8_8", "C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Btn_Cancel@dpi160.png?E5_3NP_8_8_8_8"), 1, 0, 1, 1);
      activerEcoute();
      super.terminerInitialisation();
    }
  }
  public GWDBTN_Annuler mWD_BTN_Annuler;

  /**
   * Leaves the window open after launching the maps application, unlike the other three buttons.
   */
  class GWDBTN_Naviguer_vers_la_place extends WDBouton {
    public void activerEcoute() {
      super.activerEcouteurClic();
    }

    /**
     * Reads vWD_xLatitude and vWD_xLongitude at click time, so it uses whatever declarerGlobale
     * stored for this opening.
     */
    public void clicSurBoutonGauche() {
      super.clicSurBoutonGauche();
      // The reminder comes first and the maps application is launched second, in the order
      // written.
      WDAPIDialogue.info(WDChaineMultilangue.getString("Pensez à signaler aux usagers que vous occupez la place si c'est le cas", "Remind to warn other users that you occupy the parking"));
      // The destination is latitude, a comma and longitude, joined by opPlus in that order. For
      // latitude 48.85 and longitude 2.35 the destination part reads 48.85,2.35, followed by the
      // fixed suffix; getString turns the result into the plain string handed to the associated
      // application.
      WDAPIDiversSTD.lanceAppliAssociee(new WDChaineU("http://maps.google.com/maps?daddr=").opPlus(vWD_xLatitude).opPlus(",").opPlus(vWD_xLongitude).opPlus("&amp;ll=").getString());
    }

    public void initialiserObjet() {
      super.initialiserObjet();
      super.setFenetre(GWDFFEN_SelectPlace.this.getWDFenetreThis());
      super.setQuid(2832051806660529018L);
      super.setChecksum("684624567");
      super.setNom("BTN_Naviguer_vers_la_place");
      super.setType(4);
      super.setLibelle(WDChaineMultilangue.getString("Naviguer vers la place", "Navigate to the parking"));
      super.setMenuContextuelSysteme();
      super.setNote(WDChaineMultilangue.getString("", ""));
      super.setNavigable(true);
      super.setEtatInitial(0);
      // Top of the stack. Each following button sits 56 pixels lower, its 48-pixel height plus an
      // 8-pixel gap: 45, 101, 157, 213.
      super.setPositionInitiale(42,45);
      super.setTailleInitiale(232,48);
      super.setPlan(0);
      super.setImageEtat(5);
      super.setImageFondEtat(5);
      super.setTailleMin(0,0);
      super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
      super.setVisibleInitial(true);
      super.setAltitude(3);
      super.setAncrageInitial(0,1000,1000,1000,1000);
      super.setNumTab(1);
      super.setLettreAppel(65535);
      super.setTypeBouton(0);
      super.setTypeActionPredefinie(0);
      super.setBoutonOnOff(false);
      super.setTauxParallaxe(0,0);
      super.setLibelleVAlign(1);
      super.setLibelleHAlign(5);
      super.setPresenceLibelle(true);
      super.setImage(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Geo Parking\\WPS01377.png?E5", "C:\\Mes Projets Mobile\\Geo Parking\\WPS01377.png?E5"), 0, 2);
      super.setStyleLibelleRepos(16777215, creerPolice_GEN("Roboto",-8d, 0));

      super.setStyleLibelleSurvol(16777215, creerPolice_GEN("Roboto",-8d, 0));

      super.setStyleLibelleEnfonce(16777215, creerPolice_GEN("Roboto",-8d, 0));
  super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2, 15963681, 7542272, 15963681,  4,  4,  1,  1));
  super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2, 15963681, 7542272, 15963681,  4,  4,  1,  1));
  super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2, 15963681, 7542272, 15963681,  4,  4,  1,  1));
      super.setImageFond9Images(new int[]{1, 2 , 1 , 2 , 2 , 2 , 1 , 2 , 1 },10,10,10,10);
      super.setImageFond(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Btn_Std@dpi160.png?E5_3NP_10_10_10_10", "C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Btn_Std@dpi160.png?E5_3NP_10_10_10_10"), 1, 0, 1, 1);
      activerEcoute();
      super.terminerInitialisation();
    }
  }
  public GWDBTN_Naviguer_vers_la_place mWD_BTN_Naviguer_vers_la_place;

  /**
   * Sends the same request as the "already taken" button; only the label and the tab position
   * differ.
   */
  class GWDBTN_J_occupe_la_place1 extends WDBouton {
    public void activerEcoute() {
      super.activerEcouteurClic();
    }

    /**
     * The request uses the web-service client and method named here and sends a one-element
     * argument array holding the place ID.
     */
    public void clicSurBoutonGauche() {
      super.clicSurBoutonGauche();
      // The place deleted is the project-wide GWDPParkshare.ms_Project.vWD_gnIDPlace, not one of this
      // window's parameters. The caller must set it to the selected place before opening this
      // window.
      WDWSManager.getClientWS("GEO_Parking", "GEO_Parking").invoquerMethode("DELETE_Places", new WDObjet[]{GWDPParkshare.ms_Project.vWD_gnIDPlace});
      // The window closes only after invoquerMethode returns; if that call throws, the close below
      // is not reached.
      WDAPIFenetre.ferme();
    }

    public void initialiserObjet() {
      super.initialiserObjet();
      super.setFenetre(GWDFFEN_SelectPlace.this.getWDFenetreThis());
      super.setQuid(2832107860283699323L);
      super.setChecksum("689627827");
      super.setNom("BTN_J_occupe_la_place1");
      super.setType(4);
      super.setLibelle(WDChaineMultilangue.getString("J'occupe la place", "I occupy the parking"));
      super.setMenuContextuelSysteme();
      super.setNote(WDChaineMultilangue.getString("", ""));
      super.setNavigable(true);
      super.setEtatInitial(0);
      super.setPositionInitiale(42,101);
      super.setTailleInitiale(232,48);
      super.setPlan(0);
      super.setImageEtat(1);
      super.setImageFondEtat(5);
      super.setTailleMin(0,0);
      super.setTailleMax(134217727,134217727);
      super.setVisibleInitial(true);
      super.setAltitude(4);
      super.setAncrageInitial(0,1000,1000,1000,1000);
      // Second in tab order, directly under the navigate button.
      super.setNumTab(2);
      super.setLettreAppel(65535);
      super.setTypeBouton(1);
      super.setTypeActionPredefinie(0);
      super.setBoutonOnOff(false);
      super.setTauxParallaxe(0,0);
      super.setLibelleVAlign(1);
      super.setLibelleHAlign(5);
      super.setPresenceLibelle(true);
      super.setImage(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Pict_Save_16_5@dpi160.png", "C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Pict_Save_16_5@dpi160.png"), 0, 1);
      super.setStyleLibelleRepos(16777215, creerPolice_GEN("Roboto",-8d, 0));

      super.setStyleLibelleSurvol(16777215, creerPolice_GEN("Roboto",-8d, 0));

      super.setStyleLibelleEnfonce(16777215, creerPolice_GEN("Roboto",-8d, 0));
  super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2, 15963681, 7542272, 15963681,  4,  4,  1,  1));
  super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2, 15963681, 7542272, 15255216,  4,  4,  1,  1));
  super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2, 15963681, 7542272, 14869218,  4,  4,  1,  1));
      super.setImageFond9Images(new int[]{1, 2 , 1 , 2 , 2 , 2 , 1 , 2 , 1 },10,10,10,10);
      super.setImageFond(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Btn_Std@dpi160.png?E5_3NP_10_10_10_10", "C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Btn_Std@dpi160.png?E5_3NP_10_10_10_10"), 1, 0, 1, 1);
      activerEcoute();
      super.terminerInitialisation();
    }
  }
  public GWDBTN_J_occupe_la_place1 mWD_BTN_J_occupe_la_place1;

  /**
   * Decorative picture in the top-left corner; activerEcoute registers nothing and the control is
   * not navigable, so it ignores clicks and focus.
   */
  class GWDIMG_SansNom1 extends WDChampImage {
    public void activerEcoute() {
    }

    public void initialiserObjet() {
      super.initialiserObjet();
      super.setFenetre(GWDFFEN_SelectPlace.this.getWDFenetreThis());
      super.setQuid(2832108117982124995L);
      super.setChecksum("690017623");
      super.setNom("IMG_SansNom1");
      super.setType(30001);
      super.setLibelle(WDChaineMultilangue.getString("", ""));
      super.setMenuContextuelSysteme();
      super.setNote(WDChaineMultilangue.getString("", ""));
      super.setNavigable(false);
      super.setEtatInitial(0);
      // At 5,5 with size 32 by 32 it ends at x 37, just left of the address label that starts at x
      // 45.
      super.setPositionInitiale(5,5);
      super.setTailleInitiale(32,32);
      super.setValeur(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Geo Parking\\FLS12429e@dpi1x.png", "C:\\Mes Projets Mobile\\Geo Parking\\FLS12429e@dpi1x.png"));
      super.setPlan(0);
      super.setTailleMin(0,0);
      super.setTailleMax( Integer.MAX_VALUE , Integer.MAX_VALUE );
      super.setVisibleInitial(true);
      super.setAltitude(5);
      super.setAncrageInitial(0,1000,1000,1000,1000);
      super.setTransparence(1);
      super.setParamImage(6,0,true,100);
      super.setSymetrie(0);
      super.setZoneClicage(true);
      super.setPCodeMultitouch(false);
      super.setChargementEnTacheDeFond(false);
      super.setOrientationExif(false);
      super.setParamAnimation(false,300,true,false);
      super.setAnimationInitiale(false);
      super.setTauxParallaxe(0,0);
      super.setPresenceLibelle(false);
      super.setStyleLibelle(2236962, creerPolice_GEN("Roboto",-8d, 0), -1);
  super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1,  4,  4,  0,  1));
      activerEcoute();
      super.terminerInitialisation();
    }
  }
  public GWDIMG_SansNom1 mWD_IMG_SansNom1;

  /**
   * Identical click behaviour to the occupy button: the same service, method and argument, then
   * close.
   */
  class GWDBTN_La_place_est_deja_prise extends WDBouton {
    public void activerEcoute() {
      super.activerEcouteurClic();
    }

    /**
     * Also depends on GWDPParkshare.ms_Project.vWD_gnIDPlace being set to the chosen place before
     * this window opens.
     */
    public void clicSurBoutonGauche() {
      super.clicSurBoutonGauche();
      WDWSManager.getClientWS("GEO_Parking", "GEO_Parking").invoquerMethode("DELETE_Places", new WDObjet[]{GWDPParkshare.ms_Project.vWD_gnIDPlace});
      // As with the occupy button, the window closes only once the web-service call has returned
      // without throwing.
      WDAPIFenetre.ferme();
    }

    public void initialiserObjet() {
      super.initialiserObjet();
      super.setFenetre(GWDFFEN_SelectPlace.this.getWDFenetreThis());
      super.setQuid(2832389107661846695L);
      super.setChecksum("724396714");
      super.setNom("BTN_La_place_est_déjà_prise");
      super.setType(4);
      super.setLibelle(WDChaineMultilangue.getString("La place est déjà prise", "Parking is already taken"));
      super.setMenuContextuelSysteme();
      super.setNote(WDChaineMultilangue.getString("", ""));
      super.setNavigable(true);
      super.setEtatInitial(0);
      super.setPositionInitiale(42,157);
      super.setTailleInitiale(232,48);
      super.setPlan(0);
      super.setImageEtat(1);
      super.setImageFondEtat(5);
      super.setTailleMin(0,0);
      super.setTailleMax(134217727,134217727);
      super.setVisibleInitial(true);
      super.setAltitude(6);
      super.setAncrageInitial(0,1000,1000,1000,1000);
      // Third in tab order, between the occupy button and Cancel.
      super.setNumTab(3);
      super.setLettreAppel(65535);
      super.setTypeBouton(1);
      super.setTypeActionPredefinie(0);
      super.setBoutonOnOff(false);
      super.setTauxParallaxe(0,0);
      super.setLibelleVAlign(1);
      super.setLibelleHAlign(5);
      super.setPresenceLibelle(true);
      super.setImage(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Pict_Save_16_5@dpi160.png", "C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Pict_Save_16_5@dpi160.png"), 0, 1);
      super.setStyleLibelleRepos(16777215, creerPolice_GEN("Roboto",-8d, 0));

      super.setStyleLibelleSurvol(16777215, creerPolice_GEN("Roboto",-8d, 0));

      super.setStyleLibelleEnfonce(16777215, creerPolice_GEN("Roboto",-8d, 0));
  super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2, 15963681, 7542272, 15963681,  4,  4,  1,  1));
  super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2, 15963681, 7542272, 15255216,  4,  4,  1,  1));
  super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2, 15963681, 7542272, 14869218,  4,  4,  1,  1));
      super.setImageFond9Images(new int[]{1, 2 , 1 , 2 , 2 , 2 , 1 , 2 , 1 },10,10,10,10);
      super.setImageFond(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Btn_Std@dpi160.png?E5_3NP_10_10_10_10", "C:\\Mes Projets Mobile\\Geo Parking\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Btn_Std@dpi160.png?E5_3NP_10_10_10_10"), 1, 0, 1, 1);
      activerEcoute();
      super.terminerInitialisation();
    }
  }
  /**
   * Assigned in creerChamps and initialised and registered in initialiserObjet, like the other
   * control fields.
   */
  public GWDBTN_La_place_est_deja_prise mWD_BTN_La_place_est_deja_prise;

  // Declaration des variables globales
	public WDObjet vWD_sAdresse = WDVarNonAllouee.ref;
	/**
	 * The three parameter fields start as WDVarNonAllouee.ref and are replaced in declarerGlobale,
	 * either with the passed value or with null when the position is missing.
	 */
	public WDObjet vWD_xLatitude = WDVarNonAllouee.ref;
	public WDObjet vWD_xLongitude = WDVarNonAllouee.ref;

  /**
   * Only calls the base constructor; controls are built later by creerChamps and configured by
   * initialiserObjet.
   */
  public GWDFFEN_SelectPlace() {
    super();
  }

  /**
   * Activity wrapper that supplies the window object to the base activity class.
   */
  public static class WDActiviteFenetre extends WDActivite {
    protected WDFenetre getFenetre() {
      // Returns the instance stored in the project field rather than creating one, so that field
      // must hold this window before the activity asks for it.
      return GWDPParkshare.ms_Project.mWD_FEN_SelectPlace;
    }
  }
}
