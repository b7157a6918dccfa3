/*
 * Implements ILogContext by doing nothing: it discards events, ignores upload triggers and reports
 * the app version as null.
 */
package app.calralin;

import com.drabelio.stack.lite.aplog.core.ILogContext;

public class NoopLogContext implements ILogContext {
    @Override
    public void appendLog(LogEvent logEvent) {

    }

    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public void triggerUpload() {

    }
}
