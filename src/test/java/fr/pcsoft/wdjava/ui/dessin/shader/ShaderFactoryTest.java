/*
 * Draws shaders from ShaderFactory into small bitmaps and samples pixels, checking both the
 * factory's cache (the same arguments return the same instance) and the drawn result. Native
 * graphics mode makes Robolectric rasterize real pixels, and mdpi fixes one pixel per point.
 */
package fr.pcsoft.wdjava.ui.dessin.shader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Gradient and hatch-pattern shaders from ShaderFactory, drawn into a bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "mdpi")
public class ShaderFactoryTest
{
	/**
	 * Fills a size x size ARGB bitmap with one rectangle painted by the shader, so each pixel
	 * holds the shader's colour at that spot.
	 */
	private static Bitmap paint( android.graphics.Shader shader, int size )
	{
		Bitmap bitmap = Bitmap.createBitmap( size, size, Bitmap.Config.ARGB_8888 );
		Paint paint = new Paint();
		paint.setShader( shader );
		new Canvas( bitmap ).drawRect( 0, 0, size, size, paint );
		return bitmap;
	}

	@Test
	public void gradientGoesFromTheFirstColourToTheSecondAndIsCached()
	{
		CachedShader shader = ShaderFactory.getShader( ShaderFactory.PATTERN_FILL, Color.RED, Color.BLUE, 20 );
		assertTrue( shader instanceof GradientShader );
		assertSame( shader, ShaderFactory.getShader( ShaderFactory.PATTERN_FILL, Color.RED, Color.BLUE, 20 ) );
		Bitmap bitmap = paint( (android.graphics.Shader)shader, 20 );
		// Pixels are sampled in the middle column, on the first and last of the 20 rows; the 200
		// and 50 thresholds leave room for the blend between the two colours.
		int top = bitmap.getPixel( 10, 0 );
		int bottom = bitmap.getPixel( 10, 19 );
		assertTrue( Color.red( top ) > 200 && Color.blue( top ) < 50 );
		assertTrue( Color.blue( bottom ) > 200 && Color.red( bottom ) < 50 );
	}

	@Test
	public void diagonalHatchRepeatsEveryEightPoints()
	{
		PatternShader shader = ShaderFactory.getPatternShader( ShaderFactory.PATTERN_DIAGONAL_DOWN, 1 );
		assertSame( shader, ShaderFactory.getPatternShader( ShaderFactory.PATTERN_DIAGONAL_DOWN, 1 ) );
		// Another pattern with the same second argument gives another instance, so the cache tells
		// patterns apart.
		assertNotSame( shader, ShaderFactory.getPatternShader( ShaderFactory.PATTERN_DIAGONAL_UP, 1 ) );
		Bitmap bitmap = paint( shader, 16 );
		// the diagonal of each 8x8 tile is drawn, the rest of the tile is left transparent
		assertTrue( Color.alpha( bitmap.getPixel( 3, 3 ) ) > 0 );
		// (11,11) is the (3,3) point of the next tile down the diagonal and (11,3) that of the
		// tile to the right, so the pattern repeats across the 16-pixel bitmap; (6,1) and (1,6)
		// lie off the diagonal.
		assertTrue( Color.alpha( bitmap.getPixel( 11, 11 ) ) > 0 );
		assertTrue( Color.alpha( bitmap.getPixel( 11, 3 ) ) > 0 );
		assertEquals( 0, Color.alpha( bitmap.getPixel( 6, 1 ) ) );
		assertEquals( 0, Color.alpha( bitmap.getPixel( 1, 6 ) ) );
	}
}
