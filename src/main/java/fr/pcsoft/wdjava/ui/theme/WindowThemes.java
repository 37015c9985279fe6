/*
 * Chooses and applies an Android theme to an activity from the properties of the WDFenetre it
 * shows, and answers questions about themes and window templates. applyTheme returns early before
 * Honeycomb or for an empty or excluded template. Otherwise it picks among Material, Holo and
 * app-provided styles by dark or light, maximised or windowed, and whether the action bar is
 * shown. The template names and style names used in comparisons are decoded once, when the class
 * loads.
 */
package fr.pcsoft.wdjava.ui.theme;

import android.annotation.SuppressLint;
import android.app.Activity;

import fr.pcsoft.wdjava.core.annotation.AndroidApiLevel;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.core.util.SystemInfo;
import fr.pcsoft.wdjava.ui.champs.fenetre.IFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public class WindowThemes
{
	public final static String GABARIT_PREFIX 	= decode(toChars(""));
	public final static String GABARIT_EXCLUDED = decode(toChars(""));
	public final static String GABARIT_PRIMARY 	= decode(toChars(""));
	public final static String GABARIT_SECONDARY  = decode(toChars(""));

	/**
	 * Index 0 is the style name looked up for light windows without action bar, index 1 for dark
	 * ones, and index 2 is the resource type passed to getIdentifier.
	 */
	private final static String[] ENCODED_STRINGS = new String[]{
		decode(toChars("")),
		
		decode(toChars("")),
		
		decode(toChars("")),
	};
	
	
    @SuppressLint("InlinedApi")
	public static final void applyTheme(Activity activity, WDFenetre fenetre)
    {
        boolean bHoneycomb = SystemInfo.isVersionAtLeast(AndroidApiLevel.HONEYCOMB);
        
        if (!bHoneycomb)
            return;
            
        String gabarit = fenetre.getNomGabarit();
        
        // No template, or the excluded one, leaves the activity's theme untouched.
        if(StringUtils.isEmpty(gabarit) || gabarit.equalsIgnoreCase(GABARIT_EXCLUDED))
        	return;
        
        // Détection de la version d'Android (Lollipop ou supérieur)
        boolean bLollipop = bHoneycomb && SystemInfo.isVersionAtLeast(AndroidApiLevel.LOLLIPOP);
        
        // Le thème Material est actif si : Lollipop ou + et thème Material Design actif sur le projet
        boolean bMaterial = (bLollipop && WDProjet.getInstance().isActiveThemeMaterialDesign());
        
        // Zero means no theme chosen yet, and getIdentifier also returns 0 when the name is not
        // found in the app package.
        int idTheme = 0;
        if (!fenetre.isThemeDark())
        {
            if (fenetre.isMaximisee())
            {
                if(!fenetre.isAvecActionBarExt())
                {
                    // si sans action bar
                	if(bMaterial)
                		idTheme = android.R.style.Theme_Material_Light_NoActionBar;
                	else
                        idTheme = activity
                            .getResources()
                            .getIdentifier(ENCODED_STRINGS[0],ENCODED_STRINGS[2],activity.getPackageName());
                }

                // This fallback covers windows with an action bar as well as a failed lookup.
                // Example: light, maximised, no action bar, not Material, style missing, gives
                // HOLO_LIGHT_THEME.
                if (idTheme == 0)
                {
                    if (bMaterial)
                        idTheme = MaterialThemes.MATERIAL_LIGHT_THEME;
                    else
                        idTheme = HoloThemes.HOLO_LIGHT_THEME;
                }
            }
            else
            {
                // Thème fenêtré
                if (bMaterial)
                    idTheme = MaterialThemes.MATERIAL_LIGHT_DIALOG_THEME;
                else 
                    idTheme = HoloThemes.HOLO_LIGHT_DIALOG_THEME;
            }
        }
        else
        {
        	if(fenetre.isMaximisee())
            {
                if(!fenetre.isAvecActionBarExt())
                {
                    // si sans action bar
                	if(bMaterial)
                		idTheme = android.R.style.Theme_Material_NoActionBar;
                	else
	                    idTheme = activity
	                        .getResources()
	                        .getIdentifier(ENCODED_STRINGS[1],ENCODED_STRINGS[2],activity.getPackageName());
                }

                // Same fallback as the light branch, with the dark themes.
                if (idTheme == 0)
                {
                    if (bMaterial)
                        idTheme = MaterialThemes.MATERIAL_THEME;
                    else
                        idTheme = HoloThemes.HOLO_THEME;
                }
            }
            else
            {
                // Thème fenêtré
                if (bMaterial)
                    idTheme = android.R.style.Theme_Material_Dialog;
                else
                    idTheme = HoloThemes.HOLO_DIALOG_THEME;
            }

        }
        
        // The chosen id is both applied to the activity and stored on the window.
        if (idTheme > 0)
        {
            activity.setTheme(idTheme);
            fenetre.setIdThemeActivity(idTheme);
        }
        
    }
    
    /*
     * Indique si le theme en question est un theme Material
     */
    @SuppressLint("InlinedApi")
	public static final boolean isMaterialTheme(int pIdTheme)
    {
        // Compares against the MaterialThemes fields, which may hold app-provided ids in place of
        // the framework ones. Below Lollipop the answer is false for any id.
        return SystemInfo.isVersionAtLeast(AndroidApiLevel.LOLLIPOP)
                && (pIdTheme == MaterialThemes.MATERIAL_LIGHT_THEME
                || pIdTheme == android.R.style.Theme_Material_Light_Dialog
                || pIdTheme == android.R.style.Theme_Material_Light_NoActionBar
                || pIdTheme == MaterialThemes.MATERIAL_THEME
                || pIdTheme == android.R.style.Theme_Material_Dialog
                || pIdTheme == android.R.style.Theme_Material_NoActionBar);
    }

    /*
     * Indique si la fenêtre utilise un des gabarits particuliers
     */
	private static final boolean hasSpecialGabarit(IFenetre window)
	{
		String gabarit = window.getNomGabarit();

		return (gabarit.equalsIgnoreCase(GABARIT_SECONDARY) ||
				gabarit.equalsIgnoreCase(GABARIT_PRIMARY));
	 }
	
	/*
	 * Vrai si le gabarit commence par le préfixe attendu et s'il est compatible avec la version d'android
	 */
	public final static boolean isCompatibleGabarit(String gabarit, IFenetre window)
	{
	  // The prefix check comes first, so a template without it is rejected even if it is one of
	  // the special ones.
	  if(!gabarit.startsWith(GABARIT_PREFIX))
		  return false;

	  // Only the primary and secondary templates depend on the project being compatible with
	  // Honeycomb; all other prefixed templates are accepted.
	  if (hasSpecialGabarit(window))
		  // Ok pour ces gabarits il faut au minimum Honneycomb
		  return WDProjet.getInstance().isVersionCompatible(AndroidApiLevel.HONEYCOMB.getNumero());
	  
	  return true;
	}

	/**
	 * Each character is XORed in place with one of five keys, chosen by index mod 5. A character
	 * at index 7 uses the case 2 key. The result is interned, so equal decoded constants share one
	 * instance.
	 */
	private static String decode(final char[] s) {	  
       final int len = s.length;
       for (int i = 0; len > i; i++) {       	
       	switch (i % 5) {
			case 0:
				s[i] = (char) (s[i] ^ 38);
				break;
			case 1:
				s[i] = (char) (s[i] ^ 51);
				break;
			case 2:
				s[i] = (char) (s[i] ^ 126);
				break;
			case 3:
				s[i] = (char) (s[i] ^ 63);
				break;
			default:
				s[i] = (char) (s[i] ^ 75);
				break;
			}
       }
 
      return new String(s).intern();
	}
	
	/**
	 * @param s the string to decode
	 * @return the char array that corresponds to s parameter string
	 */
	private static char[] toChars(final String s) {
		// For a single character, the last key is applied here and decode then applies the index 0
		// key as well.
		char[] sc = s.toCharArray();
		
		// Chaîne courte : XOR du premier caractère avec la dernière clé
		if (sc.length == 1) {
			sc[0] = (char) (sc[0] ^ 75);
		}
		
		return sc;
	}
}
