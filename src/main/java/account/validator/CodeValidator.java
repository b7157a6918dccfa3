/*
 * Checks that a trimmed input is a numeric code of a set length, keeping a digit-count regex in
 * step with that length.
 */
package account.validator;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CodeValidator extends StringValidator {
    public int codeLength = 6;
    public String regex = "^\\d{6}$";

    public CodeValidator(@Nullable String value) {
        super(value);
    }

    public CodeValidator(@Nullable String value, int codeLength) {
        super(value);
        this.codeLength = codeLength;
        this.regex = "^\\d{" + codeLength + "}$";
    }

    /**
     * With codeLength 4 the regex becomes ^\d{4}$, so "0123" passes isValid and "12345" fails.
     */
    public void setCodeLength(int codeLength) {
        this.codeLength = codeLength;
        this.regex = "^\\d{" + codeLength + "}$";
    }

    @Override
    public boolean isValid() {
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(value);
        return m.matches();
    }

    @Override
    public boolean isLengthValid() {
        // Counts characters only; whether they are digits is checked by isValid.
        return value.length() == codeLength;
    }
}
