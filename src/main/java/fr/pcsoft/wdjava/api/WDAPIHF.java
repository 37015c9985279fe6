package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.HFField;
import fr.pcsoft.wdjava.database.hf.HFFile;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;

/**
 * Fonctions HF sur les fichiers de données.
 */
public final class WDAPIHF
{
	private WDAPIHF()
	{
	}

	/**
	 * Fichier de données déclaré sous ce nom (sans tenir compte de la casse ni des accents).
	 */
	public static HFFile getFichierSansCasseNiAccent(String nom)
	{
		return WDHF_Contexte.getInstance().getFile(nom, true);
	}

	/**
	 * Rubrique nommée sans son fichier (rubrique de recherche) : son nom, résolu dans le fichier de la
	 * fonction qui la reçoit.
	 */
	public static WDObjet getRubriqueSansCasseNiAccent(String nom)
	{
		// Only the name is wrapped here. rubrique() resolves it against the file of the function
		// receiving it.
		return new WDChaine(nom);
	}

	private static HFField rubrique(HFFile fichier, WDObjet rubrique)
	{
		// An HFField is used as it is. Any other value is taken as a field name and looked up in
		// this file.
		return rubrique instanceof HFField ? (HFField) rubrique : (HFField) fichier.getRubriqueSansCasseNiAccent(rubrique.getString());
	}

	/**
	 * Recherche (à l'identique) le premier enregistrement dont la rubrique vaut la valeur et le charge.
	 */
	public static WDObjet hLitRecherche(HFFile fichier, WDObjet rubrique, WDObjet valeur)
	{
		return new WDBooleen(fichier.seek(rubrique(fichier, rubrique), valeur, true, true, 0));
	}

	/**
	 * Vrai si la dernière recherche a trouvé un enregistrement.
	 */
	public static WDObjet hTrouve(HFFile fichier)
	{
		return new WDBooleen(fichier.isFound());
	}

	/**
	 * Ajoute l'enregistrement en cours au fichier.
	 */
	public static WDObjet hAjoute(HFFile fichier)
	{
		return new WDBooleen(fichier.add());
	}

	/**
	 * Remet les rubriques du fichier à leur valeur initiale.
	 */
	public static void hRaz(HFFile fichier)
	{
		fichier.reset();
	}
}
