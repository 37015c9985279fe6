/*
 * Drives FastScroller on a ListView whose SectionIndexer has four sections of 25 items each. The
 * scroller starts hidden and becomes visible once the paused main looper runs what show posted. It
 * draws only near the right edge and takes a touch on the track to ask the indexer for the section
 * at that height while dragging. It hides again once three seconds of looper time have passed.
 */
package fr.pcsoft.wdjava.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SectionIndexer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The list's fast-scroll track: it shows, fades after a delay, and a touch on it jumps to the section under the finger.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class FastScrollerTest
{
	/**
	 * Section i starts at position 25 × i; asked keeps the last section the scroller requested,
	 * and is -1 until then.
	 */
	static class Sections implements SectionIndexer
	{
		final String[] sections = { "A", "B", "C", "D" };
		int asked = -1;

		@Override
		public Object[] getSections()
		{
			return sections;
		}

		@Override
		public int getPositionForSection( int section )
		{
			asked = section;
			return section * 25;
		}

		@Override
		public int getSectionForPosition( int position )
		{
			return position / 25;
		}
	}

	private static MotionEvent touch( int action, float x, float y )
	{
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain( now, now, action, x, y, 0 );
	}

	@Test
	public void showFadeAndJumpToTheTouchedSection()
	{
		ListView list = new ListView( RuntimeEnvironment.getApplication() );
		Sections sections = new Sections();
		FastScroller scroller = new FastScroller( list, sections );
		// The height is a 400-pixel body plus two margins.
		int width = 400, height = 400 + 2 * DensityUtil.SCROLLBAR_MARGIN;
		scroller.layoutTrack( width, height, 0, 0 );

		assertEquals( 0, scroller.getState() );
		scroller.show();
		// The looper is paused, so whatever show posted runs only when it is idled here.
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( "visible", 3, scroller.getState() );

		// drawn on the right edge only
		Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
		scroller.draw( new Canvas( bitmap ) );
		int trackX = width - DensityUtil.SCROLLBAR_MARGIN - DensityUtil.SCROLLBAR_WIDTH / 2;
		assertTrue( Color.alpha( bitmap.getPixel( trackX, height / 2 ) ) > 0 );
		assertEquals( 0, Color.alpha( bitmap.getPixel( 10, height / 2 ) ) );

		// a touch on the third quarter of the track selects section C; outside the track it is ignored
		float y = DensityUtil.SCROLLBAR_MARGIN * 2 + ( height - 4 * DensityUtil.SCROLLBAR_MARGIN ) * 5 / 8f;
		// At x = 10 the touch is off the track, so the scroller does not take it.
		assertFalse( scroller.onTouchEvent( touch( MotionEvent.ACTION_DOWN, 10, y ) ) );
		assertTrue( scroller.onTouchEvent( touch( MotionEvent.ACTION_DOWN, trackX, y ) ) );
		assertEquals( 2, sections.asked );
		assertEquals( "dragging", 2, scroller.getState() );
		scroller.onTouchEvent( touch( MotionEvent.ACTION_UP, trackX, y ) );
		// Lifting the finger ends the drag and leaves the track visible (state 3).
		assertEquals( 3, scroller.getState() );

		// hidden again once the display delay is over
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 3 ) );
		assertEquals( 0, scroller.getState() );
	}
}
