/*
 * Writes "behavior" log entries to a per-package file under the app's files directory. Appended
 * entries are buffered in memory until a configured count is reached, then persisted, optionally
 * encrypted, through EncryptedLogWriter. When the file reaches a configured entry capacity, or on
 * flush, it is moved into the upload directory under a timestamped name, and the global log
 * context is asked to upload that directory. append and flush are synchronized on the instance and
 * share the buffer and counters.
 */
package app.logupload;

import android.content.Context;
import android.text.TextUtils;

import com.drabelio.stack.lite.aplog.core.ILogContext;
import com.drabelio.stack.lite.aplog.core.encrypt.ILogEncryptClient;

import app.calralin.AppInfo2;
import app.calralin.CalraLinManager;
import app.calralin.MonitorConfig;
import app.calralin.UploadPaths;
import app.device.FileUtils2;

import calralin.LogManager;

import app.log.AppLogger;

import java.io.File;
import java.io.IOException;

public class FileLogWriter extends EncryptedLogWriter {
    /**
     * Entries appended since the last persist. It is cleared whenever they are written out or the
     * writer is flushed.
     */
    public StringBuffer buffer;
    /**
     * Approximate number of entries in the log file. It is seeded from the file on the first
     * append and reset after each move to the upload directory.
     */
    public int entryCount;
    /**
     * Stays true until the first append, which seeds entryCount from any existing file.
     */
    public boolean firstWrite;
    public File logFile;
    public AppInfo2 logConfig;
    /**
     * Number of entries currently in buffer. They are persisted once this reaches MonitorConfig's
     * retry count.
     */
    public int pendingCount;

    /**
     * The key file is named by the hash code of "<package>_behavior_key" inside the "zmdap"
     * directory. Any failure to create the directory is ignored.
     */
    @Override // app.logupload.EncryptedLogWriter
    public File getKeyFile() {
        File dir = new File(this.context.getFilesDir(), "zmdap");
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Throwable th) {
        }
        String filename = this.logConfig.getPackageName() + "_" + getLogType() + "_key";
        File file = new File(dir, String.valueOf(filename.hashCode()));
        AppLogger.debug("key file:", file.getAbsolutePath());
        return file;
    }

    public FileLogWriter(Context context, AppInfo2 config, ILogEncryptClient encryptClient) {
        super(context, encryptClient);
        this.logFile = null;
        this.firstWrite = true;
        this.logConfig = config;
        this.buffer = new StringBuffer();
    }

    /**
     * Persists any buffered entries, moves the log file to the upload directory and resets all
     * counters. Errors are logged, and triggerUpload runs in every case.
     */
    @Override // app.logupload.LogWriter
    public synchronized void flush() {
        try {
            if (this.pendingCount != 0 || this.buffer.length() > 0) {
                String content = this.buffer.toString();
                persistLog(content, MonitorConfig.getInstance().isCompressEnabled());
            }
            // The move is skipped when no file has been written yet, for example when flushing a
            // fresh writer with an empty buffer.
            if (getLogFile().exists()) {
                FileUtils2.moveFile(getLogFile(), getUploadFile());
            }
            this.buffer.setLength(0);
            this.pendingCount = 0;
            this.entryCount = 0;
        } catch (Exception e) {
            AppLogger.error(e);
        }
        triggerUpload();
    }

    /**
     * The file is resolved once and cached as "<package>_behavior" in "zmdap". getUploadFile
     * reuses this name as the suffix of the moved file.
     */
    @Override // app.logupload.LogWriter
    public File getLogFile() {
        if (this.logFile == null) {
            File dir = new File(this.context.getFilesDir(), "zmdap");
            try {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } catch (Throwable th) {
                AppLogger.error(th);
            }
            this.logFile = new File(dir, this.logConfig.getPackageName() + "_" + getLogType());
            AppLogger.debug(this.logFile.getAbsolutePath());
        }
        return this.logFile;
    }

    @Override // app.logupload.LogWriter
    public synchronized void append(String content) {
        // On the first append, entryCount becomes the number of "$$"-separated pieces already in
        // the file, so a restarted writer keeps counting toward capacity. A missing or empty file
        // counts as 0.
        if (this.firstWrite) {
            this.firstWrite = false;
            try {
                if (getLogFile().exists()) {
                    String fileContent = FileUtils2.readString(getLogFile());
                    if (!TextUtils.isEmpty(fileContent)) {
                        String[] split = fileContent.split("\\$\\$");
                        this.entryCount = split.length;
                    }
                } else {
                    this.entryCount = 0;
                }
            } catch (IOException e) {
                AppLogger.error(e);
            }
        }
        this.buffer.append(content);
        this.pendingCount++;
        // For example, with a retry count of 5, the fifth append writes all five buffered entries
        // at once and adds 5 to entryCount.
        if (this.pendingCount >= MonitorConfig.getInstance().getRetryCount()) {
            String log = this.buffer.toString();
            persistLog(log, MonitorConfig.getInstance().isCompressEnabled());
            this.entryCount += this.pendingCount;
            this.buffer.setLength(0);
            this.pendingCount = 0;
        }
        // Capacity is checked after every append, including appends that were only buffered. After
        // the move, the next persist writes to the same path again.
        if (this.entryCount >= MonitorConfig.getInstance().getCapacity()) {
            try {
                FileUtils2.moveFile(getLogFile(), getUploadFile());
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            this.entryCount = 0;
            triggerUpload();
        }
    }

    @Override // app.logupload.LogWriter
    public void triggerUpload() {
        AppLogger.debug("trigger upload");
        LogManager logManager = LogManager.getInstance();
        ILogContext logContext = logManager.getLogContext();
        // Uploads only when the global log context is a CalraLinManager; otherwise nothing
        // happens.
        if (logContext instanceof CalraLinManager) {
            ((CalraLinManager) logContext).uploadFile(getUploadDir());
        }
    }

    @Override // app.logupload.LogWriter
    public String getLogType() {
        return "behavior";
    }

    /**
     * Produces "<current millis>_<prefix>".
     */
    public static String buildFileName(String prefix) {
        StringBuilder sb = new StringBuilder();
        sb.append(System.currentTimeMillis());
        sb.append("_");
        sb.append(prefix);
        return sb.toString();
    }

    /**
     * A new name is built on each call from the current time and the log file's name.
     */
    public File getUploadFile() {
        File dir = getUploadDir();
        String fileName = buildFileName(getLogFile().getName());
        File file = new File(dir, fileName);
        AppLogger.debug("uploadFile", file.getAbsolutePath());
        return file;
    }

    /**
     * Creates the upload directory on demand. This same directory is handed to the log context for
     * upload.
     */
    public final File getUploadDir() {
        File dir = this.context.getFilesDir();
        File uploadDir = new File(dir, UploadPaths.uploadDir);
        if (!uploadDir.exists()) {
            uploadDir.mkdirs();
        }
        return uploadDir;
    }
}
