/*
 * A vertical scroll view that sends Y deltas to a ScrollListener and offers each touch to a
 * GestureHandler first. Moves made through setVerticalScrollPosition are flagged as programmatic
 * in the listener call. The horizontal members are constant stubs.
 */
package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import fr.pcsoft.wdjava.ui.gesture.GestureHandler;

public class VerticalScrollLayout extends ScrollView implements Scrollable
{
	private ScrollListener listener = null;
	private boolean scrolling = false;
	private GestureHandler gestureHandler = null;
	
	/**
	 * Baseline for dy, updated after every scroll callback, even when no listener is set.
	 */
	int lastScrollY = 0;
	
	public VerticalScrollLayout(Context context)
	{
		super(context);
	}

	@Override
	public void reset()
	{
		listener = null;
		if(gestureHandler!=null)
		{
			gestureHandler.release();
			gestureHandler = null;
		}
	}

	@Override
	public void setHorizontalScrollPosition(int pos)
	{
	}

	@Override
	public void setScrollListener(ScrollListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void setGestureHandler(GestureHandler gestureHandler)
	{
		this.gestureHandler = gestureHandler;
	}

	@Override
	public int getHorizontalScrollPosition()
	{
		return 0;
	}

	@Override
	public void setVerticalScrollPosition(int pos)
	{
		// The flag is restored in finally, so a nested call leaves an outer programmatic scroll
		// flagged and an exception leaves the earlier value.
		boolean prev = this.scrolling;
		scrolling = true;
		try
		{
			this.scrollTo(0, pos);
		}
		finally
		{
			scrolling = prev;
		}
	}

	@Override
	public boolean canScrollHorizontally(int direction)
	{
		return false;
	}

	@Override
	public ScrollListener getScrollListener()
	{
		return listener;
	}

	/**
	 * Scrolling down is allowed while scrollY is under child height minus view height. For
	 * example, a child of 800 in a view of 600 permits it until 200.
	 */
	@Override
	public boolean canScrollVertically(int direction)
	{
		boolean result = false;
		final int offset;
		if(getChildCount()!=0)
		{
			offset = getScrollY();

			if (direction > 0)
			{
				if (offset < getChildAt(0).getHeight() - getHeight())
					result = true;
			}
			else if (direction < 0)
			{
				if (offset > 0)
					result = true;
			}
		}
		return result;
	}

	@Override
	public int getVerticalScrollPosition()
	{
		// Negative overscroll offsets are reported as 0.
		return Math.max(0, getScrollY());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		if(gestureHandler!=null && gestureHandler.handleTouchEvent(this, event))
			return true;
		
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// At the top with content that cannot scroll down, children keep the touches.
		final int offset = getScrollY();
		if (offset == 0 && !canScrollVertically(1))
			return false;
		
		return super.onInterceptTouchEvent(ev); 
	}
	

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		int newScrollY = this.getScrollY();
		
		int dy = newScrollY-lastScrollY;

		if (dy != 0 && listener!=null)
			listener.onScrollChanged(this, 0, dy, scrolling);
		
		lastScrollY = newScrollY;
	}
}
