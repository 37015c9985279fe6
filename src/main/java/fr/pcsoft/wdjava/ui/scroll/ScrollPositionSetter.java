/*
 * Sets a scroll position, directly or through an animated call.
 */
package fr.pcsoft.wdjava.ui.scroll;

public interface ScrollPositionSetter
{
	void scrollTo(int x, int y);
	void scrollToAnimated(int pos, boolean b);
}
