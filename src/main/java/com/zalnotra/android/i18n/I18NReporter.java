package com.zalnotra.android.i18n;

/**
 * Where the language manager reports what it did and what failed.
 */
public interface I18NReporter {

    void info(String tag, String message);

    void erroInfo(String tag, String message);

    void erroInfo(String tag, String message, Throwable th);
}
