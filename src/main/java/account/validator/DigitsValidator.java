/*
 * Accepts a trimmed input only if it is non-empty and made of ASCII digits 0 to 9.
 */
package account.validator;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DigitsValidator extends StringValidator {

    public DigitsValidator(@Nullable String value) {
        super(value);
    }

    @Override
    public boolean isValid() {
        // Needed because the pattern's * would otherwise match the empty string.
        if (value.length() <= 0) {
            return false;
        }
        Pattern p = Pattern.compile("^[0-9]*$");
        Matcher m = p.matcher(value);
        return m.matches();
    }

    @Override
    public boolean isLengthValid() {
        return !isEmpty();
    }
}
