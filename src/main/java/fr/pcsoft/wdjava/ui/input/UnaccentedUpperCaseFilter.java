/*
 * Runs StringUtils.normalize on the text, then upper-cases the result with the default locale.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.Control;

class UnaccentedUpperCaseFilter implements TextFilter {
    final InputMask inputMask;

    UnaccentedUpperCaseFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    @Override
    public String filter(String str, int i, Control control) {
        // Null is returned as null rather than passed on.
        if (str != null) {
            return StringUtils.normalize(str).toUpperCase();
        } else {
            return str;
        }
    }
}
