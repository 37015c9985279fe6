package fr.pcsoft.wdjava.ui.champs.bouton;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import fr.pcsoft.wdjava.ui.cadre.Frame;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.text.TextFont;

/**
 * Bouton : libellé, image, cadres par état (repos, survol, enfoncé) ; un clic exécute clicSurBoutonGauche.
 */
public class WDBouton extends Champ
{
	private final Button bouton;
	private TextFont policeRepos = null;
	private int couleurRepos = -1;
	private Frame cadreRepos = null, cadreEnfonce = null;
	private String imageFond = "";

	public WDBouton()
	{
		bouton = new Button(getContexte());
		bouton.setAllCaps(false);
		bouton.setPadding(0, 0, 0, 0);
		bouton.setMinWidth(0);
		bouton.setMinHeight(0);
		bouton.setMinimumWidth(0);
		bouton.setMinimumHeight(0);
		getCompConteneur().addView(bouton);
	}

	public Button getBouton()
	{
		return bouton;
	}

	@Override
	public void setLibelle(String l)
	{
		super.setLibelle(l);
		bouton.setText(l);
	}

	@Override
	public String getString()
	{
		return bouton.getText().toString();
	}

	public void activerEcouteurClic()
	{
		bouton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				Runnable clic = new Runnable() {
					public void run()
					{
						clicSurBoutonGauche();
					}
				};
				if (fenetreMere != null)
					fenetreMere.executer(clic);
				else
					clic.run();
			}
		});
	}

	public void clicSurBoutonGauche()
	{
	}

	public void setImageEtat(int n)
	{
	}

	public void setImageFondEtat(int n)
	{
	}

	public void setTypeBouton(int t)
	{
	}

	public void setTypeActionPredefinie(int t)
	{
	}

	public void setBoutonOnOff(boolean b)
	{
	}

	public void setLibelleVAlign(int a)
	{
	}

	public void setLibelleHAlign(int a)
	{
	}

	public void setNumTab(int n)
	{
	}

	public void setLettreAppel(int c)
	{
	}

	/** Image du bouton, à gauche du libellé. */
	public void setImage(String image, int mode, int etats)
	{
		Drawable d = chargerImage(image);
		if (d != null)
		{
			int taille = versPixels(16);
			d.setBounds(0, 0, taille, taille);
			bouton.setCompoundDrawables(d, null, null, null);
			bouton.setCompoundDrawablePadding(versPixels(4));
		}
	}

	public void setStyleLibelleRepos(int couleur, TextFont p)
	{
		couleurRepos = couleur;
		policeRepos = p;
	}

	public void setStyleLibelleSurvol(int couleur, TextFont p)
	{
	}

	public void setStyleLibelleEnfonce(int couleur, TextFont p)
	{
	}

	public void setCadreRepos(Frame cadre)
	{
		cadreRepos = cadre;
	}

	public void setCadreSurvol(Frame cadre)
	{
	}

	public void setCadreEnfonce(Frame cadre)
	{
		cadreEnfonce = cadre;
	}

	public void setImageFond9Images(int[] modes, int g, int d, int h, int b)
	{
	}

	public void setImageFond(String image, int mode, int x, int y, int etats)
	{
		imageFond = image;
	}

	/** Le fond : l'image de fond si elle existe, sinon les cadres repos/enfoncé. */
	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		appliquerStyle(bouton, policeRepos, couleurRepos);
		bouton.setGravity(Gravity.CENTER);
		Drawable fond = chargerImage(imageFond);
		if (fond == null && cadreRepos != null)
		{
			Drawable repos = cadreRepos.creerFond();
			Drawable enfonce = cadreEnfonce == null ? null : cadreEnfonce.creerFond();
			if (enfonce != null && repos != null)
			{
				StateListDrawable etats = new StateListDrawable();
				etats.addState(new int[]{android.R.attr.state_pressed}, enfonce);
				etats.addState(new int[0], repos);
				fond = etats;
			}
			else
				fond = repos;
		}
		if (fond != null)
			bouton.setBackground(fond);
	}
}
