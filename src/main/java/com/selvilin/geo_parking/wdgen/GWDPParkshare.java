package com.selvilin.geo_parking.wdgen;

import com.selvilin.geo_parking.R;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.ressources.ResourceStore;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineMultilangue;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.HFFile;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Le projet Parkshare : ses fenêtres (une instance chacune), ses variables globales, ses images et son
 * dialogue 0.
 */
public class GWDPParkshare extends WDProjet
{
	/**
	 * The only instance, since the constructor is private. Its declarations therefore run once,
	 * when the class is first loaded.
	 */
	public static GWDPParkshare ms_Project = new GWDPParkshare();

	/**
	 * Field initialisers run before the constructor body, so each window already exists when
	 * declarerFenetre registers it under its name.
	 */
	public GWDFFEN_Accueil mWD_FEN_Accueil = new GWDFFEN_Accueil();
	public GWDFFEN_AjoutPlace mWD_FEN_AjoutPlace = new GWDFFEN_AjoutPlace();
	public GWDFFEN_SelectPlace mWD_FEN_SelectPlace = new GWDFFEN_SelectPlace();
	public GWDFFI_Menu mWD_FI_Menu = new GWDFFI_Menu();

	// Variables globales du projet
	public WDObjet vWD_gMaPositionEnCours = new WDGeoPosition();
	/**
	 * The globals start as false and as default-constructed integers and position until window
	 * code sets them.
	 */
	public WDObjet vWD_gbSuiviDeplacement = new WDBooleen(false);
	public WDObjet vWD_gnEtatActuel = new WDEntier();
	public WDObjet vWD_gnIDPlace = new WDEntier();

	/** Dossier des images du projet, tel que les fenêtres le nomment. */
	private static final String PROJET = "C:\\Mes Projets Mobile\\Geo Parking\\";
	/**
	 * Prefix of every template image below. PROJET stays at the start, so template paths sit under
	 * the same project folder.
	 */
	private static final String GABARIT = PROJET + "Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_";

	/**
	 * Registration order: windows, images, fonts, data file, dialogue. Everything is declared
	 * before anyone reads ms_Project.
	 */
	private GWDPParkshare()
	{
		super();
		WDFenetre.declarerFenetre("FEN_Accueil", mWD_FEN_Accueil);
		WDFenetre.declarerFenetre("FEN_AjoutPlace", mWD_FEN_AjoutPlace);
		WDFenetre.declarerFenetre("FEN_SelectPlace", mWD_FEN_SelectPlace);
		WDFenetre.declarerFenetre("FI_Menu", mWD_FI_Menu);

		// Images : chaque chemin nommé par les fenêtres et son image dans les ressources de l'application
		ResourceStore.registerResource(PROJET + "FLS12429e@dpi1_5x.png", R.drawable.fls12429e_dpi1_5x, null);
		// Each image path string is paired with a drawable. The string must be written exactly as
		// the windows write it.
		ResourceStore.registerResource(PROJET + "FLS12429e@dpi1x.png", R.drawable.fls12429e_dpi1x, null);
		ResourceStore.registerResource(PROJET + "FLS15312@dpi1x.png", R.drawable.fls15312_dpi1x, null);
		ResourceStore.registerResource(PROJET + "FLS18031b@dpi1x.png", R.drawable.fls18031b_dpi1x, null);
		ResourceStore.registerResource(PROJET + "FLS18250c@dpi1x.png", R.drawable.fls18250c_dpi1x, null);
		ResourceStore.registerResource(PROJET + "WPS01377.png?E5", R.drawable.wps01377, null);
		// The whole string is registered, including everything after '?'. A window naming the
		// image without that suffix gives a different string.
		ResourceStore.registerResource(GABARIT + "Combo@dpi160.png?E5_3NP_32_6_42_6", R.drawable.material_design_blue_combo, null);
		ResourceStore.registerResource(GABARIT + "Radio@dpi160.png?E12_Radio", R.drawable.material_design_blue_radio, null);
		ResourceStore.registerResource(GABARIT + "Pict_Save_16_5@dpi160.png", R.drawable.material_design_blue_pict_save_16_5, null);
		ResourceStore.registerResource(GABARIT + "Pict_Cancel_16_5@dpi160.png", R.drawable.material_design_blue_pict_cancel_16_5, null);
		ResourceStore.registerResource(GABARIT + "Btn_Std@dpi160.png?E5_3NP_10_10_10_10", R.drawable.material_design_blue_btn_std, null);
		ResourceStore.registerResource(GABARIT + "Btn_Cancel@dpi160.png?E5_3NP_8_8_8_8", R.drawable.material_design_blue_btn_cancel, null);

		// Polices que la plateforme n'a pas : des copies d'une police de la machine, sous ces noms, dans les assets
		ResourceStore.registerTypeface("Trebuchet MS", "Trebuchet MS.ttf");
		// The first argument is the font name the windows use. The second is the asset file
		// holding it.
		ResourceStore.registerTypeface("Tahoma", "Tahoma.ttf");

		// Fichier de données local "parking" : idbdd (entier, clé unique), latitude, longitude (réels), estgratuit (entier)
		WDHF_Manager.declarerFichier(new HFFile("parking", new Column("idbdd", 5, 4, 1), new Column("latitude", 7, 8, 0), new Column("longitude", 7, 8, 0), new Column("estgratuit", 5, 4, 0)));

		// Dialogue 0 : se rendre au parking choisi (1) ou non (2)
		WDAPIDialogue.declarerDialogue(0,
			WDChaineMultilangue.getString("Voulez-vous vous rendre à ce parking ?", "Do you want to go to this parking?"),
			WDChaineMultilangue.getString("Oui", "Yes"),
			WDChaineMultilangue.getString("Non", "No"));
	}
}
