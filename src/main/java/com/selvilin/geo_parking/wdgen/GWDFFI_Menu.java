package com.selvilin.geo_parking.wdgen;

import fr.pcsoft.wdjava.core.types.WDChaineMultilangue;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Fenêtre interne FI_Menu, le contenu du volet coulissant de gauche de FEN_Accueil : une fenêtre sans
 * champ.
 */
public class GWDFFI_Menu extends WDFenetre
{
	protected void creerChamps()
	{
	}

	public void initialiserObjet()
	{
		super.setNom("FI_Menu");
		super.setType(1);
		super.setNote(WDChaineMultilangue.getString("", ""));
		super.setCouleurFond(0xffffff);
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(240, 408);
		super.setVisibleInitial(true);
		super.terminerInitialisation();
	}
}
