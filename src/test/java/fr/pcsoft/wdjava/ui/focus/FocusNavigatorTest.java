/*
 * Builds a window holding three text fields, shows it in an activity, and moves focus with the
 * FocusNavigator singleton, checking which field's main component ends up focused. A field marked
 * not navigable is skipped and navigation wraps around. With the navigator disabled, focusNext
 * returns false and focus stays put.
 */
package fr.pcsoft.wdjava.ui.focus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Focus navigation from a field to the next or previous navigable field of its window.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusNavigatorTest
{
	/**
	 * creerChamps is empty, so the window has no fields of its own and the test adds them itself.
	 */
	static class Window extends WDFenetre
	{
		@Override
		protected void creerChamps()
		{
		}
	}

	/**
	 * An anonymous Champ gets an EditText in its container so it can take focus; the fields are
	 * added in the order A, B, C, which is the order the test expects focusNext to follow.
	 */
	static Champ field( Window window, String name )
	{
		Champ champ = new Champ()
		{
		};
		EditText edit = new EditText( champ.getCompConteneur().getContext() );
		champ.getCompConteneur().addView( edit );
		window.ajouter( name, champ );
		return champ;
	}

	@Test
	public void nextAndPreviousSkipFieldsThatAreNotNavigable()
	{
		Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
		Window window = new Window();
		Champ a = field( window, "A" );
		Champ b = field( window, "B" );
		Champ c = field( window, "C" );
		// The window's container goes into the activity content, so the EditTexts are attached to
		// a window and hasFocus can become true.
		activity.setContentView( window.getCompConteneur() );
		c.setNavigable( false );

		FocusNavigator navigator = FocusNavigator.getInstance();
		navigator.setOwner( a );
		a.prendreFocus();
		assertTrue( navigator.focusNext() );
		assertTrue( b.getCompPrincipal().hasFocus() );
		// after B comes C, which is not navigable: back to A
		assertTrue( navigator.focusNext() );
		assertTrue( a.getCompPrincipal().hasFocus() );
		assertTrue( navigator.focusPrevious() );
		assertTrue( b.getCompPrincipal().hasFocus() );

		// the window itself as owner
		navigator.setOwner( window );
		// With the window as owner, moving back from B lands on A.
		assertTrue( navigator.focusPrevious() );
		assertTrue( a.getCompPrincipal().hasFocus() );

		navigator.setEnabled( false );
		assertFalse( navigator.focusNext() );
		assertTrue( a.getCompPrincipal().hasFocus() );
		navigator.setEnabled( true );
	}
}
