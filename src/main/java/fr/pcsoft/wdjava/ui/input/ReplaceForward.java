package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.Control;

class ReplaceForward implements TextFilter {

    final InputMask owner;
    ReplaceForward(InputMask inputmask) {
        owner = inputmask;
    }

	// Constantes
    private final static String[] ENCODED_STRINGS = new String[]{
    	decode(toChars("")),

    	decode(toChars(""))
    	};      
    
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.input.TextFilter#filter(java.lang.String, int, fr.pcsoft.wdjava.ui.champs.Control)
	 */
	@Override
	public String filter(String s, int i, Control control) {
		return StringUtils.replace(s, ENCODED_STRINGS[0], ENCODED_STRINGS[1]);
	}
	private static String decode(final char[] s) {
	       final int len = s.length;       
	       for (int i = 0; len > i; i++) {
	       	
	       	switch (i % 5) {
				case 0:
					s[i] = (char) (s[i] ^ 22);
					break;
				case 1:
					s[i] = (char) (s[i] ^ 78);
					break;
				case 2:
					s[i] = (char) (s[i] ^ 81);
					break;
				case 3:
					s[i] = (char) (s[i] ^ 120);
					break;
				default:
					s[i] = (char) (s[i] ^ 16);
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
				sc[0] = (char) (sc[0] ^ 16);
			}
			
			return sc;
		}		    
}
