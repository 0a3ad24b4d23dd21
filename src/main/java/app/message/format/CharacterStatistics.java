/*
 * Sorts every character of a password into overlapping categories when the object is built,
 * keeping the characters themselves in one builder per category, and reports each count as that
 * builder's length. clearAll overwrites the builders and the char array with '*' in place, so the
 * counts read the same afterwards while getChars yields only asterisks. A character can land in
 * several builders: a digit counts as alphanumeric and non-letter, and a space counts as both a
 * symbol and whitespace.
 */
package app.message.format;

public final class CharacterStatistics {

    private final char[] chars;

    private final StringBuilder upperCase = new StringBuilder();

    private final StringBuilder lowerCase = new StringBuilder();

    private final StringBuilder whitespace = new StringBuilder();

    private final StringBuilder digits = new StringBuilder();

    private final StringBuilder letters = new StringBuilder();

    private final StringBuilder alphabetic = new StringBuilder();

    private final StringBuilder nonLetters = new StringBuilder();

    private final StringBuilder alphanumeric = new StringBuilder();

    private final StringBuilder symbols = new StringBuilder();

    public CharacterStatistics(String password) {
        // A null password throws NullPointerException here, before any category is filled.
        this.chars = password.toCharArray();
        for (char currentChar : chars) {
            // Digits are tested before letters, and anything that is neither falls to the symbol
            // branch; for "a 1" this gives letters 1, digits 1, symbols 1, whitespace 1,
            // alphanumeric 2, nonLetters 2.
            if (Character.isDigit(currentChar)) {
                digits.append(currentChar);
                alphanumeric.append(currentChar);
                nonLetters.append(currentChar);
            } else if (Character.isLetter(currentChar)) {
                letters.append(currentChar);
                alphanumeric.append(currentChar);
                alphabetic.append(currentChar);
                // A letter with no case is counted in letters but in neither upper nor lower case,
                // so those two counts can add up to less than the letter count.
                if (Character.isUpperCase(currentChar)) {
                    upperCase.append(currentChar);
                } else if (Character.isLowerCase(currentChar)) {
                    lowerCase.append(currentChar);
                }
            } else {
                symbols.append(currentChar);
                nonLetters.append(currentChar);
                if (Character.isWhitespace(currentChar)) {
                    whitespace.append(currentChar);
                }
            }
        }

    }

    /**
     * setCharAt keeps the length, which is why every count getter returns the same number before
     * and after clearAll.
     */
    private void maskBuilder(StringBuilder builder) {
        for (int i = 0; i < builder.length(); i++) {
            builder.setCharAt(i, '*');
        }
    }

    private void maskChars(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            chars[i] = '*';
        }
    }

    // overwrite every collected character so the input does not stay in memory
    public void clearAll() {
        maskBuilder(upperCase);
        maskBuilder(digits);
        maskBuilder(alphanumeric);
        maskBuilder(alphabetic);
        maskBuilder(lowerCase);
        maskBuilder(letters);
        maskBuilder(symbols);
        maskBuilder(nonLetters);
        maskBuilder(whitespace);
        maskChars(chars);
    }

    /**
     * Callers get a copy, so changes to it do not reach the internal array.
     */
    public char[] getChars() {
        return chars.clone();
    }

    public int getLength() {
        return chars.length;
    }

    public int getDigitCount() {
        return digits.length();
    }

    public int getLowerCaseCount() {
        return lowerCase.length();
    }

    public int getSymbolCount() {
        return symbols.length();
    }

    public int getLetterCount() {
        return letters.length();
    }

    public int getUpperCaseCount() {
        return upperCase.length();
    }

    public int getWhitespaceCount() {
        return whitespace.length();
    }
}
