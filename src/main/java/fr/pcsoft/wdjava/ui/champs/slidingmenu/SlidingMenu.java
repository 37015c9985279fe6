/*
 * The contract for a window's pane container. Content is attached, panes are added and found by
 * position (0 left, 1 right), then opened, closed or toggled. Panes are sized from the window, and
 * finally released.
 */
package fr.pcsoft.wdjava.ui.champs.slidingmenu;

import android.app.Activity;
import android.view.View;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * The container of a window's sliding panes.
 */
public interface SlidingMenu {
	void attachContent(Activity activity, View contenu, int position);

	void addPanel(SlidingMenuPanel panel);

	SlidingMenuPanel getPanel(int position);

	void openPanel(SlidingMenuPanel panel);

	void closePanel(SlidingMenuPanel panel);

	boolean isPanelOpen(SlidingMenuPanel panel);

	boolean isOpenLocked();

	void toggleLeftPanel();

	void toggleRightPanel();

	void updatePanelSizes(WDFenetre fenetre);

	void release();
}
