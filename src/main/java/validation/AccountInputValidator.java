package validation;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Tells whether an account the seller typed or holds is an email address (otherwise it is taken
 * for a phone number).
 */
public class AccountInputValidator {

    public final String input;

    public AccountInputValidator(String input) {
        this.input = input;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(input) && Patterns.EMAIL_ADDRESS.matcher(input.trim()).matches();
    }
}
