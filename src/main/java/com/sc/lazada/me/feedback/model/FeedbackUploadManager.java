/*
 * Uploads feedback attachments one at a time through a blocking multipart form POST and records
 * each upload the server accepts. doFeedbackUpload URI-decodes the comma-separated input and
 * splits it into paths. It maps each entry to a local file and posts it with the caller's policy
 * and signature. getFileName supplies the part name and the default object key suffix.
 */
package com.sc.lazada.me.feedback.model;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.WorkerThread;

import com.global.seller.center.middleware.net.AliyunOssFileNetManager;

import seller.center.middleware.upload.oss.model.UploadedFile;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FeedbackUploadManager {
    private static final String TAG = "FeedbackUploadManager";

    /**
     * Blocks on network I/O, so it must run off the main thread. Returns null only when fileName
     * is null; otherwise it returns the files that uploaded, which is an empty list if none did.
     */
    @WorkerThread
    public static List<UploadedFile> doFeedbackUpload(String accessKeyId, String objectKey, String postUrl, String key, String policy, String signature, String fileName, AliyunOssFileNetManager.SsuUploadCallback callback) {
        if (fileName == null) {
            return null;
        }
        String decodeURI = Uri.decode(fileName);
        // The split happens after decoding, so an encoded comma inside a path also splits that
        // path.
        final String[] fileNameList = decodeURI.split(",");
        if (fileNameList == null) {
            return null;
        }

        List<UploadedFile> currentUploadFileInfoList = new ArrayList<>();

        for (String filePath : fileNameList) {
            URL url = null;
            try {
                // A plain path is not a URL and throws here; url then stays null and only the
                // prefix check below applies.
                url = new URL(filePath);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // "jdylocal" URLs carry the local file path in their query
            if (url != null && url.getHost() != null && url.getHost().equals("jdylocal")) {
                filePath = url.getQuery();
            } else if (filePath.startsWith("file://localpath=")) {
                filePath = filePath.substring(17);
            }
            // Reassigns the parameter, so from here fileName is the last path segment of the
            // current entry.
            fileName = getFileName(filePath);

            File file = new File(filePath);

            OkHttpClient client = new OkHttpClient();
            RequestBody uploadedFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("getTokenUrl", "mtop.daraz.autofeedback.feedback.portal.oss.getConfig")
                    .addFormDataPart("bucketId", "daraz-autofeedback")
                    .addFormDataPart("key", TextUtils.isEmpty(key) ? (objectKey + fileName) : key)
                    .addFormDataPart("policy", TextUtils.isEmpty(policy) ? "" : policy)
                    .addFormDataPart("OSSAccessKeyId", TextUtils.isEmpty(accessKeyId) ? "" : accessKeyId)
                    .addFormDataPart("x", "200")
                    .addFormDataPart("signature", TextUtils.isEmpty(signature) ? "" : signature)
                    .addFormDataPart("x-oss-object-acl", "public-read")
                    .addFormDataPart("file", fileName, uploadedFile);
            RequestBody requestBody = builder.build();

            Request request = new Request.Builder()
                    .url(postUrl)
                    .post(requestBody)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // A response body can be read only once, and it is consumed here for logging.
                Log.d(TAG, "doFeedbackUpload: " + response.body().string());
                if (response.isSuccessful()) {
                    UploadedFile uploadedFileInfo = new UploadedFile();
                    uploadedFileInfo.objectKey = TextUtils.isEmpty(key) ? (objectKey + fileName) : key;
                    uploadedFileInfo.fileName = fileName;
                    String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    uploadedFileInfo.extension = extension;
                    uploadedFileInfo.mimeType = mimeType;
                    currentUploadFileInfoList.add(uploadedFileInfo);
                    // The callback fires after each success with the whole list so far, so the
                    // first call sees one file, the next two, and so on.
                    callback.callback(currentUploadFileInfoList);
                }
            } catch (Exception e) {
                // Network errors are logged and the loop moves on; like a rejected response, the
                // file is left out of the result.
                Log.e(TAG, "doFeedbackUpload: upload failed for " + fileName, e);
            }

        }
        return currentUploadFileInfoList;
    }

    /**
     * Returns the part after the last separator: /sdcard/a.png gives a.png, a.png is returned as
     * is, and a path ending in a separator gives an empty string.
     */
    private static String getFileName(String filePath) {
        int startIndex = filePath.lastIndexOf(File.separator);
        if (startIndex < 0) {
            return filePath;
        }
        return filePath.substring(startIndex + 1, filePath.length());
    }


    public interface SsuUploadCallback {
        public void callback(List<UploadedFile> result);
    }
}
