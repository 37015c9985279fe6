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
	private static final int MSG_FADE = 1;

	final FastScroller scroller;

	FadeHandler( FastScroller scroller )
	{
		super( Looper.getMainLooper() );
		this.scroller = scroller;
	}

	@Override
	public void handleMessage( Message msg )
	{
		if( msg.what != MSG_FADE )
			return;
		switch( scroller.getState() )
		{
			case 1 :
				scroller.setState( (byte)3 );
				break;
			case 3 :
				scroller.setState( (byte)0 );
				break;
		}
	}
}
