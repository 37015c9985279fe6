/*
 * Upper-cases the typed text. When a single digit or space is typed, it appends a space to start a
 * new group of four characters in the displayed text, and writes that position into the static
 * InputMask.MATCH_RANGE.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.Control;

class UpperCaseSpacingFilter implements TextFilter {
    final InputMask inputMask;

    UpperCaseSpacingFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    @Override
    public String filter(String input, int caretPosition, Control control) {
        input = input.toUpperCase();
        if (input.length() == 1) {
            char typed = input.charAt(0);
            if (Character.isDigit(typed) || typed == ' ') {
                String text = control.getTexteAffiche();
                String compact = fr.pcsoft.wdjava.core.util.StringUtils.replace(text, " ", "");
                // Add a space after each group of four characters
                if (compact.length() % 4 == 3 && compact.length() < 42) {
                    input = input + " ";
                    InputMask.MATCH_RANGE[0] = text.length() + input.length();
                    InputMask.MATCH_RANGE[1] = text.length() + input.length();
                }
            }
        }

        return input;
    }
}
