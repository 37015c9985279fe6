package fr.pcsoft.wdjava.ui.champs.slidingmenu;

/**
 * A sliding pane as its container sees it.
 */
public interface SlidingMenuPanel {
	/** 0: left pane, 1: right pane. */
	int getPosition();

	/** Sizes the pane for a window of the given size in pixels. */
	void onLayout(int largeurFenetre, int hauteurFenetre);

	/** The pane's view. */
	Object getUIComp();

	/** Whether a swipe from the screen edge may open the pane. */
	boolean isDisplayedWithGesture();

	/**
	 * May be called once the container no longer shows the pane.
	 */
	void release();
}
