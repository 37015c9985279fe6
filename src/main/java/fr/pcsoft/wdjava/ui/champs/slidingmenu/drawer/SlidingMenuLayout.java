package fr.pcsoft.wdjava.ui.champs.slidingmenu.drawer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.ResourceStore;
import fr.pcsoft.wdjava.platform.compat.DisplayHelper;
import fr.pcsoft.wdjava.ui.actionbar.ActionBarWrapper;
import fr.pcsoft.wdjava.ui.activite.EcouteurActivite;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.SlidingMenu;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.SlidingMenuPanel;
import fr.pcsoft.wdjava.ui.widgets.DensityUtil;

public class SlidingMenuLayout extends DrawerLayout implements SlidingMenu, EcouteurActivite {
	private static final String shadowKey;
	private static final String toggleIconKey;
	private static final String[] strings;
	static {
		shadowKey = decode(toCharArrayFixed(""));
		toggleIconKey = decode(toCharArrayFixed(""));
		final String[] objects = new String[2];
		objects[ 0] = decode(toCharArrayFixed(""));
		objects[ 1] = decode(toCharArrayFixed(""));
		strings = objects;
	}
	private static String decode( char[] oCryptedString ) {
		final int nLength = oCryptedString.length;
		int nMask;
		for (int nIndex=0;nLength > nIndex;nIndex++) {
			switch (nIndex%5) {
			case 0:
				nMask = 53;
				break;
			case 1:
				nMask = 24;
				break;
			case 2:
				nMask = 71;
				break;
			case 3:
				nMask = 25;
				break;
			default:
				nMask = 82;
				break;
			}
			oCryptedString[nIndex]^=nMask;
		}
		return new String(oCryptedString).intern();
	}
	private static char[] toCharArrayFixed(String sString) {
		final char[] tcChars = sString.toCharArray();
		if (tcChars.length == 1) {
			tcChars[0]^=82;
		}
		return tcChars;
	}

	// Panel gauche pour le menu glisant
	private SlidingMenuPanel leftPanel = null;
	// Panel droite pour le menu glisant
	private SlidingMenuPanel rightPanel = null;
	// Autorisation de changer le mode d'affichage du bouton home
	private boolean homeAsUp = false;
	// Indique si la non-interception des événements tactiles a été demandée
	private boolean multiTouchEnabled = false;
	// Indique si la demande de non-interception est autorisée (faux si le toucher commence près d'un bord avec menu)
	private boolean edgeTouchAllowed = true;
	boolean backKeyPending = false;

	private ActionBarDrawerToggle drawerToggle;
	public SlidingMenuLayout(WDFenetre fenetre) {
		super(fenetre.getActivite());

		// On change la création du drawer toggle pour permettre la prise en compte de l'icône du bouton Home
		drawerToggle = new ActionBarDrawerSync(this, fenetre.getActivite(), this, ResourceStore.getDrawableId(toggleIconKey), 0, 0, fenetre);
		// Ecoute du drawer
		setDrawerListener(drawerToggle);
		// Ecoute des événements de l'activité
		fenetre.ajouterEcouteurActivite(this);
		// Modification de la page de la fenêtre
		fenetre.getActivite().setContentView(this);
	}

	@Override
	public SlidingMenuPanel getPanel(int position ) {
		// Position 0 : panneau gauche, 1 : panneau droite
		SlidingMenuPanel oPanel;
		switch (position) {
		case 1:
			oPanel = rightPanel;
			break;
		case 0:
			oPanel = leftPanel;
			break;
		default:
			oPanel = null;
		}
		return oPanel;
	}

	@Override
	public void toggleRightPanel() {
		if (rightPanel != null) {
			if (isDrawerOpen(Gravity.RIGHT)) {
				closeDrawer(Gravity.RIGHT);
			} else {
				openDrawer(Gravity.RIGHT);
			}
		}
	}

