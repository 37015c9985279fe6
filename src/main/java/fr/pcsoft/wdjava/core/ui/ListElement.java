/*
 * Contract for a list-like UI element: it loads named items with a selected value and a sort flag,
 * exposes items by index and size, and controls visibility, validation and release.
 */
package fr.pcsoft.wdjava.core.ui;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.WDException;

public interface ListElement {
	WDObjet getObjet();

	void setMode(int mode);

	void setLabel(String label);

	void load(String name, String[] items, String selected, boolean sorted);

	Object getItem(int index);

	void reset();

	boolean isReady();

	int getSize();

	void validate() throws WDException;

	void release();

	void refresh();

	ElementState getState();

	boolean isVisible();

	void show();

	boolean isEnabled();

	int getIndex();

	void hide();
}
