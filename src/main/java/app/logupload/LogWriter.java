/*
 * Base class for log writers. It holds the Context and declares hooks for buffering, flushing,
 * file location, persistence and upload that subclasses implement.
 */
package app.logupload;

import android.content.Context;

import app.log.AppLogger;
import app.device.FileUtils2;

import java.io.File;

public abstract class LogWriter {
    public Context context;

    public abstract void append(String content);

    public abstract void flush();

    public abstract File getLogFile();

    public abstract String getLogType();

    public abstract boolean persistLog(String content, boolean encrypt);

    public abstract void triggerUpload();

    public LogWriter(Context context) {
        this.context = context;
    }

    /**
     * Appends the message to getLogFile(). A null file still counts as success, while any
     * throwable is logged and reported as false.
     */
    public boolean saveToFile(String message) {
        try {
            File file = getLogFile();
            if (file != null) {
                FileUtils2.writeString(file, message, true);
            }
            return true;
        } catch (Throwable t) {
            AppLogger.error(t);
            return false;
        }
    }
}
