/*
 * Field listener with a single callback, onAction, fired for the field's action.
 */
package fr.pcsoft.wdjava.ui.champs.listener;

import fr.pcsoft.wdjava.ui.champs.ChampListener;

public interface ChampAction extends ChampListener {

	public void onAction();

}
