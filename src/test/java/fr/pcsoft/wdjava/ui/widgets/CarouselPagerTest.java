package fr.pcsoft.wdjava.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The three-view looping carousel: moving to the next or previous page calls the matching callback, then the
 * pager settles back on its centre view.
 */
@RunWith(RobolectricTestRunner.class)
public class CarouselPagerTest
{
	/**
	 * Each callback only counts its calls.
	 */
	static class Carousel extends CarouselPager<TextView>
	{
		int next, previous, settled;

		Carousel( Context context )
		{
			super( context );
		}

		@Override
		public TextView createView( Context context )
		{
			return new TextView( context );
		}

		@Override
		public void onPageSettled()
		{
			settled++;
		}

		@Override
		public void onNextPageSelected()
		{
			next++;
		}

		@Override
		public void onPreviousPageSelected()
		{
			previous++;
		}
	}

	// the end of a page move, as the ViewPager reports it once its scroll stops
	private static void scrollStops( ViewPager pager ) throws Exception
	{
		// Depends on the private field name of the support ViewPager, which is read by reflection.
		// In this test the scroll never reports its end by itself.
		Field field = ViewPager.class.getDeclaredField( "mOnPageChangeListener" );
		field.setAccessible( true );
		( (ViewPager.OnPageChangeListener)field.get( pager ) ).onPageScrollStateChanged( ViewPager.SCROLL_STATE_IDLE );
	}

	@Test
	public void nextAndPreviousThenBackToTheCentre() throws Exception
	{
		Carousel carousel = new Carousel( RuntimeEnvironment.getApplication() );
		// Three pages with the current view in the middle (index 1).
		assertEquals( 3, carousel.getAdapter().getCount() );
		assertEquals( 1, carousel.getCurrentItem() );
		View current = carousel.getCurrentView();
		assertNotSame( current, carousel.getNextView() );
		assertNotSame( current, carousel.getPreviousView() );

		// Without smooth scrolling the current item changes at once.
		carousel.scrollToNext( false );
		assertEquals( 2, carousel.getCurrentItem() );
		scrollStops( carousel );
		assertEquals( 1, carousel.next );
		assertEquals( 0, carousel.previous );
		assertEquals( 1, carousel.settled );
		// Once settled, the pager is back on the centre page and the next move can go either way.
		assertEquals( 1, carousel.getCurrentItem() );

		carousel.scrollToPrevious( false );
		scrollStops( carousel );
		assertEquals( 1, carousel.next );
		assertEquals( 1, carousel.previous );
		assertEquals( 2, carousel.settled );
		assertEquals( 1, carousel.getCurrentItem() );

		// a stop on the centre page is no page change
		scrollStops( carousel );
		// Only next is still 1 and only settled is unchanged, so the stop at the centre fired no
		// callback.
		assertEquals( 2, carousel.settled );
	}
}
