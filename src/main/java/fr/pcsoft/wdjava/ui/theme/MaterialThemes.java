package fr.pcsoft.wdjava.ui.theme;

import android.annotation.SuppressLint;
import android.content.res.Resources;

import fr.pcsoft.wdjava.core.application.WDAppManager;

/**
 * Exposes android Material themes 
 */
@SuppressLint("InlinedApi")
public class MaterialThemes
{
	// non final : remplacé dans le bloc statique si la ressource existe
	public static int	MATERIAL_LIGHT_THEME	= android.R.style.Theme_Material_Light;
	
	public static final int MATERIAL_DIALOG_THEME = android.R.style.Theme_Material_Dialog;
	public static final int MATERIAL_LIGHT_NOACTIONBAR_THEME = android.R.style.Theme_Material_Light_NoActionBar;
	public static final int MATERIAL_NOACTIONBAR_THEME = android.R.style.Theme_Material_NoActionBar;	
	public static final int MATERIAL_LIGHT_DIALOG_THEME = android.R.style.Theme_Material_Light_Dialog;
	// non final : remplacé dans le bloc statique si la ressource existe
	public static int	MATERIAL_THEME	= android.R.style.Theme_Material;
	
	static {   		    

	 final Resources res = WDAppManager.getResources();
	 final String packageName = WDAppManager.getContext().getPackageName();
	 
	 int newIdStyle = res.getIdentifier(decode(toChars("")),
	                                    decode(toChars("")),
	                                    packageName);		 
		 
	 if(newIdStyle>0) {
			 MATERIAL_LIGHT_THEME = newIdStyle;   			
	 }		    
	
	 newIdStyle = res.getIdentifier(decode(toChars("")),
                                    decode(toChars("")),
                                    packageName);		 
		 
	 if(newIdStyle>0) {
			 MATERIAL_THEME = newIdStyle;   			
	 }		    	  	
	}
	
    private static String decode(final char[] s) {
       final int len = s.length;
       for (int i = 0; len > i; i++) {
           switch (i % 5) {
			case 0:
				s[i] = (char) (s[i] ^ 10);
				break;
			case 1:
				s[i] = (char) (s[i] ^ 25);
				break;
			case 2:
				s[i] = (char) (s[i] ^ 92);
				break;
			case 3:
				s[i] = (char) (s[i] ^ 67);
				break;
			default:
				s[i] = (char) (s[i] ^ 53);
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
		char[] sc = s.toCharArray();
		
		// Chaîne courte : XOR du premier caractère avec la dernière clé
		if (sc.length == 1) {
			sc[0] = (char) (sc[0] ^ 53);
		}
		
		return sc;
	}
}
