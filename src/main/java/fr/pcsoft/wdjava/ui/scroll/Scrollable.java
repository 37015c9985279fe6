/*
 * Common contract of the horizontal and vertical scroll layouts: positions, scrollability per
 * direction, a listener, a gesture handler, and reset to detach them.
 */
package fr.pcsoft.wdjava.ui.scroll;

import fr.pcsoft.wdjava.ui.gesture.GestureHandler;

public interface Scrollable
{
	void reset();

	void setHorizontalScrollPosition(int pos);

	void setScrollListener(ScrollListener listener);

	void setGestureHandler(GestureHandler gestureHandler);

	int getHorizontalScrollPosition();

	void setVerticalScrollPosition(int pos);

	boolean canScrollHorizontally(int direction);

	boolean canScrollVertically(int direction);

	int getVerticalScrollPosition();

	ScrollListener getScrollListener();
}
