package fr.pcsoft.wdjava.ui.input;

import static org.junit.Assert.assertEquals;

import static java.time.format.DateTimeFormatter.BASIC_ISO_DATE;

import java.text.DecimalFormatSymbols;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.champs.Control;

/**
 * Input masks as an edit field uses them: the case masks and typing filters of InputMask (their validation patterns
 * are hidden strings), the numeric mask's display formatting and value, the date mask's editor and the relative date
 * label.
 */
@RunWith(RobolectricTestRunner.class)
public class InputMaskTest
{
	/**
	 * A minimal control: the text it shows, its selection, and the last value a mask stored.
	 */
	static class Field implements Control
	{
		String text = "";
		String value;
		int selStart, selEnd;

		@Override
		public String getTexteAffiche()
		{
			return text;
		}

		@Override
		public int getDebutSelection()
		{
			return selStart;
		}

		@Override
		public int getFinSelection()
		{
			return selEnd;
		}

		@Override
		public void modifValeurInterne( String v )
		{
			value = v;
		}

		@Override
		public boolean isFinSaisieAutomatique()
		{
			return false;
		}

		@Override
		public void selectionnerTout()
		{
		}

		@Override
		public boolean isMiseABlancSiZero()
		{
			return false;
		}
	}

	@Test
	public void caseMasksAndTypingFilters()
	{
		Field field = new Field();
		// Upper case includes accented letters.
		assertEquals( "ÉTÉ DUPONT", new InputMask( InputMask.MODE_2 ).render( field, "été dupont", 0, 0, null ) );
		assertEquals( "été dupont", new InputMask( InputMask.MODE_3 ).render( field, "ÉTÉ Dupont", 0, 0, null ) );
		// accents dropped, then upper case
		assertEquals( "ETE DUPONT", new InputMask( InputMask.MODE_18 ).render( field, "été dupont", 0, 0, null ) );
		// first letter of each word in capitals, following what the field already holds
		InputMask words = new InputMask( InputMask.MODE_1 );
		assertEquals( "Jean-Paul Dupont", words.render( field, "jEAN-pAUL dupont", 0, 0, null ) );
		field.text = "Jean";
		// The field already holds "Jean" and typing is at position 4, inside the word, so the
		// letters go in lower case.
		assertEquals( "ne", words.render( field, "NE", 4, 0, null ) );
		assertEquals( "Jean", words.applySecondary( "jean", 0, field ) );

		// phone-style digit pairs, whatever the separators typed
		InputMask pairs = new InputMask( InputMask.MODE_21 );
		assertEquals( "06.12.34.56.78", pairs.applySecondary( "06 12-34 56 78", 0, field ) );
		// With an odd count of digits the pairs are taken from the right and the first digit
		// stands alone.
		assertEquals( "1.23.45", pairs.applySecondary( "12345", 0, field ) );
		// 10 digits and 4 separators give 14.
		assertEquals( 14, pairs.getMaxLength() );

		// out-of-range modes fall back to no mask
		InputMask none = new InputMask( 99 );
		assertEquals( InputMask.MODE_0, none.getMode() );
		assertEquals( "AbC", none.render( field, "AbC", 0, 0, null ) );
	}

	@Test
	public void numericMaskFormatsWithGroupsSignAndDecimals()
	{
		// Separators are read from the default locale so the expected strings hold in any locale.
		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
		char dec = symbols.getDecimalSeparator();
		char group = symbols.getGroupingSeparator();
		Field field = new Field();
		NumericMask mask = new NumericMask( field, false );
		mask.setText( "+999 999,99" );
		assertEquals( true, mask.hasDecimals() );
		assertEquals( true, mask.isNegativeAllowed() );

		// 1234.5 is shown with grouping and padded to two decimals.
		assertEquals( "1" + group + "234" + dec + "50", mask.formatDisplay( "1234.5" ) );
		// the sign goes where the mask has its '+'
		assertEquals( "-1" + group + "234" + dec + "50", mask.formatDisplay( "-1234.5" ) );

		// setting the value from text stores the plain value and gives the display text
		assertEquals( "12" + dec + "00", mask.setValueFromText( "12" ) );
		// The stored value is plain, with no padding or separators.
		assertEquals( "12", field.value );
		assertEquals( "1" + group + "234" + dec + "50", mask.setValueFromText( "1234.5" ) );
		NumericMask percent = new NumericMask( field, false );
		percent.setText( "%999" );
		// a lone '%' (not "%%") makes a percentage mask: the value is scaled, so it has decimals, and the sign stays shown
		assertEquals( true, percent.hasDecimals() );
		assertEquals( "%0" + dec + "5", percent.formatDisplay( "0.5" ) );
		// Formatting for display does not touch the field's value; it is still the one set before.
		assertEquals( "1234.5", field.value );
		// more integer digits than the mask holds: overflow marks
		assertEquals( "++++++", mask.setValueFromText( "12345678" ) );
	}

	@Test
	public void editorMaskConvertsAndKeepsAcceptedCharacters()
	{
		MaskEditor editor = new MaskEditor();
		// Letters, digits and the literal dash as the test uses them.
		editor.setMask( "UU-##" );
		// letters go in upper case
		editor.setText( "ab-12" );
		assertEquals( "AB-12", editor.getText() );
		// a refused character ends the value: what came before it stays, the rest is blank
		editor.setText( "c5" );
		assertEquals( "C_-__", editor.getText() );
		// The caret sits after the last accepted character.
		assertEquals( 1, editor.getCaretPosition() );
	}

	@Test
	public void relativeDateCountsYearsMonthsAndDays()
	{
		// Creating a WDProjet replaces the shared instance, so the current one is kept and put
		// back in the finally block.
		WDProjet before = WDProjet.getInstance();
		// a project that gives its own relative duration label: years, months, weeks, days
		new WDProjet()
		{
			@Override
			public String getFormatMasqueDureeRelative( int idMessage )
			{
				return "%1 %2 %3 %4";
			}
		};
		try
		{
			RelativeDateFormatter formatter = new RelativeDateFormatter();
			LocalDate today = LocalDate.now();
			// Exactly two years back gives two years and nothing else.
			assertEquals( "2 0 0 0", formatter.format( today.minusYears( 2 ).format( BASIC_ISO_DATE ) ) );
			// two months ahead one day later in the month, two months back one day earlier (days that every month has)
			int day = today.getDayOfMonth();
			// day + 1 is at most 28, which every month has.
			if ( day < 28 )
				assertEquals( "0 2 0 1", formatter.format( today.plusMonths( 2 ).withDayOfMonth( day + 1 ).format( BASIC_ISO_DATE ) ) );
			if ( day > 1 && day < 30 )
				assertEquals( "0 2 0 1", formatter.format( today.minusMonths( 2 ).withDayOfMonth( day - 1 ).format( BASIC_ISO_DATE ) ) );
		}
		finally
		{
			// Put back through reflection so later tests see the original project.
			ReflectionHelpers.setStaticField( WDProjet.class, "instance", before );
		}
	}
}
