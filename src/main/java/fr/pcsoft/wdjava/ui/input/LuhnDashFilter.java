/*
 * Shapes a dash-separated number as it is typed one character at a time. Splitting the
 * getTexteAffiche text on '-' tells which group is being filled. A digit is refused once its group
 * is full, and the digit that fills a group gets a dash appended. When the fourth group fills, a
 * computed check digit is appended as well. Each automatic insertion writes the new end position
 * into the shared InputMask.MATCH_RANGE. Only single digits and '-' are examined, and all other
 * input passes unchanged.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.Control;

class LuhnDashFilter implements TextFilter {
    final InputMask inputMask;

    LuhnDashFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    @Override
    public String filter(String text, int cursorPos, Control control) {
        if (text.length() == 1) {
            char singleChar = text.charAt(0);
            if (Character.isDigit(singleChar) || singleChar == '-') {
                String fullText = control.getTexteAffiche();
                // Limit -1 keeps trailing empty strings, so "123-" gives ["123", ""]: group 1 with
                // length 0, and groupNumber equals the dash count.
                String[] parts = fullText.split("-", -1);
                int groupNumber = parts.length - 1;
                int currentGroupLength = parts[groupNumber].length();

                // With five or more dashes no case matches and the input passes through.
                switch (groupNumber) {
                    case 0:
                        // Group 0 holds three digits: at three only '-' is let in, and the digit
                        // that makes it three brings its own dash.
                        if (currentGroupLength == 3) {
                            if (singleChar != '-') {
                                text = "";
                            }
                        } else if (Character.isDigit(singleChar) && currentGroupLength == 2) {
                            text += "-";
                            // Both entries become the old length plus two; e.g. "12" typed '3'
                            // returns "3-", and the range is 4.
                            InputMask.MATCH_RANGE[0] = fullText.length() + 2;
                            InputMask.MATCH_RANGE[1] = fullText.length() + 2;
                        }
                        break;
                    case 1:
                        // Group 1 holds up to five digits, with the dash added by the fifth.
                        if (currentGroupLength == 5) {
                            if (singleChar != '-') {
                                text = "";
                            }
                        } else if (Character.isDigit(singleChar) && currentGroupLength == 4) {
                            text += "-";
                            InputMask.MATCH_RANGE[0] = fullText.length() + 2;
                            InputMask.MATCH_RANGE[1] = fullText.length() + 2;
                        }
                        break;
                    case 2:
                        // Group 2's limit shrinks as group 1 grows, so the two together hold eight
                        // digits; e.g. after a five-digit group 1, group 2 holds three.
                        if (currentGroupLength == 8 - parts[1].length()) {
                            if (singleChar != '-') {
                                text = "";
                            }
                        } else if (Character.isDigit(singleChar) && currentGroupLength == 7 - parts[1].length()) {
                            text += "-";
                            InputMask.MATCH_RANGE[0] = fullText.length() + 2;
                            InputMask.MATCH_RANGE[1] = fullText.length() + 2;
                        }
                        break;
                    case 3:
                        // Groups 1 to 3 share nine digits; with lengths 5 and 3 before it, group 3
                        // holds one, so its first digit triggers the dash and check digit at once.
                        if (currentGroupLength == 9 - (parts[1].length() + parts[2].length())) {
                            if (singleChar != '-') {
                                text = "";
                            }
                        } else if (Character.isDigit(singleChar) && currentGroupLength == 8 - (parts[1].length() + parts[2].length())) {
                            text += "-";
                            // The check digit covers the whole text as it will be after this
                            // insertion, spliced at cursorPos, with every dash removed.
                            String fullTextWithoutDashes = StringUtils.replace(fullText.substring(0, cursorPos) +
                                    text + fullText.substring(cursorPos), "-", "");
                            // weighted (1, 3) modulo-10 check digit over all digits typed so far
                            int sum = 0;
                            for (int i = 0; i < fullTextWithoutDashes.length(); i++) {
                                // E.g. digits 1, 2, 3 weigh 1, 3, 1 and sum to 1 + 6 + 3 = 10.
                                if (i % 2 == 0) {
                                    sum += Character.digit(fullTextWithoutDashes.charAt(i), 10);
                                } else {
                                    sum += Character.digit(fullTextWithoutDashes.charAt(i), 10) * 3;
                                }
                            }
                            // The check digit brings the sum up to a multiple of ten: a sum of 10
                            // gives 10, mapped to 0, and a sum of 27 gives 3.
                            int modulus = 10 - sum % 10;
                            if (modulus == 10) modulus = 0;
                            if (modulus != 10) {
                                text += String.valueOf(modulus);
                            } else {
                                text += "";
                            }
                            // Text now holds the digit, the dash and one check digit, so both
                            // entries end three past the old length.
                            InputMask.MATCH_RANGE[0] = fullText.length() + text.length();
                            InputMask.MATCH_RANGE[1] = fullText.length() + text.length();
                        }
                        break;
                    case 4:
                        // The last group accepts only digits, with no length cap, and a '-' typed
                        // there is dropped.
                        if (!Character.isDigit(singleChar)) {
                            text = "";
                        }
                        break;
                }
            }
        }
        return text;
    }
}
