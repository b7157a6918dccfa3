/*
 * Posts one file, plus optional form fields and headers, as a multipart/form-data request through
 * a shared OkHttpClient. getInstance lazily creates a single UploadClient with an 8 s connect
 * timeout, a 60 s read timeout and a hostname check handed to the platform's default verifier.
 * uploadFile builds the request body and sets the file's MIME type from its extension through
 * getMimeType and fileExtension. It then runs the call synchronously on the calling thread.
 */
package app.upload2;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadClient {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built client to
     * other threads.
     */
    public static volatile UploadClient instance;

    public OkHttpClient client;

    public UploadClient() {
        client = new OkHttpClient.Builder()
            .connectTimeout(8000, TimeUnit.MILLISECONDS)
            .readTimeout(60000, TimeUnit.MILLISECONDS)
            .hostnameVerifier((hostname, session) -> verifyHost(hostname, session))
            .build();
    }

    public static UploadClient getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from building two clients.
        if (null == instance) {
            synchronized (UploadClient.class) {
                if (null == instance) {
                    instance = new UploadClient();
                }
            }
        }
        return instance;
    }

    /**
     * Blocks until the response arrives and returns the OkHttp Response, which the caller must
     * close; network failures surface as IOException. The status is not checked, so a 4xx or 5xx
     * reply still returns normally.
     */
    public Response uploadFile(@NonNull String url, @NonNull File file, @Nullable List<Pair<String, String>> multiPartParams, @Nullable Map<String, String> headers) throws IOException {
        MultipartBody.Builder multipartBody = new MultipartBody.Builder()
            .setType(MultipartBody.FORM);
        RequestBody requestBody = RequestBody.create(MediaType.parse(getMimeType(file)), file);
        // The file name is URL-encoded, so "my photo.jpg" is sent as "my+photo.jpg" in the part's
        // filename.
        multipartBody.addFormDataPart("file", URLEncoder.encode(file.getName(), "utf-8"), requestBody);
        if (null != multiPartParams && !multiPartParams.isEmpty()) {
            for (Pair<String, String> pair : multiPartParams) {
                // A pair with a null name or a null value is skipped instead of being sent as an
                // empty field.
                if (null != pair.first && null != pair.second) {
                    multipartBody.addFormDataPart(pair.first, pair.second);
                }
            }
        }

        // 组装Header
        Headers.Builder headersBuilder = new Headers.Builder();
        if (null != headers && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                if (key != null && value != null) {
                    // set replaces any earlier header with the same name, and OkHttp compares
                    // names case-insensitively, so keys that differ only in case keep just the
                    // last value.
                    headersBuilder.set(key, value);
                }
            }
        }

        Request.Builder builder = new Request.Builder().url(url);
        builder.post(multipartBody.build());
        builder.headers(headersBuilder.build());
        Request request = builder.build();

        return client.newCall(request).execute();
    }

    public static boolean verifyHost(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * Returns the text after the last dot, so "/sdcard/a.b.PNG" gives "PNG"; an empty path, or one
     * with no dot, gives "".
     */
    public static String fileExtension(String path) {
        if (!TextUtils.isEmpty(path)) {
            int i = path.lastIndexOf('.');
            if (i >= 0) {
                return path.substring(i + 1);
            }
        }
        return "";
    }

    public static String getMimeType(@NonNull File file) {
        String path = file.getAbsolutePath();
        String extension = fileExtension(path);
        if (!TextUtils.isEmpty(extension)) {
            // Lowercased because MimeTypeMap looks up lowercase extensions, so "PNG" maps to
            // "image/png".
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            if (mime != null) {
                return mime;
            }
        }
        return "image/*";
    }
}
