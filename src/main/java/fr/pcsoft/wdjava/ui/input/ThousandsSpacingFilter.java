/*
 * Regroups the whole typed text into threes from the left, with a single space before each group
 * after the first. The caret and control are ignored, and empty input yields an empty string.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.Control;

class ThousandsSpacingFilter implements TextFilter {
    final InputMask inputMask;

    ThousandsSpacingFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    @Override
    public String filter(String input, int caretPosition, Control control) {
        int count = 0;
        int length = input.length();
        StringBuffer buffer = new StringBuffer(length + 2);

        int i;
        char current;
        // Insert a space before every group of three characters
        for (i = 0; i < length; ++i) {
            current = input.charAt(i);
            // count always equals i here, so spaces fall before indices 3, 6 and 9, and "1234567"
            // becomes "123 456 7".
            if (count > 0 && count % 3 == 0) {
                buffer.append(' ');
            }

            buffer.append(current);
            ++count;
        }

        return buffer.toString();
    }
}
