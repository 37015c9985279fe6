package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.ui.cadre.Frame;
import fr.pcsoft.wdjava.ui.champs.Champ;

import java.util.ArrayList;
import java.util.List;

/**
 * Sélecteur : des options dans l'ordre où elles sont ajoutées, une seule cochée. Sa valeur est l'indice de
 * l'option cochée (à partir de 1), ou la valeur renvoyée par l'option si le sélecteur le demande.
 */
public class WDSelecteur extends Champ
{
	private final RadioGroup groupe;
	/**
	 * The order of this list is the order of indices: index i + 1 is options.get(i).
	 */
	private final List<WDBoutonRadio> options = new ArrayList<WDBoutonRadio>();
	private String valeurInitiale = "";
	private boolean valeurRenvoyeeParProgrammation = false;

	public WDSelecteur()
	{
		groupe = new RadioGroup(getContexte());
		groupe.setOrientation(RadioGroup.VERTICAL);
		getCompConteneur().addView(groupe);
	}

	public RadioGroup getRadioGroup()
	{
		return groupe;
	}

	public void initialiserSousObjets()
	{
	}

	public void ajouterOption(WDBoutonRadio option)
	{
		options.add(option);
		option.initialiserObjet();
	}

	/** Place les options les unes sous les autres, dans l'ordre où elles ont été ajoutées. */
	public void positionnerOptions()
	{
		// Clearing first allows repeated calls: a RadioButton still attached to the group could
		// not be added again.
		groupe.removeAllViews();
		for (WDBoutonRadio option : options)
		{
			RadioButton r = option.getRadioButton();
			// RadioGroup tracks the single checked option by view id, so each option needs its own
			// id.
			r.setId(android.view.View.generateViewId());
			int h = option.getHauteurOption();
			groupe.addView(r, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
				h > 0 ? versPixels(h) : RadioGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public void setRectCompPrincipal(int x, int y, int l, int h)
	{
	}

	public void setValeurInitiale(String v)
	{
		valeurInitiale = v == null ? "" : v;
	}

	public void setNumTab(int n)
	{
	}

	public void setLettreAppel(int c)
	{
	}

	public void setParamOptions(boolean a, int b, boolean c, boolean d, boolean e)
	{
	}

	public void setValeurRenvoyeeParProgrammation(boolean b)
	{
		valeurRenvoyeeParProgrammation = b;
	}

	public void setCadreInterne(Frame cadre)
	{
	}

	public void setImageCoche(String image, int mode)
	{
	}

	/** La valeur initiale s'applique une fois les options en place. */
	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		// An empty initial value leaves no option checked.
		if (!valeurInitiale.isEmpty())
			setValeur(valeurInitiale);
	}

	/** Coche l'option d'indice donné (à partir de 1) ; 0 : aucune. */
	@Override
	public void setValeur(String valeur)
	{
		int indice;
		try
		{
			// A non-numeric value is ignored. An index outside 1..options.size() is ignored too,
			// except 0, which clears the check.
			indice = Integer.parseInt(valeur.trim());
		}
		catch (NumberFormatException e)
		{
			return;
		}
		if (indice == 0)
			groupe.clearCheck();
		else if (indice >= 1 && indice <= options.size())
			options.get(indice - 1).getRadioButton().setChecked(true);
	}

	/** Indice (à partir de 1) de l'option cochée, 0 si aucune. */
	public int getIndiceCoche()
	{
		for (int i = 0; i < options.size(); i++)
			if (options.get(i).getRadioButton().isChecked())
				return i + 1;
		return 0;
	}

	@Override
	public WDObjet getValeur()
	{
		int indice = getIndiceCoche();
		if (valeurRenvoyeeParProgrammation && indice > 0)
			return options.get(indice - 1).getValeurRenvoyee();
		return new WDEntier(indice);
	}

	@Override
	public String getString()
	{
		return getValeur().getString();
	}
}
