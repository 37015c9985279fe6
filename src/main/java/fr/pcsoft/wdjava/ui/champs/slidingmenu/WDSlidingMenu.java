package fr.pcsoft.wdjava.ui.champs.slidingmenu;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.platform.compat.DisplayHelper;
import fr.pcsoft.wdjava.ui.actionbar.ActionBarWrapper;
import fr.pcsoft.wdjava.ui.activite.EcouteurActivite;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.drawer.SlidingMenuLayout;

import java.util.List;

/**
 * A window's sliding pane: it shows an internal window, at the left (position 0) or at the right (1).
 */
public class WDSlidingMenu extends Champ implements SlidingMenuPanel {
	private String nomFenetreInterne = "";
	private int position = 0;
	private boolean avecGeste = true;
	private int largeur = 0;

	/**
	 * Builds the panes of the window around its view: the pane container becomes the activity's view.
	 * When that container cannot be built (its drawer icon is a resource it names by a hidden key, so none is
	 * found), the panes are built on a plain DrawerLayout, without the action bar's drawer icon.
	 */
	public static SlidingMenu construirePanneaux(WDFenetre fenetre, View contenu, List<WDSlidingMenu> menus) {
		// The SlidingMenuLayout constructor may throw NotFoundException when its drawer icon
		// resource is missing.
		SlidingMenu layout;
		try {
			layout = new SlidingMenuLayout(fenetre);
		} catch (Resources.NotFoundException e) {
			DebugLog.error("Drawer icon not found: plain sliding panes", e);
			layout = new PanneauxSimples(fenetre);
		}
		// The window's view is attached first, so it is the container's main child, ahead of the
		// panes.
		layout.attachContent(fenetre.getActivite(), contenu, 0);
		for (WDSlidingMenu menu : menus) {
			// A pane whose internal window is not declared is still added, but empty.
			View vue = fenetre.creerFenetreInterne(menu.nomFenetreInterne);
			if (vue != null) {
				menu.getCompConteneur().addView(vue, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			layout.addPanel(menu);
		}
		// Sizes are set last, once every pane is in the container and has layout params, because
		// onLayout skips a pane without them.
		layout.updatePanelSizes(fenetre);
		return layout;
	}

	/**
	 * Opens or closes the pane at the position (0 left, 1 right) of the window's panes.
	 */
	public static void setVisible(SlidingMenu slidingMenu, int position, boolean ouvert) {
		// A window without panes, or with no pane at that position, is left unchanged.
		SlidingMenuPanel panneau = slidingMenu == null ? null : slidingMenu.getPanel(position);
		if (panneau == null) {
			return;
		}
		if (ouvert) {
			slidingMenu.openPanel(panneau);
		} else {
			slidingMenu.closePanel(panneau);
		}
	}

	/**
	 * The window's panes on the served DrawerLayout alone: the action bar's home button (home-as-up mode 3)
	 * opens and closes the left pane.
	 */
	private static class PanneauxSimples extends DrawerLayout implements SlidingMenu, EcouteurActivite {
		private final SlidingMenuPanel[] panneaux = new SlidingMenuPanel[2];
		private final WDFenetre fenetre;

		PanneauxSimples(WDFenetre fenetre) {
			super(fenetre.getActivite());
			this.fenetre = fenetre;
			// Registering as a listener routes the action bar's home clicks to onSelectOption.
			fenetre.ajouterEcouteurActivite(this);
			// This is why WDFenetre.ouvrir does not call setContentView when the window has panes.
			fenetre.getActivite().setContentView(this);
		}

		private static int gravite(SlidingMenuPanel panneau) {
			return panneau.getPosition() == 1 ? Gravity.RIGHT : Gravity.LEFT;
		}

		@Override
		public void attachContent(Activity activity, View contenu, int position) {
			addView(contenu, 0, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		@Override
		public void addPanel(SlidingMenuPanel panneau) {
			// Any position other than 1 takes the left slot.
			panneaux[panneau.getPosition() == 1 ? 1 : 0] = panneau;
			// The width of 0 is a placeholder until updatePanelSizes calls onLayout.
			addView((View) panneau.getUIComp(), new DrawerLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, gravite(panneau)));
			// Without the gesture, the pane is locked closed to swipes but can still be opened by
			// code.
			setDrawerLockMode(panneau.isDisplayedWithGesture() ? LOCK_MODE_UNLOCKED : LOCK_MODE_LOCKED_CLOSED, gravite(panneau));
			ActionBarWrapper barre = fenetre.getActionBar();
			// Only a left pane turns on the home button, and only when the home action is
			// ACTION_HOME_VOLET.
			if (panneau.getPosition() != 1 && barre != null && barre.getActionHome() == ActionBarWrapper.ACTION_HOME_VOLET) {
				barre.setDisplayHomeAsUpEnabled(true);
			}
		}

		@Override
		public SlidingMenuPanel getPanel(int position) {
			// Any other position returns null, so setVisible does nothing for it.
			return position == 0 || position == 1 ? panneaux[position] : null;
		}

		@Override
		public void openPanel(SlidingMenuPanel panneau) {
			openDrawer(gravite(panneau));
		}

		@Override
		public void closePanel(SlidingMenuPanel panneau) {
			closeDrawer(gravite(panneau));
		}

		@Override
		public boolean isPanelOpen(SlidingMenuPanel panneau) {
			return isDrawerOpen(gravite(panneau));
		}

		@Override
		public boolean isOpenLocked() {
			return false;
		}

		@Override
		public void toggleLeftPanel() {
			if (panneaux[0] != null) {
				if (isPanelOpen(panneaux[0])) {
					closePanel(panneaux[0]);
				} else {
					openPanel(panneaux[0]);
				}
			}
		}

		@Override
		public void toggleRightPanel() {
			if (panneaux[1] != null) {
				if (isPanelOpen(panneaux[1])) {
					closePanel(panneaux[1]);
				} else {
					openPanel(panneaux[1]);
				}
			}
		}

		@Override
		public void updatePanelSizes(WDFenetre f) {
			// Panes are sized from the screen size, not from the window passed in.
			Point ecran = DisplayHelper.getInstance().getScreenSize(false);
			for (SlidingMenuPanel panneau : panneaux) {
				if (panneau != null) {
					panneau.onLayout(ecran.x, ecran.y);
				}
			}
		}

		@Override
		public void onSelectOption(Activity activity, MenuItem item) {
			ActionBarWrapper barre = fenetre.getActionBar();
			if (item.getItemId() == android.R.id.home && barre != null && barre.getActionHome() == ActionBarWrapper.ACTION_HOME_VOLET) {
				toggleLeftPanel();
			}
		}

		@Override
		public void release() {
			// Slots are cleared, so a second release does nothing.
			for (int i = 0; i < panneaux.length; i++) {
				if (panneaux[i] != null) {
					panneaux[i].release();
					panneaux[i] = null;
				}
			}
		}
	}

	public void setFenetreInterne(String nom) {
		nomFenetreInterne = nom;
	}

	/**
	 * @param position 0 left, 1 right
	 * @param avecGeste whether a swipe from the screen's edge opens it
	 * @param largeur width in dp, 0 for the default one
	 */
	public void setParamSlidingMenu(int position, boolean avecGeste, int largeur) {
		this.position = position;
		this.avecGeste = avecGeste;
		this.largeur = largeur;
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public boolean isDisplayedWithGesture() {
		return avecGeste;
	}

	@Override
	public Object getUIComp() {
		return getCompConteneur();
	}

	/**
	 * Width of the pane: the one given, else the window's width less 56 dp, at most 320 dp.
	 */
	@Override
	public void onLayout(int largeurFenetre, int hauteurFenetre) {
		// If versPixels(56) is 168 and versPixels(320) is 960, a 1080-pixel window gives min(912,
		// 960) = 912 pixels.
		int l = largeur > 0 ? versPixels(largeur) : Math.min(largeurFenetre - versPixels(56), versPixels(320));
		ViewGroup.LayoutParams params = getCompConteneur().getLayoutParams();
		// Params are null until the pane view has been added to its container, and then the width
		// is left unchanged.
		if (params != null) {
			params.width = l;
			getCompConteneur().setLayoutParams(params);
		}
	}
}
