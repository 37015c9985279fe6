package fr.pcsoft.wdjava.ui.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Traitement des gestes posé sur une vue (défilement, balayage...) : il reçoit les évènements tactiles avant la vue.
 */
public interface GestureHandler
{
	/**
	 * @return true si l'évènement est consommé (la vue ne le traite pas).
	 */
	boolean handleTouchEvent( View view, MotionEvent event );

	void release();
}
