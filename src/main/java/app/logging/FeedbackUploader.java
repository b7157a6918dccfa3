/*
 * Sends a user feedback entry, with its id and text as metadata, through the log file upload
 * manager, using the business type and code read from the TLog service configuration. Failures are
 * written to the Android error log and success is ignored.
 */
package app.logging;

import app.config2.AppConfigManager;
import app.context.AppContext2;

import com.taobao.tao.log.upload.FileUploadListener;
import com.taobao.tao.log.upload.LogFileUploadManager;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FeedbackUploader {

    public static void uploadFeedback(String feedbackId, String content){
        // A new upload manager bound to the app context is built on every call; nothing is kept
        // between calls.
        LogFileUploadManager mLogUploadManager = new LogFileUploadManager(AppContext2.getContext());
        Map<String,String> metaData=new HashMap<>();
        metaData.put("content",content);
        metaData.put("feedbackId",feedbackId);
        mLogUploadManager.uploadWithFilePrefix((String) AppConfigManager.getInstance().getAccsConfig().getTLogServiceConfig().get("biz_type")
                , (String) AppConfigManager.getInstance().getAccsConfig().getTLogServiceConfig().get("biz_code"),
                metaData,
                new FileUploadListener() {
                    @Override
                    public void onSucessed(String s, String s1) {

                    }

                    @Override
                    public void onError(String s, String s1, String s2) {
                        // Only the second and third callback arguments, s1 and s2, go into the
                        // logged message; s is not used.
                        StringBuilder sb= new StringBuilder();
                        sb.append("uploadWithFilePrefix failure! ").append(s1);
                        sb.append(" msg:").append(s2);
                        Log.e("FeedbackUploader", sb.toString());
                    }
                });
    }
}
