package com.drabelio.stack.lite.aplog.core;

import app.calralin.LogEvent;

/**
 * The log kit's context: takes events to write, names the app version and starts an upload.
 */
public interface ILogContext {

    void appendLog(LogEvent logEvent);

    String getAppVersion();

    void triggerUpload();
}
