/*
 * Checks a single typed digit or '-' against the control's displayed text for a number of up to
 * four dash-separated groups. A character that would overfill the current group is dropped.
 * Filling a group appends the dash automatically, and filling the third group also appends a
 * weighted modulo-11 check digit. Whenever a suffix is added, the static InputMask.MATCH_RANGE is
 * written with the position just after it. Longer input such as pasted text passes unchanged.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.Control;

class DashedNumberFilter implements TextFilter {
    final InputMask inputMask;

    DashedNumberFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    @Override
    public String filter(String input, int caretPosition, Control control) {
        String result = input;
        if (input.length() == 1) {
            char typed = input.charAt(0);
            if (Character.isDigit(typed) || typed == '-') {
                String text = control.getTexteAffiche();
                // The limit -1 keeps trailing empty groups, so "12345-" splits into ["12345", ""]
                // and the typed character counts as the first of group two.
                String[] parts = text.split("-", -1);
                int lastIndex = parts.length - 1;
                int lengthOfLast = parts[lastIndex].length();
                switch (lastIndex) {
                    case 0:
                        // First group: with five characters present only '-' is accepted, and
                        // typing the fifth digit (four present) appends the dash. MATCH_RANGE gets
                        // the old length plus the digit and the dash.
                        if (lengthOfLast == 5 && typed != '-') {
                            result = "";
                            break;
                        }
                        if (Character.isDigit(typed) && lengthOfLast == 4) {
                            result = input + "-";
                            InputMask.MATCH_RANGE[0] = text.length() + 2;
                            InputMask.MATCH_RANGE[1] = text.length() + 2;
                        }
                        break;
                    case 1:
                        // The first two groups share eight characters, so after a five-character
                        // first group the second takes three, and its third digit brings the dash.
                        if (lengthOfLast == 8 - parts[0].length() && typed != '-') {
                            result = "";
                            break;
                        }
                        if (Character.isDigit(typed) && lengthOfLast == 7 - parts[0].length()) {
                            result = input + "-";
                            InputMask.MATCH_RANGE[0] = text.length() + 2;
                            InputMask.MATCH_RANGE[1] = text.length() + 2;
                        }
                        break;
                    case 2:
                        // The three groups share nine characters, and the ninth digit triggers the
                        // dash plus the check digit.
                        if (lengthOfLast == 9 - (parts[0].length() + parts[1].length()) && typed != '-') {
                            result = "";
                            break;
                        }
                        if (Character.isDigit(typed) && lengthOfLast == 8 - (parts[0].length() + parts[1].length())) {
                            String withPrefix = input + "-";
                            // The digit is inserted at the caret rather than at the end, so
                            // caretPosition must lie within the displayed text.
                            String combined = text.substring(0, caretPosition) + withPrefix + text.substring(caretPosition);
                            String digitsOnly = fr.pcsoft.wdjava.core.util.StringUtils.replace(combined, "-", "");
                            int len = digitsOnly.length();
                            // Weighted modulo 11 check digit
                            int check1 = 0;
                            // Weights run from 10 downward: 030640615 sums to 130, 130 % 11 = 9,
                            // and 11 - 9 gives check digit 2.
                            for (int i = 0; i < len; i++) {
                                check1 += (10 - i) * Character.digit(digitsOnly.charAt(i), 10);
                            }
                            int check2 = 11 - (check1 % 11);
                            // A remainder of 0 yields 11, which maps to 0.
                            if (check2 == 11) {
                                check2 = 0;
                            }
                            // A result of 10 has no single-digit form, so the else branch appends
                            // a fixed literal instead.
                            if (check2 != 10) {
                                result = withPrefix + check2;
                            } else {
                                result = withPrefix + "";
                            }
                            InputMask.MATCH_RANGE[0] = text.length() + result.length();
                            InputMask.MATCH_RANGE[1] = text.length() + result.length();
                        }
                        break;
                    case 3:
                        // In the fourth group a typed '-' is dropped and digits pass. Text with
                        // more than three dashes matches no case and passes unchanged.
                        if (!Character.isDigit(typed) && typed != 'X') {
                            result = "";
                        }
                        break;
                }
            }
        }
        return result;
    }
}
