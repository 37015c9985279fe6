/*
 * Checks that FontCache hands out one shared TextFont per name, whole size and style. It checks
 * that the font's size, strike-through and bold reach a Paint and a TextView, and that its text
 * widths grow with its size and match the view's own measure. A second test checks the point and
 * pixel conversions both ways, and the fonts that getFontWithFlags builds from a style and a mask.
 */
package fr.pcsoft.wdjava.ui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import fr.pcsoft.wdjava.ui.widgets.DensityUtil;

/**
 * Fonts: the cache, applying a font to a Paint or a TextView, text measurement and point conversions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextFontTest
{
	@Test
	public void fontsAreCachedAppliedAndMeasured()
	{
		TextFont font = FontCache.getFont( "Roboto", 12.4f, TextStyle.STYLE_BOLD | TextStyle.STYLE_STRIKE );
		// A size of 12.4 and a size of 12 give the same instance, so the size is cut to whole
		// units before the cache is searched; dropping the strike style gives a different
		// instance.
		assertSame( font, FontCache.getFont( "Roboto", 12f, TextStyle.STYLE_BOLD | TextStyle.STYLE_STRIKE ) );
		assertNotSame( font, FontCache.getFont( "Roboto", 12f, TextStyle.STYLE_BOLD ) );
		assertEquals( "Roboto", font.getName() );
		assertEquals( 12, font.getSize() );
		// Asking for the size the font already has returns the font itself, not a copy.
		assertSame( font, font.withSize( 12 ) );
		assertEquals( 24, font.withSize( 24 ).getSize() );
		assertTrue( font.withStyle( TextStyle.STYLE_ITALIC ).isItalic() );

		Paint paint = new Paint();
		font.applyToPaint( paint );
		// The Paint's text size is 12 converted as sp units into pixels, and 0.01 absorbs float
		// rounding.
		assertEquals( DensityUtil.toPixels( 12, TypedValue.COMPLEX_UNIT_SP ), paint.getTextSize(), 0.01f );
		assertTrue( paint.isStrikeThruText() );
		assertFalse( paint.isUnderlineText() );
		// Bold may come from the typeface or, failing that, from fake bold, so either one passes.
		assertTrue( ( paint.getTypeface().getStyle() & Typeface.BOLD ) != 0 || paint.isFakeBoldText() );

		int small = font.measureWidth( "Parkshare", (Paint)null );
		int big = font.withSize( 24 ).measureWidth( "Parkshare", (Paint)null );
		assertTrue( small > 0 );
		// Doubling the size should more than double the width in theory; 3/2 leaves room for
		// rounding.
		assertTrue( big > small * 3 / 2 );

		TextView view = new TextView( RuntimeEnvironment.getApplication() );
		font.applyToTextView( view );
		assertTrue( ( view.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG ) != 0 );
		assertEquals( font.measureWidth( "Parkshare", view ), (int)Math.ceil( view.getPaint().measureText( "Parkshare" ) ) );
	}

	@Test
	public void pointConversionsAndPartialFonts()
	{
		// logical display unit: 12 points are 16 pixels, and back
		assertEquals( 16f, FontCache.toLogicalPixels( 12, null ), 0 );
		assertEquals( 12, FontCache.toPhysicalPixels( 16f, null ) );

		assertNull( FontCache.getFontWithFlags( "Roboto", 10, 0, 0 ) );
		// With mask 63 the result is the very instance that getFont caches for style 1, while mask
		// 0 gives no font at all.
		assertSame( FontCache.getFont( "Roboto", 10, 1 ), FontCache.getFontWithFlags( "Roboto", 10, 1, 63 ) );
		TextStyle partial = FontCache.getFontWithFlags( "Roboto", 10, TextStyle.STYLE_UNDERLINE, 8 );
		assertTrue( partial.isPartial() );
		assertTrue( partial.isUnderline() );
	}
}
