/*
 * Uploads the app's local log files as feedback through one shared LogFileUploadManager, attaching
 * the caller's extra map. An upload starts only if at least one log file path exists for the TLog
 * name prefix, and the result is only written to the error log.
 */
package com.zalnotra.android.utils;


import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.common.LazGlobal;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;
import com.taobao.tao.log.upload.FileUploadListener;
import com.taobao.tao.log.upload.LogFileUploadManager;

import java.util.List;
import java.util.Map;

public class TLogUploader {
    private LogFileUploadManager uploader;

    /**
     * LazGlobal.sApplication must already be set when getInstance is first called, because the
     * manager is built from it here.
     */
    private TLogUploader() {
        uploader = new LogFileUploadManager(LazGlobal.sApplication);
    }

    /**
     * Holder idiom: INSTANCE is created when SINGLE_HOLDER is first initialized, and JVM class
     * initialization makes that happen only once, even across threads.
     */
    public static TLogUploader getInstance() {
        return SINGLE_HOLDER.INSTANCE;
    }

    public void upload(Map<String, String> ext) {
        // This path list is used only as a presence check and is not passed to the uploader.
        List<String> path = TLogUtils.getFilePath(TLogInitializer.getInstance().getNameprefix(), 0, TLogUtils.getDays(1));
        if (null == path || path.isEmpty()) {
            LLog.e("LogUploader", " upload tlog manually failed, path is empty");
            return;
        }

        // The outcome arrives asynchronously through the listener, whose two methods only log it.
        uploader.uploadWithFilePrefix("FEEDBACK", "lazada_feedback_YOUR_APP_KEY", ext, new FileUploadListener() {
            @Override
            public void onError(String s, String s1, String s2) {
                // Keeps a formatting or logging failure from escaping into the upload manager that
                // invokes this callback.
                try {
                    LLog.e("LogUploader", String.format("upload failed:%s; %s ;%s", s, s1, s2));
                } catch (Throwable e) {
                    LLog.e("LogUploader", "on error exception", e);
                }
            }

            @Override
            public void onSucessed(String s, String s1) {
                try {
                    LLog.e("LogUploader", String.format("upload success:%s; %s", s, s1));
                } catch (Throwable e) {
                    LLog.e("LogUploader", "on error exception", e);
                }
            }
        });
    }

    public static final class SINGLE_HOLDER {
        private static final TLogUploader INSTANCE = new TLogUploader();

        private SINGLE_HOLDER() {}
    }

}
