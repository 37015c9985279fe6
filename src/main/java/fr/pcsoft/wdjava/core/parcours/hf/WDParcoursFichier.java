package fr.pcsoft.wdjava.core.parcours.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.source.BaseParcours;
import fr.pcsoft.wdjava.database.hf.HFField;
import fr.pcsoft.wdjava.database.hf.HFFile;

import java.util.List;

/**
 * Parcours des enregistrements d'un fichier HF (POUR TOUT fichier) : chaque passage charge l'enregistrement dans
 * les rubriques du fichier. Les enregistrements sont lus au premier passage, dans l'ordre de la rubrique de
 * parcours (dans l'ordre d'ajout sans rubrique).
 */
public class WDParcoursFichier extends BaseParcours
{
	// Remplis après le constructeur de BaseParcours (qui appelle setup et initialize) : sans initialiseur.
	private HFFile fichier;
	private HFField rubrique;
	private List<Object[]> enregistrements;
	private int rang;

	private WDParcoursFichier(HFFile fichier, HFField rubrique, boolean sens)
	{
		// There are no bounds and no current variable; each record reaches the file's items
		// through load().
		super(null, null, null, null, sens, !sens);
		this.fichier = fichier;
		this.rubrique = rubrique;
	}

	/**
	 * Parcours du fichier.
	 *
	 * @param fichier  fichier parcouru
	 * @param rubrique rubrique de parcours (une rubrique du fichier ou son nom) ; facultative
	 * @param sens     vrai pour le sens croissant
	 */
	public static IWDParcours pourTout(HFFile fichier, WDObjet rubrique, boolean sens)
	{
		// A rubrique given by name is looked up ignoring case and accents.
		HFField cle = null;
		if (rubrique instanceof HFField)
			cle = (HFField) rubrique;
		else if (rubrique != null)
			cle = (HFField) fichier.getRubriqueSansCasseNiAccent(rubrique.getString());
		return new WDParcoursFichier(fichier, cle, sens);
	}

	@Override
	protected void setup()
	{
	}

	@Override
	protected void initialize()
	{
		enregistrements = null;
		rang = 0;
	}

	@Override
	protected boolean firstForward()
	{
		// Reading happens on the first step, not at construction, so the loop sees the records
		// present when it starts.
		enregistrements = fichier.readAll(rubrique, true);
		rang = 1;
		return rang <= enregistrements.size();
	}

	@Override
	protected boolean nextForward()
	{
		rang++;
		return rang <= enregistrements.size();
	}

	@Override
	protected boolean firstReverse()
	{
		// readAll returns the reverse order itself, so the list is still walked from position 1
		// upward.
		enregistrements = fichier.readAll(rubrique, false);
		rang = 1;
		return rang <= enregistrements.size();
	}

	@Override
	protected boolean nextReverse()
	{
		// The step is the same as forward because the list is already reversed.
		return nextForward();
	}

	@Override
	protected void onAdvance()
	{
		// rang counts from 1, while the list starts at 0.
		fichier.load(enregistrements.get(rang - 1));
	}

	@Override
	public WDObjet getVariableParcours()
	{
		return current;
	}

	@Override
	public void finParcours()
	{
		release();
	}

	@Override
	public void release()
	{
		super.release();
		// Drops the records so they are not held once the loop ends.
		enregistrements = null;
	}
}
