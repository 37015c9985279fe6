package fr.pcsoft.wdjava.ui.dessin.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Flood fill of a bitmap region: the scanline filler through the drawing context, and the queue filler used
 * when memory runs short.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloodFillTest
{
	// 10x8 white image cut in two by a black column at x = 5
	private static Bitmap twoRegions()
	{
		Bitmap bitmap = Bitmap.createBitmap( 10, 8, Bitmap.Config.ARGB_8888 );
		bitmap.setDensity( 160 );
		bitmap.eraseColor( Color.WHITE );
		for( int y = 0; y < 8; y++ )
			bitmap.setPixel( 5, y, Color.BLACK );
		return bitmap;
	}

	/**
	 * Checks every pixel: columns 0 to 4 hold left, column 5 stays black because the border is
	 * never filled, columns 6 to 9 hold right.
	 */
	private static void assertRegions( Bitmap bitmap, int left, int right )
	{
		for( int y = 0; y < 8; y++ )
		{
			for( int x = 0; x < 5; x++ )
				assertEquals( "(" + x + "," + y + ")", left, bitmap.getPixel( x, y ) );
			assertEquals( Color.BLACK, bitmap.getPixel( 5, y ) );
			for( int x = 6; x < 10; x++ )
				assertEquals( "(" + x + "," + y + ")", right, bitmap.getPixel( x, y ) );
		}
	}

	@Test
	public void imageFillFillsTheWholeRegionUpToItsEdges()
	{
		Bitmap bitmap = twoRegions();
		// an editable image fills through its drawing context
		BitmapWrapper drawer = new BitmapWrapper( bitmap );
		// (7,3) lies in the right region; true means a fill took place.
		assertTrue( drawer.setFill( Color.RED, 7, 3 ) );
		// the right region, including its last column and last row, and nothing of the left one
		assertRegions( bitmap, Color.WHITE, Color.RED );
		assertTrue( drawer.setFill( Color.BLUE, 0, 0 ) );
		assertRegions( bitmap, Color.BLUE, Color.RED );
		// x = 10 is one past the last column of a 10-wide image, so nothing is filled and false
		// comes back.
		assertFalse( "outside the image", drawer.setFill( Color.BLUE, 10, 0 ) );
	}

	@Test
	public void queueFillerReachesColumnZeroAndTheLastColumn()
	{
		Bitmap bitmap = twoRegions();
		// The queue filler is called directly; (2,4) starts in the left region.
		new QueueFloodFiller().fill( bitmap, 2, 4, Color.GREEN );
		assertRegions( bitmap, Color.GREEN, Color.WHITE );
		// (6,0) starts on the first column and top row of the right region, so the fill must
		// spread from an edge.
		new QueueFloodFiller().fill( bitmap, 6, 0, Color.RED );
		assertRegions( bitmap, Color.GREEN, Color.RED );
	}
}
