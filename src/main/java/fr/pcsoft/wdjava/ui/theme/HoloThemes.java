/*
 * Gives Android's built-in Holo theme resource ids fixed names, used as the non-Material choices
 * when WindowThemes picks an activity theme.
 */
package fr.pcsoft.wdjava.ui.theme;

/**
 * Exposes Holo Android themes constants.
 * 
 */
public class HoloThemes
{
	public static final int HOLO_THEME = android.R.style.Theme_Holo;
	public static final int HOLO_LIGHT_DIALOG_THEME = android.R.style.Theme_Holo_Light_Dialog;
	public static final int	HOLO_LIGHT_THEME	= android.R.style.Theme_Holo_Light;
	public static final int HOLO_DIALOG_THEME = android.R.style.Theme_Holo_Dialog;
}
