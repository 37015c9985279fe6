package fr.pcsoft.wdjava.ui.svg;

/**
 * Unités d'une longueur SVG.
 */
enum LengthUnit
{
	px, em, ex, in, cm, mm, pt, pc, percent;

	/** L'unité de ce nom (px, em, ...), null si le nom n'en désigne aucune. */
	static LengthUnit getUnitFromName(String name)
	{
		for (LengthUnit unit : values())
		{
			// percent is skipped because its written form is the % sign, so the name "percent"
			// never matches.
			if (unit != percent && unit.name().equals(name))
			{
				return unit;
			}
		}
		return null;
	}
}
