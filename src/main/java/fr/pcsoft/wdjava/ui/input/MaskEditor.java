package fr.pcsoft.wdjava.ui.input;

import java.util.Arrays;

public class MaskEditor {
    private final char[] maskChars;
    private final char placeholder;
    private String maskText;
    private String displayText;
    private int cursorPosition;

    public MaskEditor() {
        maskChars = new char[]{'#', 'U'};
        placeholder = '\'';
        maskText = "";
        displayText = "";
        cursorPosition = 0;
    }

    private char applyMaskChar(char input, char mask) {
        switch (mask) {
            case '#':
                if (Character.isDigit(input)) {
                    return input;
                }
                break;
            case 'U':
                if (Character.isLetter(input)) {
                    return Character.toUpperCase(input);
                }
                break;
        }
        return '\u0004';
    }

    public String getText() {
        return displayText;
    }

    public void replace(int start, int limit, String value) {
        int placeholdersSkipped = 0;
        int maskLength = maskText.length();
        StringBuffer newMask = new StringBuffer(displayText);
        int valueIndex = 0;
        for (int i = 0; i < maskLength; i++) {
            char currentChar = maskText.charAt(i);
            if (Arrays.binarySearch(maskChars, currentChar) > -1) {
                if (i >= start) {
                    if (valueIndex < value.length()) {
                        char nextChar = applyMaskChar(value.charAt(valueIndex), currentChar);
                        // a refused character ends the value: the slot is taken again as if the value stopped there
                        if (nextChar == '\u0004') {
                            value = value.substring(0, valueIndex);
                            i--;
                            continue;
                        }
                        newMask.setCharAt(i - placeholdersSkipped, nextChar);
                        valueIndex++;
                    } else if (valueIndex < limit) {
                        newMask.setCharAt(i - placeholdersSkipped, '_');
                        valueIndex++;
                    } else {
                        break;
                    }
                }
            } else if (currentChar == '\'') {
                placeholdersSkipped++;
                i++;
            } else if (i >= start && valueIndex < value.length()) {
                char nextChar = value.charAt(valueIndex);
                if (!Character.isDigit(nextChar)) {
                    switch (nextChar) {
                        case 'A':
                        case 'M':
                        case 'P':
                            if (maskText.indexOf('U') >= i) {
                                continue;
                            }
                            break;
                    }
                    valueIndex++;
                }
            }
        }
        cursorPosition = Math.min(maskLength, start + value.length());
        displayText = newMask.toString();
    }

    public void setText(String value) {
        replace(0, displayText.length(), value);
    }

    public void release() {
        maskText = "";
        displayText = "";
    }

    public void setMask(String maskString) {
        maskText = maskString;
        int maskLength = maskString.length();
        StringBuffer display = new StringBuffer(maskString.length());
        for (int i = 0; i < maskLength; i++) {
            char currentChar = maskString.charAt(i);
            if (Arrays.binarySearch(maskChars, currentChar) > -1) {
                display.append('_');
            } else if (currentChar == '\'') {
                i++;
                if (i < maskLength) {
                    display.append(maskString.charAt(i));
                }
            } else {
                display.append(currentChar);
            }
        }
        displayText = display.toString();
    }

    public int getCaretPosition() {
        return cursorPosition;
    }
}
