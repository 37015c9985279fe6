/*
 * Turns ViewPager page events into carousel events: onPageSelected records the target page. When
 * scrolling goes idle, the listener compares that page with the center index and fires next or
 * previous. It then snaps back to the center without animation and calls onPageSettled.
 */
package fr.pcsoft.wdjava.ui.widgets;

import android.support.v4.view.ViewPager;

// public class PageChangeListener
//
//******************************************************************************
class PageChangeListener implements ViewPager.OnPageChangeListener
{
	private int lastPage = 0;
	final CarouselPager pager;

	//-------------------------------------------------------------------------
	//
	// Constructor
	//
	//-------------------------------------------------------------------------

	//##-------------------------------------------------------------------------
	PageChangeListener(CarouselPager pager) {
		this.pager = pager;
		lastPage = 0;
	}

	//-------------------------------------------------------------------------
	//
	// Public Methods
	//
	//-------------------------------------------------------------------------

	//##-------------------------------------------------------------------------
	@Override
	public void onPageScrollStateChanged(int state) {
		if(state == ViewPager.SCROLL_STATE_IDLE) {
			int nCenter = pager.getCenterIndex();
			// Example: a swipe to page 2 gives 2 > 1, so next fires. After the snap-back lastPage
			// is 1, and the equal case returns without re-centering.
			if(lastPage > nCenter)
				pager.onNextPageSelected();
			else if(lastPage < nCenter)
				pager.onPreviousPageSelected();
			else
				return;

			// Reset current to Center
			pager.setCurrentItem(nCenter, false);
			pager.onPageSettled();
		}
	}

	//##-------------------------------------------------------------------------
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	//##-------------------------------------------------------------------------
	@Override
	public void onPageSelected(int position) {
		lastPage = position;
	}
}
