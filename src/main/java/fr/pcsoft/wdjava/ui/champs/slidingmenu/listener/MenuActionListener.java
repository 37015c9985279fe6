/*
 * Callback with a single parameterless method, onMenuEvent, for menu events.
 */
package fr.pcsoft.wdjava.ui.champs.slidingmenu.listener;

public interface MenuActionListener {
    void onMenuEvent();
}
