/*
 * Forwards page selection to the sliding menu's matching listener. Pages 0, 1 and 2 go to the
 * left, right and secondary listeners, and other pages are ignored. A page with no listener
 * registered is skipped, and scroll events are ignored.
 */
package fr.pcsoft.wdjava.ui.champs.slidingmenu.listener;

class StateDispatcher implements PageChangeListener {
    /**
     * Page indices compared against the value passed to onPageSelected.
     */
    public static final int PAGE_LEFT = 0;

    public static final int PAGE_RIGHT = 1;

    public static final int PAGE_SECONDARY = 2;

    StateDispatcher(SlidingMenuLayout menu) {
	this.menu = menu;
        
    }
    @Override
    public void onPageScrolled(int position, float positionOffset,
	    int positionOffsetPixels) {
	return;
    }
    final SlidingMenuLayout menu;
    @Override
    public void onPageSelected(int page) {
	if (page == PAGE_LEFT && menu.leftPageListener!=null) {
	    menu.leftPageListener.onEvent();
	} else if (page == PAGE_RIGHT && menu.rightPageListener != null) {
	    menu.rightPageListener.onEvent();
	} else if (page == PAGE_SECONDARY && menu.secondaryPageListener != null) {
	    menu.secondaryPageListener.onEvent();
	}
    }
}
