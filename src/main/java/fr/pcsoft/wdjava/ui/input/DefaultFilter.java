package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.Control;

/**
 * Première lettre de chaque mot en majuscule, les autres en minuscules : le texte saisi à la position donnée
 * est mis en forme selon le caractère qui le précède dans le champ.
 */
class DefaultFilter implements TextFilter {
    DefaultFilter(InputMask inputMask) {
    }

    @Override
    public String filter(String text, int cursorPos, Control control) {
        if (text == null) {
            // Null passes through unchanged.
            return null;
        }
        String before = control != null ? control.getTexteAffiche() : "";
        // The character before the cursor in the displayed text. At the start or out of range it
        // is a space, so the first letter is upper-cased.
        char previous = cursorPos > 0 && cursorPos <= before.length() ? before.charAt(cursorPos - 1) : ' ';
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Example: "jean-paul" typed at the start gives "Jean-Paul".
            result.append(Character.isLetter(previous) ? Character.toLowerCase(c) : Character.toUpperCase(c));
            previous = c;
        }
        return result.toString();
    }
}
