package fr.pcsoft.wdjava.ui.champs.slidingmenu.listener;

/**
 * A pager-based sliding panel: its menu view, told by SlidingStateAdapter whether the menu is shown.
 */
class SlidingPanel {
    /**
     * This is the menu view told whether the menu is shown.
     */
    MenuView menuView;
}
