/*
 * Drops a '.' typed at the end of the getTexteAffiche text when that text already ends in '.' and
 * no range is selected; every other input is returned as given.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.Control;

class DecimalPointFilter implements TextFilter {
    final InputMask inputMask;

    DecimalPointFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    @Override
    public String filter(String text, int cursorPos, Control control) {
        // Pasted input of several characters, and any single character other than a digit or '.',
        // passes through untouched.
        if (text.length() == 1) {
            char singleChar = text.charAt(0);
            if (Character.isDigit(singleChar) || singleChar == '.') {
                String fullText = control.getTexteAffiche();
                int textLength = fullText.length();
                // refuse a second point typed at the end right after another one
                if (singleChar == '.' && textLength > 0 && fullText.charAt(textLength -
                        1) == '.' && control.getDebutSelection() == control.getFinSelection() && control.getFinSelection() == textLength) {
                    // Returning an empty string drops the keystroke.
                    text = "";
                }
            }
        }
        return text;
    }
}
