/*
 * Checks a trimmed input for a basic email shape and a length of 6 to 50 characters.
 */
package account.validator;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailValidator extends StringValidator {
    private static final String VALID_EMAIL = "^([^@]+)@([^@.]+\\.)+[^@.]{2,}$";

    public EmailValidator(@Nullable String value) {
        super(value);
    }

    @Override
    public boolean isValid() {
        Pattern pattern = Pattern.compile(VALID_EMAIL);
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }

    @Override
    public boolean isLengthValid() {
        int length = value.length();
        return length >= 6 && length <= 50;
    }
}