	@Override
	public final void attachContent(Activity activity, View childView, int position) {
		addView(childView, 0, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void updatePanelSizes(WDFenetre fenetre ) {
		final Point pos = DisplayHelper.getInstance().getScreenSize(false);
		int nWidth = pos.x;
		int nHeight = pos.y;
		if (!fenetre.isSystemBarTransparent()) {
			nHeight -= fenetre.getHauteurBarreSysteme();
		}
		if (fenetre.getModeActionBar() != 2) {
			nHeight -= fenetre.getHauteurBarreDeTitre();
		}

		if (leftPanel!=null) {
			leftPanel.onLayout(nWidth, nHeight);
		}
		if (rightPanel!=null) {
			rightPanel.onLayout(nWidth, nHeight);
		}
	}

	@Override
	public final void closePanel(SlidingMenuPanel panel ) {
		switch (panel.getPosition()) {
		case 1:
			closeDrawer(Gravity.RIGHT);
			break;
		case 0:
			closeDrawer(Gravity.LEFT);
			break;
		}
	}

	@Override
	public void toggleLeftPanel() {
		if (leftPanel != null) {
			if (isDrawerOpen(Gravity.LEFT)) {
				closeDrawer(Gravity.LEFT);
			} else {
				openDrawer(Gravity.LEFT);
			}
		}
	}

	@Override
	public final void openPanel( SlidingMenuPanel panel ) {
		switch (panel.getPosition()) {
		case 1:
			openDrawer(Gravity.RIGHT);
			break;
		case 0:
			openDrawer(Gravity.LEFT);
			break;
		}
	}

	@Override
	public void release() {
		drawerToggle = null;
		if (leftPanel != null) {
			leftPanel.release();
			leftPanel = null;
		}
		if (rightPanel != null) {
			rightPanel.release();
			rightPanel = null;
		}
	}

	@Override
	public boolean isOpenLocked() {
		return false;
	}

	@Override
	public boolean isPanelOpen(SlidingMenuPanel panel ) {
		boolean isOpen;
		switch (panel.getPosition()) {
		case 1:
			isOpen = isDrawerOpen(Gravity.RIGHT);
			break;
		case 0:
			isOpen = isDrawerOpen(Gravity.LEFT);
			break;
		default:
			isOpen = false;
		}
		return isOpen;
	}

	@Override
	public final void addPanel(SlidingMenuPanel slidingMenu ) {
		int nGravity;
		switch (slidingMenu.getPosition()) {
		case 1:
			nGravity = Gravity.RIGHT;
			DebugLog.check(rightPanel == null, strings[0]);
			rightPanel    = slidingMenu;
			break;
		default:
			nGravity = Gravity.LEFT;
			DebugLog.check(leftPanel==null,strings[1]);
			leftPanel     = slidingMenu;
		}

		// Création des paramètres de mise en page pour le panneau
		DrawerLayout.LayoutParams oLayoutParams = new DrawerLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,nGravity);
		// Attachement du contenu au panneau
		addView((View)slidingMenu.getUIComp(), oLayoutParams);
		// Configuration du mode de verrouillage
		setDrawerLockMode(slidingMenu.isDisplayedWithGesture() ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED, nGravity);
		// Dans le cas d'un menu à gauche, on ajoute une shadow
		if (nGravity == Gravity.LEFT) {
			setDrawerShadow(ResourceStore.getDrawableId(shadowKey), nGravity);
		}

		// On va s'occuper de la prise en compte du bouton sur le main menu
		if (leftPanel == slidingMenu) {
			WDFenetre fenetre = ((Champ)slidingMenu).getFenetreMere();
			ActionBarWrapper oWrapper = fenetre.getActionBar();
			if (oWrapper != null) {
				int nDrawerMode = oWrapper.getActionHome();
				// Le mode homeAsUp n'est actif que pour le mode d'action home 3
				homeAsUp = nDrawerMode == ActionBarWrapper.ACTION_HOME_VOLET;
				// Pour material design il faut s'occuper du changement d'icône de la toolbar si le drawer doit être affiché
				if (fenetre.isMaterialDesign()	&& oWrapper.getView() instanceof Toolbar	&& (nDrawerMode == 0 || nDrawerMode == 2)) {
					// Conservation de l'icône de navigation courante pour la restaurer ensuite
					Drawable oHomeIcon = ((Toolbar)oWrapper.getView()).getNavigationIcon();
					// Désactivation du homeAsUp et de l'indicateur de l'ActionBarDrawerToggle
					oWrapper.setDisplayHomeAsUpEnabled(false);
					drawerToggle.setDrawerIndicatorEnabled(false);
					// Prise en compte de l'image si nécessaire
					if (oHomeIcon !=null) {
						((Toolbar)oWrapper.getView()).setNavigationIcon(oHomeIcon);
					}
				} else {
					// Le homeAsUp et l'indicateur du drawer suivent le mode homeAsUp
					oWrapper.setDisplayHomeAsUpEnabled(homeAsUp);
					drawerToggle.setDrawerIndicatorEnabled( homeAsUp );
				}
			}
		}
		// Synchronisation du drawer
		drawerToggle.syncState();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event ) {
		// Lorsque l'on a besoin du multi touch nous devons "contrarier" le panneau pour s'assurer que les événements peuvent remonter correctement
		if (multiTouchEnabled && DisplayHelper.getInstance().getPointerCount(event ) >1) {
			requestDisallowInterceptTouchEvent(false);
			boolean dispatched = super.dispatchTouchEvent(event);
			requestDisallowInterceptTouchEvent(true);
			return dispatched;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Rien a faire
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig ) {
		// Pour le changement d'orientation du drawer classique
		if (drawerToggle != null) {
			drawerToggle.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState ) {
		// Rien a faire
	}

	@Override
	public void onDestroy(Activity activity) {
		// Rien a faire
	}

	@Override
	public void onFinish(Activity activity) {
		// Rien a faire
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event ) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			edgeTouchAllowed = true;
			int nX = (int)event.getRawX();
			int nEdge = DensityUtil.toPixels(20f, TypedValue.COMPLEX_UNIT_SP);
			if (leftPanel != null && nX < nEdge) {
				edgeTouchAllowed = false;
			} else {
				if (rightPanel != null&& nX > DisplayHelper.getInstance().getScreenSize(false).x-nEdge){
					edgeTouchAllowed = false;
				}
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event ) {
		// On intercepte le back mais rien d'autre
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backKeyPending = super.onKeyDown(keyCode, event );
			return backKeyPending;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event ) {
		// On intercepte le back mais rien d'autre
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backKeyPending) {
				backKeyPending = false;
				return super.onKeyUp(keyCode, event );
			}
			return false;
		}
		return super.onKeyUp(keyCode, event );
	}

	@Override
	public void onLowMemory(Activity activity) {
		// Rien a faire
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent ) {
		// Rien a faire
	}

	@Override
	public void onPause(Activity activity) {
		// Rien a faire
	}

	@Override
	public void onResume(Activity activity ) {
		// Rien a faire
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState ) {
		// Rien a faire
	}

	@Override
	public void onSelectOption(Activity activity, MenuItem itemMenu ) {
		if (homeAsUp) {
			drawerToggle.onOptionsItemSelected(itemMenu);
		}
	}

	@Override
	public void onStart(Activity activity) {
		// Rien a faire
	}

	@Override
	public void onStop(Activity activity ) {
		// Rien a faire
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		if (edgeTouchAllowed) {
			multiTouchEnabled = disallowIntercept;
			super.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}
}
