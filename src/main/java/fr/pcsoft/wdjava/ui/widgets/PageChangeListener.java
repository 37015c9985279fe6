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
			int nState = pager.getCenterIndex();
			if(lastPage > nState)
				pager.onNextPageSelected();
			else if(lastPage < nState)
				pager.onPreviousPageSelected();
			else
				return;

			// Reset current to Center
			pager.setCurrentItem(nState, false);
			pager.onPageSettled();
		}
	}

	//##-------------------------------------------------------------------------
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	//##-------------------------------------------------------------------------
	@Override
	public void onPageSelected(int arg0) {
		lastPage = arg0;
	}
}
