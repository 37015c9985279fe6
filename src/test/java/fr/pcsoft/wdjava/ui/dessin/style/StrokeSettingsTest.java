/*
 * Exercises StrokeSettings with a ShapeRenderer drawing into a bitmap. updateStroke builds or
 * reuses a StrokeDefinition, apply() copies it into the renderer's Paint, and drawLine rasterizes
 * with the settings' current width and pen. Widths are in points and go through the bitmap density
 * on their way to pixels. The last test checks the fill definition and saveState/restoreState,
 * where only the flagged parts come back.
 */
package fr.pcsoft.wdjava.ui.dessin.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Pen and brush settings of a drawing: stroke width, cap, join and dashes, solid fill, save/restore of the pen state,
 * and a line drawn with them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokeSettingsTest
{
	private static ShapeRenderer renderer( Bitmap bitmap )
	{
		// Each test builds its renderer over its own bitmap, so the Paint it checks is the one the
		// settings apply to.
		return new ShapeRenderer( ThreadLock.forBitmap( bitmap ), false );
	}

	@Test
	public void penSettingsReachThePaintAndTheImage()
	{
		Bitmap bitmap = Bitmap.createBitmap( 40, 40, Bitmap.Config.ARGB_8888 );
		bitmap.setDensity( 320 ); // two pixels per point
		ShapeRenderer renderer = renderer( bitmap );
		StrokeSettings settings = new StrokeSettings();

		settings.updateStroke( 3, StrokeCap.ROUND, DashType.DASH_DOT, StrokeJoin.BEVEL, renderer );
		StrokeDefinition pen = settings.getStrokeStyle();
		assertNotNull( pen );
		settings.updateStroke( 3, StrokeCap.ROUND, DashType.DASH_DOT, StrokeJoin.BEVEL, renderer );
		assertSame( "same pen kept", pen, settings.getStrokeStyle() );

		pen.apply();
		// 3 points at two pixels per point gives a 6 pixel stroke in the Paint.
		assertEquals( 6f, renderer.paint.getStrokeWidth(), 0.001f );
		assertEquals( Paint.Cap.ROUND, renderer.paint.getStrokeCap() );
		assertEquals( Paint.Join.BEVEL, renderer.paint.getStrokeJoin() );
		assertNotNull( "dashes", renderer.paint.getPathEffect() );

		// a width of 0 or less is a one pixel pen (hairline)
		settings.updateStroke( 0, StrokeCap.BUTT, DashType.CONTINUOUS, StrokeJoin.MITER, renderer );
		// Changing any argument gives a new definition; it reports width 1 while the Paint gets 0,
		// which Android draws as a one pixel hairline.
		assertNotSame( pen, settings.getStrokeStyle() );
		assertEquals( 1.0, settings.getStrokeStyle().getWidth(), 0 );
		settings.getStrokeStyle().apply();
		assertEquals( 0f, renderer.paint.getStrokeWidth(), 0 );
		// A continuous pen sets no path effect, so no dashes from the earlier DASH_DOT pen remain.
		assertNull( renderer.paint.getPathEffect() );

		// a line drawn with the settings' width (2 points = 4 pixels) across the image
		settings.setWidth( 2 );
		// The line runs at y = 10 points, row 20 in pixels, and is 4 pixels thick, so it covers
		// about rows 18 to 22: rows 19 and 21 are painted, row 25 is not.
		renderer.drawLine( 0, 10, 20, 10, settings );
		assertEquals( 0xFF, Color.alpha( bitmap.getPixel( 20, 19 ) ) );
		assertEquals( 0xFF, Color.alpha( bitmap.getPixel( 20, 21 ) ) );
		assertEquals( 0, Color.alpha( bitmap.getPixel( 20, 25 ) ) );

		// an invisible pen draws nothing
		settings.updateStroke( 5, StrokeCap.BUTT, DashType.INVISIBLE, StrokeJoin.MITER, renderer );
		// y = 15 points is pixel row 30; it stays empty because the pen is INVISIBLE, even though
		// the settings still hold width 2.
		renderer.drawLine( 0, 15, 20, 15, settings );
		assertEquals( 0, Color.alpha( bitmap.getPixel( 20, 30 ) ) );
	}

	@Test
	public void longDashesAreLongerThanShortOnes()
	{
		Bitmap bitmap = Bitmap.createBitmap( 40, 16, Bitmap.Config.ARGB_8888 );
		bitmap.setDensity( 160 ); // one pixel per point
		ShapeRenderer renderer = renderer( bitmap );
		StrokeSettings settings = new StrokeSettings();
		settings.setWidth( 4 );
		// BUTT caps keep each dash square-ended, so the gaps between dashes stay empty.
		settings.updateStroke( 4, StrokeCap.BUTT, DashType.DASH_LONG, StrokeJoin.MITER, renderer );
		renderer.drawLine( 0, 3, 40, 3, settings );
		settings.updateStroke( 4, StrokeCap.BUTT, DashType.DASH_SHORT, StrokeJoin.MITER, renderer );
		// At 4 pixels thick the long-dash line covers rows 1 to 5 and this one rows 10 to 14, so
		// the two never overlap.
		renderer.drawLine( 0, 12, 40, 12, settings );
		// pixel 5 lies in the first long dash, and in the gap after the first short one
		assertEquals( 0xFF, Color.alpha( bitmap.getPixel( 5, 3 ) ) );
		assertEquals( 0, Color.alpha( bitmap.getPixel( 5, 12 ) ) );
	}

	@Test
	public void brushAndSavedState()
	{
		ShapeRenderer renderer = renderer( Bitmap.createBitmap( 4, 4, Bitmap.Config.ARGB_8888 ) );
		StrokeSettings settings = new StrokeSettings();

		settings.setFillStyleFromColor( Color.RED, 128, renderer );
		FillDefinition brush = settings.getFillStyle();
		assertEquals( Color.RED, ( (ColorDefinition)brush ).getColor() );
		assertFalse( brush.isTransparent() );
		settings.setFillStyleFromColor( Color.RED, 128, renderer );
		// The same colour and alpha reuse the existing brush instead of building a new one.
		assertSame( brush, settings.getFillStyle() );
		brush.apply();
		// The alpha passed with the colour replaces the colour's own 0xFF in the Paint, so only
		// the RGB bits are compared.
		assertEquals( 128, renderer.paint.getAlpha() );
		assertEquals( Color.RED & 0xFFFFFF, renderer.paint.getColor() & 0xFFFFFF );
		// Full opacity is passed, yet the brush is transparent because the colour itself is
		// TRANSPARENT.
		settings.setFillStyleFromColor( Color.TRANSPARENT, 255, renderer );
		assertTrue( settings.getFillStyle().isTransparent() );

		// save width and brush, change both and the pen, restore only what was saved
		settings.setWidth( 3 );
		settings.setFillStyle( brush );
		// The pen is not flagged, so the DOT pen built after the save survives the restore.
		settings.saveState( StrokeSettings.FLAG_WIDTH | StrokeSettings.FLAG_FILL );
		settings.setWidth( 9 );
		settings.setFillStyleFromColor( Color.BLUE, 255, renderer );
		settings.updateStroke( 2, StrokeCap.BUTT, DashType.DOT, StrokeJoin.ROUND, renderer );
		StrokeDefinition pen = settings.getStrokeStyle();
		// This restore brings back width 3 and the red brush; the pen stays the one from the last
		// updateStroke.
		settings.restoreState( StrokeSettings.FLAG_WIDTH | StrokeSettings.FLAG_FILL );
		assertEquals( 3, settings.getWidth() );
		assertSame( brush, settings.getFillStyle() );
		assertSame( pen, settings.getStrokeStyle() );
	}
}
