package fr.pcsoft.wdjava.ui.cadre;

/**
 * Création des cadres décrits par le code des fenêtres.
 */
public class WDCadreFactory
{
	/** Type 1 : cadre standard sans bordure ; 0x1F : ellipse ; autre : rectangle arrondi bordé. */
	public static final int CADRE_STANDARD = 1;
	public static final int CADRE_ELLIPSE = 0x1F;

	/**
	 * @param type forme du cadre
	 * @param couleur couleur de la bordure (0x00BBGGRR)
	 * @param couleurOmbre couleur de l'ombre (non dessinée)
	 * @param couleurFond couleur du fond (-1 : aucun)
	 * @param rayonX rayon des coins
	 * @param rayonY rayon des coins en hauteur
	 * @param epaisseur épaisseur de la bordure
	 * @param opacite opacité de la bordure
	 */
	public static Frame creerCadre_GEN(int type, int couleur, int couleurOmbre, int couleurFond, int rayonX, int rayonY, int epaisseur, int opacite)
	{
		// Standard and ellipse frames never draw a border. Example: type 1 with epaisseur 2 gives
		// thickness 0.
		int bordure = type == CADRE_STANDARD || type == CADRE_ELLIPSE ? 0 : epaisseur;
		// rayonX is used as the radius of every corner.
		return new Frame(type == CADRE_ELLIPSE, couleur, bordure, couleurFond, rayonX, null);
	}

	/**
	 * Cadre dessiné par une image découpée en 9 zones.
	 */
	public static Frame creerCadre_GEN(String image, int[] modes, int[] marges, int couleurFond, int a, int b)
	{
		// An image frame has no border color (-1) and zero thickness.
		return new Frame(false, -1, 0, couleurFond, 0, image);
	}
}
