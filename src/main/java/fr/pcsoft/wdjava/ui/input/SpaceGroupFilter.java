/*
 * Upper-cases the input. When a single digit or space is typed while the getTexteAffiche text
 * holds 4, 9 or 20 non-space characters, a space is appended to it and the old length plus two is
 * written into the shared InputMask.MATCH_RANGE.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.Control;

class SpaceGroupFilter implements TextFilter {
    final InputMask inputMask;

    SpaceGroupFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    @Override
    public String filter(String text, int cursorPos, Control control) {
        // Upper-casing comes before the length check, so longer input is upper-cased but never
        // gets a space.
        text = text.toUpperCase();
        if (text.length() == 1) {
            char singleChar = text.charAt(0);
            if (Character.isDigit(singleChar) || singleChar == ' ') {
                String fullText = control.getTexteAffiche();
                String fullTextWithoutSpace = StringUtils.replace(fullText, " ", "");
                // Existing spaces are not counted; e.g. "1234" typed '5' returns "5 " and sets the
                // range to 6.
                if (fullTextWithoutSpace.length() == 4 ||
                        fullTextWithoutSpace.length() == 9 ||
                        fullTextWithoutSpace.length() == 20) {
                    text += " ";
                    InputMask.MATCH_RANGE[0] = fullText.length() + 2;
                    InputMask.MATCH_RANGE[1] = fullText.length() + 2;
                }
            }
        }
        return text;
    }
}
