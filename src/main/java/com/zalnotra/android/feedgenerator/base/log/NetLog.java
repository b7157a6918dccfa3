/*
 * Log sink with info, error and debug levels, each taking a tag and text.
 */
package com.zalnotra.android.feedgenerator.base.log;

public interface NetLog {
    void i(String tag, String text);

    void e(String tag, String text);

    void d(String tag, String text);
}
