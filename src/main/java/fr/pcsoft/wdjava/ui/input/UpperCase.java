/*
 * Filter that upper-cases the whole text with the default locale and passes null through
 * unchanged.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.Control;

class UpperCase implements TextFilter {

    final InputMask owner; 
    UpperCase(InputMask inputmask) {
        owner = inputmask;
    }
   
    @Override
    public String filter(String s, int i, Control control) {
        return s != null ? s.toUpperCase() : s;
    }
}
