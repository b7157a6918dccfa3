/*
 * Base for the validators: stores the input trimmed, with null turned into an empty string, and
 * reports emptiness.
 */
package account.validator;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.global.seller.center.foundation.login.newuser.validator.IValidator;

public abstract class StringValidator implements IValidator {
    public String value;

    public StringValidator(@Nullable String value) {
        if (value == null) {
            value = "";
        }
        // A whitespace-only input therefore counts as empty.
        this.value = value.trim();
    }

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(value);
    }
}
