/*
 * Handles the mini-app uploadFile bridge call in three stages: it validates the arguments, checks
 * read permission for storage or media on the host Activity, and then posts the file as a
 * hand-built multipart/form-data request on a background task. uploadFile resolves the path and
 * rejects bad input. checkPermissionAndUpload gates on runtime permissions and submits
 * uploadMultipart to TaskExecutor2. uploadMultipart writes the form fields, the file bytes and the
 * closing boundary, then turns the HTTP reply into a JSON response. Failures are reported through
 * the BridgeCallback as error 11, 12 or 13.
 */
package com.global.seller.center.foundation.miniapp.extensions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.alibaba.api.network.AliNetworkBridgeExtension;
import com.alibaba.garbero.kit.api.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.task3.TaskExecutor2;

/**
 * Only uploadFile is overridden; anything else keeps the behaviour of AliNetworkBridgeExtension.
 */
public class LazNetworkBridgeExtension
        extends AliNetworkBridgeExtension {
    @Override
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void uploadFile(@BindingApiContext(required = true) ApiContext apiContext, @BindingNode(value = App.class) App app, @BindingParam(name = "url") String url, @BindingParam(name = "filePath") String filePath, @BindingParam(name = "localId") String localId, @BindingParam(name = "name") String name, @BindingParam(name = "type") String type, @BindingParam(name = "header") JSONObject header, @BindingParam(name = "formData") JSONObject formData, @BindingCallback final BridgeCallback callback) {
        // filePath is used when it is non-empty, and localId only as a fallback; when both are
        // empty the call ends with error 11.
        String path = TextUtils.isEmpty(filePath) ? localId : filePath;
        if (TextUtils.isEmpty(path)) {
            callback.sendBridgeResponse(new BridgeResponse.Error(11, "filePath null"));
            RVLogger.e("UploadFile filePath null");
            return;
        }
        String finalFilePath = FileUtils.apUrlToFilePath(path);
        // The converted path must contain at least one dot, because the file part's subtype is
        // taken from the extension. For example "/sdcard/a/photo.jpg" splits into two pieces and
        // passes, while "/sdcard/a/photo" splits into one and is rejected with error 12. type and
        // url must also be non-empty.
        if (TextUtils.isEmpty(finalFilePath) || finalFilePath.split("\\.").length < 2 || TextUtils.isEmpty(type) || TextUtils.isEmpty(url)) {
            callback.sendBridgeResponse(new BridgeResponse.Error(12, "arguments error"));
            RVLogger.e("UploadFile arguments error");
            return;
        }
        Context context = app.getAppContext().getContext();
        // The permission check and request below need an Activity, so any other kind of context is
        // rejected with error 12.
        if (!(context instanceof Activity)) {
            callback.sendBridgeResponse(new BridgeResponse.Error(12, "App context not Activity"));
            RVLogger.e("UploadFile App context not Activity");
            return;
        }
        checkPermissionAndUpload((Activity) context, callback, formData, finalFilePath, name, type, url, header);
    }

    /**
     * Checks runtime permissions on the calling thread and hands the upload to a background task
     * only when every needed permission is already granted. A missing permission triggers the
     * system request but still fails at once with error 13. The grant result is not awaited, so
     * the mini-app must call uploadFile again after the user accepts. Below API 23 no check is
     * made and the upload starts directly.
     */
    public final void checkPermissionAndUpload(Activity context, final BridgeCallback callback, Map<String, Object> formData, String finalFilePath, String name, String type, String url, JSONObject header) {
        String[] permissions;
        // The grant result for this request code goes to the Activity's
        // onRequestPermissionsResult, not to this class.
        int requestCode = 1;
        // On Android 13+ the media permissions are checked, on older versions the storage permission is checked
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"};
            // All three media permissions must be granted; if any one is missing, all three are
            // requested together.
            if (context.checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED || context.checkSelfPermission(permissions[1]) != PackageManager.PERMISSION_GRANTED || context.checkSelfPermission(permissions[2]) != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(permissions, requestCode);
                context.shouldShowRequestPermissionRationale(permissions[0]);
                context.shouldShowRequestPermissionRationale(permissions[1]);
                context.shouldShowRequestPermissionRationale(permissions[2]);
                callback.sendBridgeResponse(new BridgeResponse.Error(13, "Permission denied"));
                RVLogger.e("UploadFile no permission");
                return;
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
            if (context.checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(permissions, requestCode);
                context.shouldShowRequestPermissionRationale(permissions[0]);
                callback.sendBridgeResponse(new BridgeResponse.Error(13, "Permission denied"));
                RVLogger.e("UploadFile no permission");
                return;
            }
        }
        // The upload runs off the calling thread, and its outcome reaches the mini-app only
        // through callback.
        TaskExecutor2.getInstance().submitNamedRunnable(() -> uploadMultipart(finalFilePath, formData, name, type, url, header, callback), "LazNetworkBridgeExtension", false);
    }

    /**
     * Builds the request body from three pieces: a prefix holding every formData field plus the
     * file part header, the raw file bytes streamed from disk, and a closing delimiter. Their
     * lengths are summed for Content-Length before anything is written.
     */
    private void uploadMultipart(String finalFilePath, Map formData, String name, String type, String url, JSONObject header, BridgeCallback callback) {
        HttpURLConnection urlConnection = null;
        try {
            File file = new File(finalFilePath);
            // Form fields followed by the header of the file part
            StringBuilder sb = new StringBuilder();
            if (formData != null) {
                for (Object key : formData.keySet()) {
                    // Each part starts with "--" followed by the boundary declared in the
                    // Content-Type header below, which is why this delimiter has two more dashes
                    // than the boundary string.
                    sb.append("------WebKitFormBoundaryT1HoybnYeFOGFlBR\r\n");
                    sb.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
                    sb.append("\r\n");
                    // Values are joined by string concatenation, so a null value is sent as the
                    // text "null" and other objects as their toString form.
                    sb.append(formData.get(key) + "\r\n");
                }
            }
            // The filename sent is the last path segment, for example "photo.jpg" from
            // "/sdcard/a/photo.jpg"; a path with no separator is sent whole.
            String[] fileNames = finalFilePath.split(File.separator);
            // The part's Content-Type joins the caller's type with the extension; for example,
            // type "image" and "photo.JPG" give "image/jpeg".
            sb.append("------WebKitFormBoundaryT1HoybnYeFOGFlBR\r\n").append("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + (fileNames.length >= 2 ? fileNames[fileNames.length - 1] : finalFilePath) + "\"\r\n").append("Content-Type: " + type + "/" + getFileExtension(finalFilePath) + "\r\n").append("\r\n");

            byte[] body = sb.toString().getBytes("UTF-8");
            // The leading CRLF ends the file bytes, and the trailing "--" marks the last part.
            byte[] end = "\r\n------WebKitFormBoundaryT1HoybnYeFOGFlBR--\r\n".getBytes("UTF-8");
            URL u = new URL(url);
            urlConnection = (HttpURLConnection) u.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            String boundary = "----WebKitFormBoundaryT1HoybnYeFOGFlBR";
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Content-Length is prefix bytes plus file.length() plus the closing delimiter. For
            // example, a 300-byte prefix and a 5000-byte file give 300 + 5000 + 46. The value is
            // fixed before streaming, so the file must not change size before the copy loop runs.
            urlConnection.setRequestProperty("Content-Length", String.valueOf(body.length + file.length() + end.length));
            if (header != null) {
                for (Map.Entry<String, Object> entry : header.entrySet()) {
                    // Caller headers are applied after the defaults, so a header named
                    // Content-Type or Connection replaces the value set above.
                    urlConnection.setRequestProperty(entry.getKey(), header.getString(entry.getKey()));
                }
            }
            urlConnection.setDoOutput(true);

            OutputStream out = urlConnection.getOutputStream();
            // If the file is missing, opening it throws FileNotFoundException, which the first
            // catch below turns into error 11.
            InputStream in = new FileInputStream(file);
            byte[] b = new byte[1024];
            int len;
            try {
                out.write(body);

                while ((len = in.read(b)) != -1) {
                    out.write(b, 0, len);
                }
                out.write(end);
            } finally {
                in.close();
            }
            out.flush();
            out.close();

            // Only status 200 counts as success; any other code, including other 2xx codes, is
            // reported as error 12 with the status code and message.
            if (urlConnection.getResponseCode() == 200) {
                InputStreamReader respIn = new InputStreamReader(urlConnection.getInputStream(), "UTF-8");
                StringBuffer response = new StringBuffer();
                // The reply is read one char at a time and decoded as UTF-8 whatever charset the
                // server declares.
                while ((len = respIn.read()) != -1) {
                    response.append((char) len);
                }
                String responseBody = response.toString().trim();
                JSONObject result = new JSONObject();
                result.put("statusCode", String.valueOf(urlConnection.getResponseCode()));
                result.put("data", responseBody);
                // getHeaderFields keeps the HTTP status line under a null key. That entry is
                // skipped, so the map holds only named headers, each with its list of values.
                Map<String, List<String>> map = urlConnection.getHeaderFields();
                Map<String, Object> headerMap = new HashMap<>();
                for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                    if (entry.getKey() != null) {
                        headerMap.put(entry.getKey(), entry.getValue());
                    }
                }
                result.put("header", headerMap);
                callback.sendJSONResponse(result);
            } else {
                callback.sendBridgeResponse(new BridgeResponse.Error(12, "response error: " + urlConnection.getResponseCode() + ", " + urlConnection.getResponseMessage()));
                RVLogger.e("UploadFile errorMessage: " + urlConnection.getResponseCode() + ", " + urlConnection.getResponseMessage());
            }
        } catch (FileNotFoundException e) {
            callback.sendBridgeResponse(new BridgeResponse.Error(11, "File not exist"));
            RVLogger.e("UploadFile Catch FileNotFoundException", e);
        } catch (IOException e) {
            callback.sendBridgeResponse(new BridgeResponse.Error(12, "File upload failed"));
            RVLogger.e("UploadFile Catch IOException: ", e);
        } catch (Exception e) {
            callback.sendBridgeResponse(new BridgeResponse.Error(12, "File upload failed"));
            RVLogger.e("UploadFile Catch Exception", e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    public final String getFileExtension(String name) {
        String ext;
        String[] extNames = name.split("\\.");
        if (extNames.length < 2) {
            ext = "";
        } else {
            ext = extNames[extNames.length - 1];
        }
        if (TextUtils.equals(ext.toLowerCase(), "jpg")) {
            return "jpeg";
        }
        return ext;
    }
}
