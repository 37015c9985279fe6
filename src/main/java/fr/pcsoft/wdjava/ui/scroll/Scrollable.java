package fr.pcsoft.wdjava.ui.scroll;

import fr.pcsoft.wdjava.ui.gesture.GestureHandler;

public interface Scrollable
{
	void reset();

	void setScrollPosition(int pos);

	void setScrollListener(ScrollListener listener);

	void setGestureHandler(GestureHandler gestureHandler);

	int getScrollPosition();

	void setScrollPositionUnused(int pos);

	boolean canScrollHorizontally(int direction);

	boolean canScrollVertically(int direction);

	int getMaxScroll();

	ScrollListener getScrollListener();
}
