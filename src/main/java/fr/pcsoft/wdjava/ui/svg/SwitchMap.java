package fr.pcsoft.wdjava.ui.svg;

/**
 * Autre nom de l'aiguillage des attributs : le même tableau que AttributeIndex.attributeMap.
 */
final class SwitchMap
{
	/**
	 * This is the same array instance, so both names see any change.
	 */
	static final int[] attributeCases = AttributeIndex.attributeMap;

	private SwitchMap()
	{
	}
}
