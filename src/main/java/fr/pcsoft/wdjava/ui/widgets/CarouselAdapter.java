/*
 * Feeds a ViewPager from the view list held by a CarouselPager. The page count is that list's
 * size, or 0 while the list is null. Each page object is the view itself, so instantiateItem
 * attaches it to the container and destroyItem detaches it.
 */
package fr.pcsoft.wdjava.ui.widgets;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adaptateur du carrousel : les pages sont les vues (précédente, courante, suivante) du CarouselPager.
 */
class CarouselAdapter extends PagerAdapter
{
	final CarouselPager<?> pager;

	CarouselAdapter( CarouselPager<?> pager )
	{
		this.pager = pager;
	}

	@Override
	public int getCount()
	{
		return pager.views != null ? pager.views.size() : 0;
	}

	@Override
	public Object instantiateItem( ViewGroup container, int position )
	{
		View view = pager.views.get( position );
		// A view that already has a parent is returned as is and not added a second time.
		if( view.getParent() == null )
			container.addView( view );
		return view;
	}

	@Override
	public void destroyItem( ViewGroup container, int position, Object object )
	{
		container.removeView( (View)object );
	}

	@Override
	public boolean isViewFromObject( View view, Object object )
	{
		return view == object;
	}
}
