/*
 * POSTs the bytes prepared for one log file to the log URL from LogManager, with headers that
 * identify the app, user, device and file. It returns true only when the HTTP status is 200 and
 * the JSON body's code field is 200. LogUploader.upload calls it for each file and deletes the
 * file when it returns true. Any exception is logged and gives false, and the connection is
 * disconnected in every case.
 */
package app.log.upload;

import android.content.Context;

import com.drabelio.stack.lite.aplog.core.encrypt.ILogEncryptClient;

import calralin.LogManager;
import app.log.AppLogger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpLogUploader extends LogUploader {
    public HttpLogUploader(Context context, ILogEncryptClient logEncryptClient) {
        super(context, logEncryptClient);
    }

    public HttpLogUploader(Context context) {
        super(context);
    }

    @Override
    public boolean uploadFile(File logFile, byte[] fileContent) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-type", "text/xml");
        header.put("ProcessName", "");
        header.put("bizCode", LogManager.getInstance().getLogType());
        header.put("userId", LogManager.getInstance().getUserId());
        header.put("productId", LogManager.getInstance().getAppId());
        header.put("event", "event");
        header.put("productVersion", LogManager.getInstance().getLogContext().getAppVersion());
        header.put("utdId", LogManager.getInstance().getDeviceId());
        header.put("fileName", logFile.getName());

        String requestUrl = LogManager.getInstance().getLogUrl();
        // The upload path is appended only when the configured URL does not already end with it. A
        // base URL ending in a slash therefore gets a doubled slash.
        if (!requestUrl.endsWith("/loggw/logUpload.do")) {
            requestUrl = requestUrl + "/loggw/logUpload.do";
        }
        AppLogger.log("upload log Url:" + requestUrl);
        HttpURLConnection conn = null;
        try {
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            // Content-Length is the size of the byte array that was passed in.
            conn.setRequestProperty("Content-Length",
                    String.valueOf(fileContent.length));
            for (String hk : header.keySet()) {
                conn.setRequestProperty(hk, header.get(hk));
            }
            OutputStream outputStream = new BufferedOutputStream(conn.getOutputStream());
            outputStream.write(fileContent);
            outputStream.flush();
            outputStream.close();

            // A non-200 status throws, and the catch below turns that into a false result.
            int rc = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK != rc) {
                throw new IllegalStateException("response code is " + rc);
            }

            StringBuffer sb = new StringBuffer();
            InputStream inStream = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            reader.close();
            String content = sb.toString();
            AppLogger.log("reponse content:", content);
            JSONObject respJson = new JSONObject(content);
            // If the code field is missing or not an int, getInt throws JSONException, which is
            // caught and gives false.
            return respJson.getInt("code") != 200 ? false : true;
        } catch (Throwable e) {
            AppLogger.logError(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // This line is reached only after an exception was caught.
        return false;
    }
}
