/*
 * Lays out a HorizontalScrollLayout 100 pixels wide around a 300 pixel child, with one Recorder
 * acting as both scroll listener and gesture handler. The test checks the reported moves, the
 * clamped scroll range and the hand-off of touches. reset() must release the handler and drop the
 * listener.
 */
package fr.pcsoft.wdjava.ui.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.ui.gesture.GestureHandler;

/**
 * Scroll containers report their scroll moves (programmatic or not) and hand touches to a gesture handler first.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollLayoutTest
{
	/**
	 * Records each scroll move as "dx,dy,programmatic" and counts touches; consume sets what
	 * handleTouchEvent returns, true by default so the handler claims every touch.
	 */
	static class Recorder implements ScrollListener, GestureHandler
	{
		final List<String> moves = new ArrayList<>();
		int touches;
		boolean released;
		boolean consume = true;

		@Override
		public void onScrollChanged( Scrollable src, int dx, int dy, boolean isProgramatic )
		{
			moves.add( dx + "," + dy + "," + isProgramatic );
		}

		@Override
		public boolean handleTouchEvent( View view, MotionEvent event )
		{
			touches++;
			return consume;
		}

		@Override
		public void release()
		{
			released = true;
		}
	}

	/**
	 * An exact 100x100 measure and layout give a scroll range of the child's size minus 100
	 * without needing an activity.
	 */
	private static void layout( ViewGroup scroll, int childWidth, int childHeight )
	{
		Context context = RuntimeEnvironment.getApplication();
		View child = new View( context );
		child.setMinimumWidth( childWidth );
		child.setMinimumHeight( childHeight );
		scroll.addView( child, new ViewGroup.LayoutParams( childWidth, childHeight ) );
		scroll.measure( MeasureSpec.makeMeasureSpec( 100, MeasureSpec.EXACTLY ), MeasureSpec.makeMeasureSpec( 100, MeasureSpec.EXACTLY ) );
		scroll.layout( 0, 0, 100, 100 );
	}

	@Test
	public void horizontalReportsMovesAndGivesTouchesToTheGestureHandler()
	{
		HorizontalScrollLayout scroll = new HorizontalScrollLayout( RuntimeEnvironment.getApplication() );
		layout( scroll, 300, 100 );
		Recorder recorder = new Recorder();
		scroll.setScrollListener( recorder );
		scroll.setGestureHandler( recorder );

		assertFalse( scroll.canScrollHorizontally( -1 ) );
		assertTrue( scroll.canScrollHorizontally( 1 ) );
		scroll.setHorizontalScrollPosition( 50 );
		scroll.setHorizontalScrollPosition( 500 ); // clamped to the end: 300 - 100
		assertEquals( 200, scroll.getHorizontalScrollPosition() );
		assertFalse( scroll.canScrollHorizontally( 1 ) );
		// Moves are reported as deltas: 0 to 50 gives 50, then 50 to the clamped 200 gives 150,
		// both flagged as programmatic.
		assertEquals( "[50,0,true, 150,0,true]", recorder.moves.toString() );
		// A plain scrollBy is reported with its delta of -20 and flagged as not programmatic.
		scroll.scrollBy( -20, 0 );
		assertEquals( "-20,0,false", recorder.moves.get( 2 ) );

		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain( now, now, MotionEvent.ACTION_DOWN, 10, 10, 0 );
		// The down event reaches the handler first; the handler returns true, so the dispatch
		// reports the touch as handled and one touch is counted.
		assertTrue( scroll.dispatchTouchEvent( down ) );
		assertEquals( 1, recorder.touches );

		scroll.reset();
		assertTrue( recorder.released );
		assertNull( scroll.getScrollListener() );
	}
}
