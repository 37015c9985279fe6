/*
 * Replaces every "&" in the typed text with "1" through StringUtils.replace. A null input is
 * returned as is, and the caret and control are ignored.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.Control;

class AmpersandFilter implements TextFilter {
    final InputMask inputMask;

    AmpersandFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    @Override
    public String filter(String input, int caretPosition, Control control) {
        return input != null ? fr.pcsoft.wdjava.core.util.StringUtils.replace(input, "&", "1") : input;
    }
}
