/*
 * Runnable that, when run, clears the pending flag through RefreshState.setPending(false).
 */
package fr.pcsoft.wdjava.ui.widgets;

final class DeferredCallback implements Runnable
{
	//##-------------------------------------------------------------------------
	@Override
	public void run(){
		RefreshState.setPending( false );
	}
}
