/*
 * Inserts a space before the 4th, 7th and 10th characters, whatever they are, so "abcdefghijkl"
 * becomes "abc def ghi jkl".
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.Control;

class TripleSpaceFilter implements TextFilter {
    final InputMask inputMask;

    TripleSpaceFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    @Override
    public String filter(String text, int cursorPos, Control control) {
        int length = text.length();
        StringBuffer newText = new StringBuffer(length + 3);
        char ch;
        int count = 0;
        for (int i = 0; i < length; i++) {
            ch = text.charAt(i);
            // The count <= 9 cap limits it to three spaces, which fits the buffer's extra room of
            // 3.
            if (count > 0 && (count % 3) == 0 && count <= 9) {
                newText.append(' ');
            }
            newText.append(ch);
            count++;
        }
        return newText.toString();
    }
}
