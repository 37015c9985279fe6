package fr.pcsoft.wdjava.ui.svg;

/**
 * Longueur SVG : une valeur et son unité (px par défaut).
 */
final class Length
{
	private float value;
	private LengthUnit unit;

	Length(float value)
	{
		this(value, LengthUnit.px);
	}

	Length(float value, LengthUnit unit)
	{
		this.value = value;
		this.unit = unit;
	}

	float getValue()
	{
		return value;
	}

	LengthUnit getUnit()
	{
		return unit;
	}

	/**
	 * La longueur en pixels pour une résolution de dpi points par pouce (96 pour le CSS).
	 * Un em vaut 16 px à 96 dpi, un ex la moitié. Un pourcentage est rendu tel quel : l'appelant le rapporte à sa référence.
	 */
	float toPixels(float dpi)
	{
		// Case numbers come from StyleEnumMappings.unitMap. At 96 dpi: 1 / 6 * 96 gives 16 px,
		// 2.54 / 2.54 * 96 gives 96 px, 72 / 72 * 96 gives 96 px.
		switch (StyleEnumMappings.unitMap[unit.ordinal()])
		{
			case 2:
				return value * dpi / 6.0F;
			case 3:
				return value * dpi / 12.0F;
			case 4:
				return value * dpi;
			case 5:
				return value * dpi / 2.54F;
			case 6:
				return value * dpi / 25.4F;
			case 7:
				return value * dpi / 72.0F;
			case 8:
				return value * dpi / 6.0F;
			// Any unit without a case is returned unscaled, whatever dpi is.
			default:
				return value;
		}
	}

	void release()
	{
		// After release the unit is null, so a released Length must not be converted again.
		value = 0.0F;
		unit = null;
	}
}
