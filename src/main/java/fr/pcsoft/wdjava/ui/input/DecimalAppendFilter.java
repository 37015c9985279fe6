/*
 * Adds a decimal point after a single digit typed at the end of the getTexteAffiche text when the
 * character before it is also a digit, then writes a position into the shared
 * InputMask.MATCH_RANGE.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.Control;

class DecimalAppendFilter implements TextFilter {
    final InputMask inputMask;

    DecimalAppendFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    @Override
    public String filter(String text, int cursorPos, Control control) {
        if (text.length() == 1) {
            String fullText = control.getTexteAffiche();
            // All must hold: no selected range, cursor at the end after at least one character,
            // digits on both sides, and at most 12 characters before typing; e.g. "12" plus '3'
            // returns "3.".
            if (control.getDebutSelection() == control.getFinSelection() &&
                    cursorPos >= 1 && cursorPos == fullText.length() &&
                    Character.isDigit(fullText.charAt(cursorPos - 1)) && Character.isDigit(text.charAt(0)) &&
                    fullText.length() + 1 < 14) {
                text += ".";
                // Both entries become the selection start plus two, one for each character now
                // inserted.
                InputMask.MATCH_RANGE[0] = control.getDebutSelection() + 2;
                InputMask.MATCH_RANGE[1] = control.getDebutSelection() + 2;
            }
        }
        return text;
    }
}
