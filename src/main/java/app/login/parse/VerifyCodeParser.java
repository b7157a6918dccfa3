/*
 * Extracts a numeric verification code from clipboard text by returning the first run of four to
 * six consecutive digits, or null when there is none.
 */
package app.login.parse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.foundation.login.newuser.utils.parse.IParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyCodeParser implements IParser {

    /**
     * The field is public and not final, so a new value is compiled on the next parse call.
     */
    public static String PATTERN = "[0-9]{4,6}";

    @Nullable
    @Override
    public String parse(@NonNull String clipText) {
        try {
            Pattern pattern = Pattern.compile(PATTERN);
            Matcher matcher = pattern.matcher(clipText);
            // There are no word boundaries, so "code 1234567" yields "123456", the greedy first
            // six digits.
            if (matcher.find()) {
                return matcher.group();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
