/*
 * Common contract for these filters: given typed text, cursor position and control, return the
 * text to use instead.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.Control;

interface TextFilter {
    String filter(String text, int cursorPos, Control control);
}
