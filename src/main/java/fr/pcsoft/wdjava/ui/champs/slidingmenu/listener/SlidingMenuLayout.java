package fr.pcsoft.wdjava.ui.champs.slidingmenu.listener;

/**
 * The page listeners of a pager-based sliding menu, which StateDispatcher calls when a page is selected.
 */
class SlidingMenuLayout {
    /**
     * This is the listener called when the left page is selected.
     */
    ActionListener leftPageListener;
    ActionListener rightPageListener;
    ActionListener secondaryPageListener;
}
