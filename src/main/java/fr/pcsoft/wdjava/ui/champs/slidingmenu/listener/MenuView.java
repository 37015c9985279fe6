package fr.pcsoft.wdjava.ui.champs.slidingmenu.listener;

/**
 * The menu view of a pager-based sliding panel.
 */
interface MenuView {
    /**
     * This is called with true when the menu is shown, and false otherwise.
     */
    void setMenuShown(boolean shown);
}
