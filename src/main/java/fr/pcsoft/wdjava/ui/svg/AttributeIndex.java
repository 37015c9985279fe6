package fr.pcsoft.wdjava.ui.svg;

/**
 * Numéro de cas de chaque attribut (indexé par ordinal), commun aux aiguillages des éléments :
 * 1 x, 2 y, 5 width, 6 height, 9 cx, 10 cy, 11 r, 12 x1, 13 y1, 14 x2, 15 y2,
 * 16 gradientUnits, 17 spreadMethod, 18 href, 19 fx, 20 fy ; 0 pour les autres.
 */
final class AttributeIndex
{
	/**
	 * Attributes missing from the order table keep case 0.
	 */
	static final int[] attributeMap = new int[Attribute.values().length];

	static
	{
		// Position i gives case number i + 1. The null slots leave numbers 3, 4, 7 and 8 unused.
		Attribute[] order = {Attribute.x, Attribute.y, null, null, Attribute.width, Attribute.height, null, null,
			Attribute.cx, Attribute.cy, Attribute.r, Attribute.x1, Attribute.y1, Attribute.x2, Attribute.y2,
			Attribute.gradientUnits, Attribute.spreadMethod, Attribute.href, Attribute.fx, Attribute.fy};
		for (int i = 0; i < order.length; i++)
		{
			if (order[i] != null)
			{
				attributeMap[order[i].ordinal()] = i + 1;
			}
		}
	}

	private AttributeIndex()
	{
	}
}
