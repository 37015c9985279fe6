/*
 * Appends StringUtils.computeKey of the whole text after the digit that brings the getTexteAffiche
 * text to eight characters, and sets InputMask.MATCH_RANGE to 8 and 9; any other input is returned
 * unchanged.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.Control;

class SuffixDigitFilter implements TextFilter {
    final InputMask inputMask;

    SuffixDigitFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    @Override
    public String filter(String text, int cursorPos, Control control) {
        if (text.length() == 1) {
            char singleChar = text.charAt(0);
            if (Character.isDigit(singleChar)) {
                String fullText = control.getTexteAffiche();
                // Only a seven-character text qualifies, and the bounds keep ASCII digits only.
                if (fullText.length() == 7 && singleChar > '/' && singleChar < ':') {
                    text += StringUtils.computeKey(fullText + text);
                    InputMask.MATCH_RANGE[0] = 8;
                    InputMask.MATCH_RANGE[1] = 9;
                }
            }
        }
        return text;
    }
}
