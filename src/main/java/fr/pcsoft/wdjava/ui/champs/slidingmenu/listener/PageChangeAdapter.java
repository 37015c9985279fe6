/*
 * Gives no-op bodies for every page-change callback, so subclasses override only the ones they
 * need. onPageChanged is an extra method that is not in the interface.
 */
package fr.pcsoft.wdjava.ui.champs.slidingmenu.listener;

/**
 * An empty implementation of {@link PageChangeListener}.
 * 
 */
public class PageChangeAdapter implements PageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset,
	    int positionOffsetPixels) {
	return;
    }
    
    @Override
    public void onPageSelected(int page) {
	return;
    }

    public void onPageChanged(int position) {
	return;
    }
}
