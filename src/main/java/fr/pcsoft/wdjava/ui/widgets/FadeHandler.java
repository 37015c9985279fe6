package fr.pcsoft.wdjava.ui.widgets;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Fait apparaître puis disparaître la barre de défilement rapide : l'apparition (état 1) passe à l'état visible (3),
 * qui revient au repos (0) quand le délai d'affichage est écoulé.
 */
class FadeHandler extends Handler
{
	final FastScroller scroller;

	FadeHandler( FastScroller scroller )
	{
		// The handler is bound to the main looper, so state changes run on the UI thread.
		super( Looper.getMainLooper() );
		this.scroller = scroller;
	}

	@Override
	public void handleMessage( Message msg )
	{
		// Other message codes are ignored.
		if( msg.what != FastScroller.MSG_FADE )
			return;
		// Each MSG_FADE moves one step: appearing becomes visible and visible becomes idle. Other
		// states are left as they are.
		switch( scroller.getState() )
		{
			case FastScroller.STATE_APPEARING :
				scroller.setState( FastScroller.STATE_VISIBLE );
				break;
			case FastScroller.STATE_VISIBLE :
				scroller.setState( FastScroller.STATE_IDLE );
				break;
		}
	}
}
