/*
 * When a page is selected, shows the panel's menu for pages 0 and 2 and hides it for page 1. Does
 * nothing when the panel has no menu view.
 */
package fr.pcsoft.wdjava.ui.champs.slidingmenu.listener;

class SlidingStateAdapter extends PageChangeAdapter {

    SlidingStateAdapter(SlidingPanel panel) {
	this.panel = panel;
    }
    final SlidingPanel panel;
    @Override
    public void onPageSelected(int page) {
	if(panel.menuView != null){
	    switch (page) {
	    case 0:
	    case 2:
		panel.menuView.setMenuShown(true);
		break;
	    case 1:
		panel.menuView.setMenuShown(false);
		break;
	    default:
		break;
	    }
	}
    }
}
