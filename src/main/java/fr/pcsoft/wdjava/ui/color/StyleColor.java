package fr.pcsoft.wdjava.ui.color;

/**
 * Couleur d'un style, dans le codage des couleurs des champs (celui que reçoit ui.cadre.Frame.setBackgroundColor).
 * Une instance est comparée par identité quand elle sert de marqueur (Style.DEFAULT_VALUE : couleur à prendre dans
 * le style parent).
 */
public class StyleColor
{
	/**
	 * Created on the first call to getDefault and returned by every later call, so it can be
	 * compared by identity.
	 */
	private static StyleColor defaultColor = null;

	private final int value;

	public StyleColor( int value )
	{
		this.value = value;
	}

	/**
	 * Couleur utilisée quand aucun style de la hiérarchie n'en donne : noir.
	 */
	public static StyleColor getDefault()
	{
		if( defaultColor == null )
			defaultColor = new StyleColor( 0 );
		return defaultColor;
	}

	public int getValue()
	{
		return value;
	}
}
