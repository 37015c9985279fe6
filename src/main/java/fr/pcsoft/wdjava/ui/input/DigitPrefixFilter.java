/*
 * When a single digit is typed into a control already showing seven characters, appends
 * StringUtils.computeKey of all eight and writes the static InputMask.MATCH_RANGE. Other input
 * passes unchanged.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.Control;

class DigitPrefixFilter implements TextFilter {
    final InputMask inputMask;

    DigitPrefixFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    @Override
    public String filter(String input, int caretPosition, Control control) {
        if (input.length() == 1) {
            char typed = input.charAt(0);
            if (Character.isDigit(typed)) {
                String text = control.getTexteAffiche();
                // Typing the eighth digit appends the computed check digit
                if (text.length() == 7 && typed > '/' && typed < ':') {
                    input = input + fr.pcsoft.wdjava.core.util.StringUtils.computeKey(text + input);
                    // The range 8 to 9 covers the appended key.
                    InputMask.MATCH_RANGE[0] = 8;
                    InputMask.MATCH_RANGE[1] = 9;
                }
            }
        }

        return input;
    }
}
