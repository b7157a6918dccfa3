/*
 * Checks a trimmed password for a length of 6 to 50 and for at least one ASCII letter and one
 * digit.
 */
package account.validator;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordValidator extends StringValidator {

    public PasswordValidator(@Nullable String value) {
        super(value);
    }

    @Override
    public boolean isValid() {
        Pattern patOne = Pattern.compile("[a-zA-Z]");
        Matcher macOne = patOne.matcher(value);
        // Uses find, not matches, so the letter and the digit may sit anywhere: "abc123" passes,
        // "abcdef" fails.
        boolean b1 = macOne.find();

        Pattern patTwo = Pattern.compile("\\d");
        Matcher macTwo = patTwo.matcher(value);
        boolean b2 = macTwo.find();

        return b1 && b2;

    }

    @Override
    public boolean isLengthValid() {
        int length = value.length();
        return length >= 6 && length <= 50;
    }

    /**
     * Independent of isValid; returns true if any one character from the class appears.
     */
    public boolean containsSpecialChars() {
        Pattern pat = Pattern.compile("[\\x3C\\x3E\\x21]");
        Matcher mac = pat.matcher(value);
        return mac.find();
    }

}
