/*
 * Callback with a single parameterless onEvent. StateDispatcher calls it when a sliding page is
 * selected.
 */
package fr.pcsoft.wdjava.ui.champs.slidingmenu.listener;

public interface ActionListener {
    void onEvent();
}
