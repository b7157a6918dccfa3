/*
 * Base Uploader for a directory of log files. Each upload first prunes the oldest files when the
 * directory is large and the upload interval has passed. Then, for every file, it reads the text,
 * decrypts its marked segments, gzips the result and passes the bytes to the subclass's
 * uploadFile, deleting the file on success. A directory named ".expires" inside the root records
 * the last prune time through its modification time and is left out of both pruning and upload.
 */
package app.log.upload;

import android.content.Context;
import android.text.TextUtils;

import com.drabelio.stack.lite.aplog.core.encrypt.ILogEncryptClient;
import com.drabelio.stack.lite.aplog.core.uploader.Uploader;

import app.calralin.MonitorConfig;
import app.device.FileUtils2;
import app.device.GzipUtils;
import app.log.AppLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public abstract class LogUploader implements Uploader {

    public final String tag = LogUploader.class.getSimpleName();

    public Context context;

    public final String expireSuffix = ".expires";

    /**
     * Files whose names sort first are treated as the oldest when pruning.
     */
    public final Comparator<File> fileNameComparator = new Comparator<File>() {
        @Override
        public int compare(File o1, File o2) {
            return o1.getName().compareTo(o2.getName());
        }
    };

    /**
     * This filter drops only the ".expires" marker, so any other entry, including a subdirectory,
     * passes.
     */
    public final FileFilter expiredFileFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return !pathname.getName().equals(expireSuffix);
        }
    };

    /* ### encrypt client */
    public ILogEncryptClient encryptClient;

    public LogUploader(Context context, ILogEncryptClient logEncryptClient) {
        this.context = context;
        this.encryptClient = logEncryptClient;
    }

    public LogUploader(Context context) {
        this.context = context;
    }

    /**
     * The check at most once per getUploadInterval. On the first run the marker does not exist, so
     * lastCleanTs stays 0 and delta is large enough to continue.
     */
    public void cleanExpiredFiles(File logRootDir) {
        long lastCleanTs = 0;
        File expiresFile = new File(logRootDir, expireSuffix);
        if (!expiresFile.exists()) {
            expiresFile.mkdirs();
        } else {
            lastCleanTs = expiresFile.lastModified();
        }
        long currTs = System.currentTimeMillis();
        long delta = currTs - lastCleanTs;
        long interval = MonitorConfig.getInstance().getUploadInterval();
        if (delta < interval) {
            return;
        }
        // The marker's timestamp is updated before the size check, so a skipped prune still waits
        // a full interval before the next try.
        expiresFile.setLastModified(currTs);
        logRootDir.setLastModified(System.currentTimeMillis());
        long dsize = FileUtils2.getDirectorySize(logRootDir);

        long maxSize = MonitorConfig.getInstance().getMaxFileSize();
        if (dsize < maxSize) {
            return;
        }
        File[] files = logRootDir.listFiles(expiredFileFilter);
        // Pruning needs at least getQueueSize entries in addition to the size limit.
        if (files == null || files.length < MonitorConfig.getInstance().getQueueSize()) {
            return;
        }
        Arrays.sort(files, fileNameComparator);
        // remove the oldest 30% of the log files
        int cleanCount = (int) (files.length * 0.3f);
        for (int i = 0; i < cleanCount; i++) {
            File f = files[i];
            if (f == null || !f.exists()) {
                continue;
            }
            if (!f.isFile()) {
                continue;
            }
            try {
                f.delete();
                AppLogger.log("delete file:", f.getAbsolutePath());
            } catch (Throwable e) {
                AppLogger.logError(e);
            }
        }
    }


    /**
     * Empty content deletes the file and throws. upload catches the exception, so that file gets
     * no more attempts.
     */
    public byte[] readEncryptedFile(File logFile) throws IOException {
        String content = FileUtils2.readFileContent(logFile);
        if (TextUtils.isEmpty(content)) {
            logFile.delete();
            throw new IllegalStateException("file content is empty");
        }
        String contentDec = decryptContent(content);
        if (contentDec == null) {
            logFile.delete();
            throw new IllegalStateException("decode file content is empty");
        }
        byte[] actualContent = GzipUtils.compressString(contentDec);
        return actualContent;
    }


    /**
     * Splits on "$$". A segment starting with "1_" is decrypted without that prefix, and any other
     * segment is copied as is. Each kept segment is followed by "$$". Empty segments, empty
     * decryptions and failed decryptions are dropped. Example: "a$$1_X" gives "a$$" followed by
     * the decryption of X and "$$".
     */
    public String decryptContent(String content) {
        if (encryptClient == null) {
            return content;
        }
        // The dollar signs are escaped because "$" is a regex anchor.
        String[] arr = content.split("\\$\\$");
        StringBuffer contentBuffer = new StringBuffer();
        for (String c : arr) {
            if (!TextUtils.isEmpty(c)) {
                if (c.startsWith("1_")) {
                    try {
                        String decrypted = encryptClient.decrypt(c.substring(2));
                        if (!TextUtils.isEmpty(decrypted)) {
                            contentBuffer.append(decrypted);
                            contentBuffer.append("$$");
                        }
                    } catch (Throwable e) {
                        // segments that fail to decrypt are skipped
                    }
                } else {
                    contentBuffer.append(c);
                    contentBuffer.append("$$");
                }
            }
        }
        return contentBuffer.toString();
    }


    /**
     * synchronized keeps two calls on one instance from uploading the same files together.
     */
    @Override
    public synchronized void upload(File logRootDir) {
        cleanExpiredFiles(logRootDir);
        File[] logFiles = logRootDir.listFiles(expiredFileFilter);
        if (logFiles == null || logFiles.length <= 0) {
            return;
        }

        for (File logFile : logFiles) {
            int tryCount = 0;
            try {
                boolean success;
                // Every attempt reads and compresses the file again. Because this is a do-while, a
                // batch size of 0 or less still makes one attempt. An exception stops the retries
                // for this file only, since the try sits inside the for loop.
                do {
                    byte[] gzipBytes = readEncryptedFile(logFile);
                    success = uploadFile(logFile, gzipBytes);
                    if (success) {
                        logFile.delete();
                    }
                    tryCount++;
                } while (!success && tryCount < MonitorConfig.getInstance().getBatchSize());
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        }
    }

    /**
     * Must return true only when the server accepted the bytes, because upload deletes the file on
     * true.
     */
    public abstract boolean uploadFile(File logFile, byte[] fileContent);
}
