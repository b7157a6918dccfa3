package com.zalnotra.android.sms;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.foundation.login.newuser.utils.parse.IParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the verification code out of a retrieved SMS: the first run of 4 to 8 digits, or null.
 */
public class SmsParser implements IParser {
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");

    @Nullable
    @Override
    public String parse(@NonNull String input) {
        Matcher matcher = CODE.matcher(input);
        return matcher.find() ? matcher.group() : null;
    }
}
