/*
 * A horizontal scroll view that reports each X change as a delta to a ScrollListener and lets a
 * GestureHandler see touches first. setHorizontalScrollPosition raises the scrolling flag during
 * its scrollTo, and onScrollChanged passes that flag on, so listeners can tell code-driven moves
 * from user scrolls. The vertical members are constant stubs.
 */
package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import fr.pcsoft.wdjava.ui.gesture.GestureHandler;

public class HorizontalScrollLayout extends HorizontalScrollView implements Scrollable
{
	private ScrollListener listener = null;
	private boolean scrolling = false;
	private GestureHandler gestureHandler = null;
	
	/**
	 * Deltas are measured against this last reported X rather than the framework's old value.
	 */
	int lastScrollX = 0;

	public HorizontalScrollLayout(Context context)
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
		// Saving and restoring in finally keeps an enclosing programmatic scroll flagged when
		// calls nest, and restores the flag even if scrollTo throws.
		boolean prev = this.scrolling;
		scrolling = true;
		try
		{
			this.scrollTo(pos, 0);
		}
		finally
		{
			scrolling = prev;
		}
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
		return Math.max(0, getScrollX());
	}

	@Override
	public void setVerticalScrollPosition(int pos)
	{
	}

	/**
	 * Scrolling right is possible while scrollX is below child width minus view width. For
	 * example, a child of 500 in a view of 300 allows it up to 200.
	 */
	@Override
	public boolean canScrollHorizontally(int direction)
	{
		boolean result = false;
		final int offset;
		if(getChildCount()!=0)
		{
			offset = getScrollX();

			if (direction > 0)
			{
				if (offset < getChildAt(0).getWidth() - getWidth())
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
	public boolean canScrollVertically(int direction)
	{
		return false;
	}

	@Override
	public int getVerticalScrollPosition()
	{
		return 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// A gesture handler that consumes the event stops normal dispatch.
		if(gestureHandler!=null && gestureHandler.handleTouchEvent(this, event))
			return true;
		
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// At the left edge with content that cannot scroll right, touches are not intercepted and
		// go to the children.
		final int offset = getScrollX();
		if (offset == 0 && !canScrollHorizontally(1))
			return false;
		
		return super.onInterceptTouchEvent(ev); 
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		int newScrollX = this.getScrollX();
		
		int dx = newScrollX-lastScrollX;

		if (dx != 0 && listener!=null)
			listener.onScrollChanged(this, dx, 0, scrolling);
		
		lastScrollX = newScrollX;
	}

	@Override
	public ScrollListener getScrollListener()
	{
		return listener;
	}
}
