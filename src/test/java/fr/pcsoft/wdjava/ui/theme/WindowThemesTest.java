package fr.pcsoft.wdjava.ui.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * The activity theme chosen from the window's properties (template, light or dark, maximised or dialog, action bar).
 */
@RunWith(RobolectricTestRunner.class)
public class WindowThemesTest
{
	/**
	 * Only the properties the test varies are given; creerChamps is empty, so no fields are
	 * created.
	 */
	static class Window extends WDFenetre
	{
		final String template;
		final boolean dark, maximised, actionBar;

		Window( String template, boolean dark, boolean maximised, boolean actionBar )
		{
			this.template = template;
			this.dark = dark;
			this.maximised = maximised;
			this.actionBar = actionBar;
		}

		@Override
		protected void creerChamps()
		{
		}

		@Override
		public String getNomGabarit()
		{
			return template;
		}

		@Override
		public boolean isThemeDark()
		{
			return dark;
		}

		@Override
		public boolean isMaximisee()
		{
			return maximised;
		}

		@Override
		public boolean isAvecActionBarExt()
		{
			return actionBar;
		}
	}

	private static int themeFor( Window window )
	{
		// A new activity for each call, so a theme set by one check cannot carry over into the
		// next.
		Activity activity = Robolectric.buildActivity( Activity.class ).get();
		WindowThemes.applyTheme( activity, window );
		// The theme resource id that applyTheme set on the activity.
		return Shadows.shadowOf( activity ).callGetThemeResId();
	}

	@Test
	public void themeFollowsTheWindow()
	{
		// the project does not use Material Design: Holo themes
		assertEquals( HoloThemes.HOLO_LIGHT_THEME, themeFor( new Window( "Material Design Blue", false, true, true ) ) );
		assertEquals( HoloThemes.HOLO_THEME, themeFor( new Window( "Material Design Blue", true, true, true ) ) );
		// A window that is not maximised gets the dialog variant; dark selects the non-light
		// theme.
		assertEquals( HoloThemes.HOLO_LIGHT_DIALOG_THEME, themeFor( new Window( "Material Design Blue", false, false, true ) ) );
		assertEquals( HoloThemes.HOLO_DIALOG_THEME, themeFor( new Window( "Material Design Blue", true, false, false ) ) );
		// without an action bar the app's own full-screen theme is looked up by a hidden name: the Holo theme is kept
		assertEquals( HoloThemes.HOLO_LIGHT_THEME, themeFor( new Window( "Material Design Blue", false, true, false ) ) );
		// no template: the activity keeps its theme
		int themeActivite = Shadows.shadowOf( Robolectric.buildActivity( Activity.class ).get() ).callGetThemeResId();
		// The expected value is read from an untouched activity, so the check does not depend on
		// the default theme's id.
		assertEquals( themeActivite, themeFor( new Window( "", false, true, true ) ) );
		assertFalse( WindowThemes.isMaterialTheme( HoloThemes.HOLO_THEME ) );
		assertEquals( true, WindowThemes.isMaterialTheme( MaterialThemes.MATERIAL_THEME ) );
	}
}
