/*
 * Lower-cases the whole text with the default-locale String.toLowerCase.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.Control;

class LowerCaseFilter implements TextFilter {
    final InputMask inputMask;

    LowerCaseFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    @Override
    public String filter(String text, int cursorPos, Control control) {

        // Null comes back as null instead of throwing.
        if (text != null) {
            return text.toLowerCase();
        } else {
            return text;
        }
    }
}
