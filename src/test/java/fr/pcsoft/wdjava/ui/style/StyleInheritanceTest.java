package fr.pcsoft.wdjava.ui.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.ui.color.StyleColor;
import fr.pcsoft.wdjava.ui.text.FontCache;
import fr.pcsoft.wdjava.ui.text.TextFont;
import fr.pcsoft.wdjava.ui.text.TextStyle;

/**
 * Style property bags inheriting from their parent: colours given as "the parent's", missing properties, and a font
 * that changes only some of the parent font's attributes.
 */
@RunWith(RobolectricTestRunner.class)
public class StyleInheritanceTest
{
	/**
	 * A BorderStyle that answers the given parent.
	 */
	static Style child( final Style parent, TextStyle font, StyleColor color, StyleColor background )
	{
		return new BorderStyle( font, color, background )
		{
			@Override
			public Style getParent()
			{
				return parent;
			}
		};
	}

	@Test
	public void childTakesWhatItDoesNotSetFromItsParent()
	{
		StyleColor red = new StyleColor( 0x0000FF );
		StyleColor white = new StyleColor( 0xFFFFFF );
		TextFont parentFont = FontCache.getFont( "Roboto", 14, TextStyle.STYLE_BOLD | TextStyle.STYLE_UNDERLINE );
		Style root = new BorderStyle( parentFont, red, white );

		// only italic set (mask 4) on top of the parent's bold, underlined Roboto 14
		TextStyle italicOnly = FontCache.getFontWithFlags( "", 0, TextStyle.STYLE_ITALIC, 4 );
		// DEFAULT_VALUE as colour asks for the parent's colour; a null background is simply not
		// set.
		Style style = child( root, italicOnly, Style.DEFAULT_VALUE, null );

		// With true, values resolve through the parent; with false, the marker comes back as
		// stored.
		assertSame( red, style.getPropertyInherited( 2, true ) );
		assertSame( white, style.getPropertyInherited( 3, true ) );
		assertSame( Style.DEFAULT_VALUE, style.getPropertyInherited( 2, false ) );

		TextStyle font = (TextStyle)style.getPropertyInherited( 4, true );
		assertEquals( "Roboto", font.getName() );
		assertEquals( 14, font.getSize() );
		assertTrue( font.isItalic() );
		assertTrue( "bold inherited", font.isBold() );
		assertTrue( "underline inherited", font.isUnderline() );
		// The merged font comes from FontCache, so it is the same instance as one asked for
		// directly.
		assertSame( FontCache.getFont( "Roboto", 14, TextStyle.STYLE_BOLD | TextStyle.STYLE_ITALIC | TextStyle.STYLE_UNDERLINE ), font );

		// a grandchild overriding the size only goes up two levels for the rest
		Style grandChild = child( style, FontCache.getFontWithFlags( "", 20, 0, 32 ), null, null );
		TextStyle font2 = (TextStyle)grandChild.getPropertyInherited( 4, true );
		assertEquals( 20, font2.getSize() );
		assertEquals( "Roboto", font2.getName() );
		assertTrue( font2.isItalic() && font2.isBold() );
		// The colour resolves through both levels up to the root.
		assertSame( red, grandChild.getPropertyInherited( 2, true ) );

		// a parent font that is itself partial and sets all the rest: its bold is kept beside the child's italic
		Style partialParent = child( null, FontCache.getFontWithFlags( "Roboto", 14, TextStyle.STYLE_BOLD, 59 ), null, null );
		TextStyle font3 = (TextStyle)child( partialParent, italicOnly, null, null ).getPropertyInherited( 4, true );
		assertTrue( font3.isItalic() && font3.isBold() );

		// at the top, "the parent's colour" is the default colour; no font at all is the default font
		Style top = child( null, null, Style.DEFAULT_VALUE, null );
		assertSame( StyleColor.getDefault(), top.getPropertyInherited( 2, true ) );
		assertSame( TextFont.getDefault(), top.getPropertyInherited( 4, true ) );
	}
}
