/*
 * Provides file helpers for onboarding document uploads. They test whether a URI's display name or
 * a path ends in ".pdf", turn a file: or content: URI into a File (copying content into the cache
 * directory), and derive an extension and MIME type. uploadFile does its work as a task handed to
 * Coordinator.executeParallel. It posts OnboardingForm message 12 events that share one
 * UploadBean, whose status moves from 1 to 2 or 3. It also calls OnboardingApi.uploadProfileFile
 * and deletes the cache copy when the response arrives.
 */
package com.global.seller.center.onboarding.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import app.toast.ToastUtils2;

import app.context.AppContext2;

import app.upload3.OnboardingApi;

import app.onboarding.form.OnboardingForm;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.middleware.kit.pool.Coordinator;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.onboarding.api.bean.SaveBean;
import com.global.seller.center.onboarding.api.bean.UploadBean;
import com.global.seller.center.onboarding.OnboardingUtils;
import com.shop.sellercenter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Utils {

    public static boolean isPdfUri(Uri uri) {
        Cursor cursor = null;
        try {
            // Any exception here, including a null cursor or an empty result, is caught and ends
            // at the final return false.
            cursor = AppContext2.getContext().getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            String fileName = cursor.getString(nameIndex);
            // The suffix check is case-sensitive, so a display name "scan.PDF" returns false.
            if (!TextUtils.isEmpty(fileName) && fileName.endsWith(".pdf")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public static boolean isPdfPath(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        // This checks only the end of the string: "/docs/a.pdf" is true, while null or empty is
        // false.
        if (uri.endsWith(".pdf")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads in 4096-byte chunks until read returns -1 and returns the total copied; 10000 bytes
     * arrive as 4096, 4096 and 1808. Neither stream is closed, so the caller owns both.
     */
    public static long copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[4096];
        long total = 0;
        while (true) {
            int count = inputStream.read(buffer);
            if (count != -1) {
                outputStream.write(buffer, 0, count);
                total += (long) count;
            } else {
                return total;
            }
        }
    }

    public static File getFileFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        File file = null;
        // Any scheme other than file or content returns null.
        if (uri.getScheme().equals("file")) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals("content")) {
            try {
                ContentResolver contentResolver = context.getContentResolver();
                String fileExName = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
                // The rounded random value (1000 to 2000) is added numerically to the millisecond
                // timestamp before the string is joined: 5000 ms plus 1500 gives "6500.pdf".
                String name = System.currentTimeMillis() + Math.round((1 + Math.random()) * 1000) + "." + fileExName;
                File cacheFile = new File(context.getCacheDir().getAbsolutePath(), name);
                // If opening or copying throws, the catch below logs it and the method returns
                // null.
                try (InputStream inputStream = contentResolver.openInputStream(uri);
                     FileOutputStream fileOutputStream = new FileOutputStream(cacheFile)) {
                    copyStream(inputStream, fileOutputStream);
                    // the copy is returned even if closing the streams fails
                    file = cacheFile;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * @return the extension after the last dot, or an empty string
     */
    public static String getFileExtension(final String path) {
        if (!TextUtils.isEmpty(path)) {
            // The last dot in the whole path is used: "/x/report.pdf" gives "pdf", and "a." gives
            // "".
            final int lastDot = path.lastIndexOf('.');
            if (lastDot >= 0) {
                return path.substring(lastDot + 1);
            }
        }
        return "";
    }

    public static String getMimeType(@NonNull File file) {
        final String extension = getFileExtension(file.getAbsolutePath());
        if (!TextUtils.isEmpty(extension)) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return "image/*";
    }

    public static void uploadFile(final Activity activity, final Uri uri) {
        // The URI copy and the upload call run on a background task, not on the calling thread.
        Coordinator.executeParallel(new Runnable() {
            @Override
            public void run() {
                final UploadBean uploadBean = new UploadBean();
                // 1: uploading, 2: upload success, 3: upload fail
                uploadBean.status = 1;
                uploadBean.localUri = uri;
                // Each of the three posts reads OnboardingUtils.lastRequestCode again when it is
                // built.
                OnboardingForm form = new OnboardingForm(12, OnboardingUtils.lastRequestCode);
                form.upload = uploadBean;
                // The same UploadBean instance is changed and posted again later, so subscribers
                // holding it see status 2 or 3 after this.
                EventBus.getDefault().post(form);

                final File file = getFileFromUri(activity, uri);
                // If no file could be made, the upload is still called, with an empty path.
                String filePath = "";
                if (file != null && file.exists() && file.isFile()) {
                    filePath = file.getAbsolutePath();
                }

                OnboardingApi.uploadProfileFile(AppContext2.getContext(), filePath, new AbsMtopListener() {

                    @Override
                    public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {
                        try {
                            // Only the cache copy made for a content: URI is deleted, never the
                            // user's own file behind a file: URI.
                            if ("content".equals(uri.getScheme())) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The response's "data" object is parsed into a SaveBean: downloadUrl
                        // becomes downloadURL, and fileUrl becomes uploadId.
                        JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                        SaveBean bean = JSON.parseObject(jsonObjectData.toString(), SaveBean.class);
                        if (bean != null) {
                            uploadBean.status = 2;
                            uploadBean.downloadURL = bean.downloadUrl;
                            uploadBean.uploadId = bean.fileUrl;
                            OnboardingForm form = new OnboardingForm(12, OnboardingUtils.lastRequestCode);
                            form.upload = uploadBean;
                            EventBus.getDefault().post(form);
                            ToastUtils2.showLongPostToastText(activity, activity.getString(R.string.global_onboarding_upload_succ));
                            AppMonitor.Alarm.commitSuccess("Page_add_document", "uploadImage");
                        } else {
                            // When parsing returns null, only a failure metric is recorded; no
                            // event is posted and the bean stays at status 1.
                            AppMonitor.Alarm.commitFail("Page_add_document", "uploadImage", s, s1);
                        }
                    }

                    @Override
                    public void onResponseError(String s, String s1, JSONObject jsonObject) {
                        try {
                            if ("content".equals(uri.getScheme())) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        uploadBean.status = 3;
                        OnboardingForm form = new OnboardingForm(12, OnboardingUtils.lastRequestCode);
                        form.upload = uploadBean;
                        EventBus.getDefault().post(form);
                        // The toast shows the second string the server returned.
                        ToastUtils2.showLongPostToastText(activity, s1);
                        AppMonitor.Alarm.commitFail("Page_add_document", "uploadImage", s, s1);
                    }
                });
            }
        });
    }

    public static void notifyUpload(Context context, UploadBean uploadBean) {
    }
}
