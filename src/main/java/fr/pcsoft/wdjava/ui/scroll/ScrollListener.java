/*
 * Receives scroll deltas, with a flag marking scrolls set from code.
 */
package fr.pcsoft.wdjava.ui.scroll;

public interface ScrollListener
{
	void onScrollChanged(Scrollable src, int dx, int dy, boolean isProgramatic);
}
