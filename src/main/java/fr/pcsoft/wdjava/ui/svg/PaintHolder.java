/*
 * A Container carrying PaintProperties; ChildrenNode.attach accepts only children of this type.
 */
package fr.pcsoft.wdjava.ui.svg;

interface PaintHolder extends Container
{
	void setPaint(PaintProperties paint);

	PaintProperties getPaint();
}
