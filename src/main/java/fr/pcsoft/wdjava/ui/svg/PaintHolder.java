package fr.pcsoft.wdjava.ui.svg;

interface PaintHolder extends Container
{
	void setPaint(Paint2 paint);

	Paint2 getPaint();
}
