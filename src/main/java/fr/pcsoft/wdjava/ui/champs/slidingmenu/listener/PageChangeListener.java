package fr.pcsoft.wdjava.ui.champs.slidingmenu.listener;

/**
 * A listener to receive page change events.
 * 
 */
public interface PageChangeListener {

    void onPageScrolled(int position, float positionOffset,
	    int positionOffsetPixels);

    void onPageSelected(int position);
}
