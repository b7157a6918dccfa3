/*
 * Downloads a URL with HTTP GET, either into a byte array or into a file. Both download methods
 * reset the per-download fields, open the connection with automatic redirects off, let
 * handleRedirect follow at most one redirect, and then read the body. For a file, the body streams
 * into a dot-prefixed temp file in the same directory, which is renamed onto the target path only
 * after the read loop ends. The connection, stream and temp file are shared fields that
 * closeResources releases in every finally block. cancel sets a volatile flag that checkCancelled
 * turns into CancelException between steps, and other failures surface as ErrorException carrying
 * a DownloadResult code.
 */
package com.global.seller.center.foundation.platform.upgrade;

import android.net.TrafficStats;

import com.global.seller.center.middleware.core.utils.FileTools;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.net.download.DownloadListener;
import com.taobao.tao.log.TLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * description:下载引擎
 */

public class CommonSyncDownloader {
    private static final String TAG = "CommonSyncDownloader";
    public HttpURLConnection connection;
    public int connectTimeout = 10000; // set connect timeout
    public boolean success;
    /**
     * Bytes written by the current file download. It is reset to 0 when each download starts and
     * is raised by readToFile; it is volatile so progress can be polled from another thread.
     */
    public volatile long downloadedSize; // downloaded count
    public InputStream inputStream;
    public DownloadListener listener;
    public String charset;
    /**
     * Content-Length of the final response, or -1 when the server sends none. It sizes the temp
     * file and is passed to the listener.
     */
    public volatile long contentLength;// total count
    /**
     * Set by cancel and read by checkCancelled. Each download method sets it back to false on
     * entry, so a cancel made before a download starts does not stop that download.
     */
    public volatile boolean cancelled;
    public String contentType;
    public String filePath;
    public String url;
    /**
     * Opened by setUpTempFile and closed and nulled by closeResources.
     */
    public RandomAccessFile tempFile;
    public int readTimeout = 10000;
    /**
     * Applied to each new connection in createConnection.
     */
    public boolean useCaches = true;

    public static byte[] downloadBytes(String urlstring, int connectTimeout, int readTimeout) throws CancelException, ErrorException {
        CommonSyncDownloader downloader = new CommonSyncDownloader();
        downloader.setConnectTimeout(connectTimeout);
        downloader.setReadTimeout(readTimeout);
        return downloader.downloadToBytes(urlstring);
    }

    /**
     * Uses the default 10000 ms connect and read timeouts.
     */
    public static boolean downloadFile(String urlstring, String path) throws CancelException, ErrorException {
        CommonSyncDownloader downloader = new CommonSyncDownloader();
        return downloader.downloadToPath(urlstring, path);
    }

    /**
     * 设置超时时间
     */
    public static boolean downloadFileWithTimeout(String urlstring, String path, int connectTimeout, int readTimeout) throws CancelException, ErrorException {

        CommonSyncDownloader downloader = new CommonSyncDownloader();
        downloader.setConnectTimeout(connectTimeout);
        downloader.setReadTimeout(readTimeout);
        return downloader.downloadToPath(urlstring, path);
    }

    /**
     * For https, this installs an SSLContext whose only trust manager is DelegatingTrustManager,
     * which hands server checks to the platform default, and it requires strict hostname matching.
     * Plain http gets an ordinary connection. setDefaultUseCaches(false) changes the class-wide
     * default for later connections, while createConnection then sets this connection's own flag.
     */
    public static HttpURLConnection openHttpConnection(URL url) throws Exception {
        HttpURLConnection httpsConn;
        if ("https".equals(url.getProtocol())) {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new DelegatingTrustManager()}, null);
            httpsConn = (HttpsURLConnection) url.openConnection();
            ((HttpsURLConnection) httpsConn).setSSLSocketFactory(context.getSocketFactory());
            ((HttpsURLConnection) httpsConn).setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        } else {
            httpsConn = (HttpURLConnection) url.openConnection();
        }
        httpsConn.setDefaultUseCaches(false);
        return httpsConn;
    }

    /**
     * Uses the same https setup as openHttpConnection but leaves the class-wide cache default
     * untouched. createConnection picks this method when EnvConfig.isDaily() is true.
     */
    public static HttpURLConnection openTrustAllConnection(URL aURL) throws Exception {
        HttpURLConnection httpsConn;
        if ("https".equals(aURL.getProtocol())) {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new DelegatingTrustManager()}, null);
            httpsConn = (HttpsURLConnection) aURL.openConnection();
            ((HttpsURLConnection) httpsConn).setSSLSocketFactory(context.getSocketFactory());
            ((HttpsURLConnection) httpsConn).setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        } else {
            httpsConn = (HttpURLConnection) aURL.openConnection();
        }
        return httpsConn;
    }

    /**
     * Replaces the connection field without disconnecting the old one, so handleRedirect
     * disconnects before calling it. Timeouts must be set here, before connect.
     */
    public final void openGetConnection(String urlstring) throws IOException {
        connection = createConnection(new URL(urlstring), "GET");
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connectTimeout);
    }

    /**
     * set connect timeout
     *
     * @param timeout in milliseconds
     */
    public void setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setReadTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    /**
     * An existing temp file is opened as-is, and setLength then cuts or extends it to fileSize.
     * When fileSize is 0 or -1 (an unknown length), it is emptied instead of pre-sized.
     */
    public final void setUpTempFile(String tempPath, long fileSize) throws ErrorException, IOException {
        File file = new File(tempPath);
        // createFile is tried only when the file is missing, and a failure there is reported as a
        // save error.
        if (!file.exists() && !FileTools.createFile(tempPath)) {
            throw new ErrorException(new DownloadResult(DownloadResult.ERROR_PHONE_SAVE_FILE_ERROR));
        }
        tempFile = new RandomAccessFile(tempPath, "rw");
        // if need fill
        if (fileSize <= 0) {
            tempFile.setLength(0);
            return;
        }
        try {
            // Pre-sizing reserves the full length up front. If it fails, the temp file is deleted
            // so that no partial file is left behind.
            tempFile.setLength(fileSize);
        } catch (IOException e) {
            // SHM insufficient
            boolean del = file.delete();
            logDebug("setUpTempFile setLength failed ,del tmp file " + del);
            throw new ErrorException(new DownloadResult(DownloadResult.ERROR_PHONE_SAVE_FILE_ERROR));
        }
    }

    public void setUseCaches(boolean useCaches) {
        this.useCaches = useCaches;
    }

    /**
     * The flag is set first, so the downloading thread sees it in its next checkCancelled call or
     * in its exception handler. Closing the shared stream and connection can make a read that is
     * in progress fail, and the handlers then report CancelException instead of ErrorException.
     */
    public void cancel() {
        logDebug("cancel -- begin ");
        cancelled = true;
        closeResources();
        deleteTempFile();
    }

    /**
     * Any 2xx response is returned as is. A 301, 302, 303, 307 or 308 is followed for one hop
     * only. Any other status, or an exception, disconnects and returns null, which the callers
     * report as ERROR_URL_OR_PATH_IS_ERROR.
     */
    public final HttpURLConnection handleRedirect() {
        try {
            if (connection.getResponseCode() / 100 == 2)
                return connection;

            // Any code outside 2xx and outside the five redirect codes falls through to disconnect
            // and return null.
            int code = connection.getResponseCode();
            if (code == 301 || code == 302 || code == 303 || code == 307 || code == 308) {
                String url = connection.getHeaderField("Location");
                if (url == null) {
                    return null; // a 302 response without Location
                }

                // get cookie
                Map<String, List<String>> cookieMap = connection.getHeaderFields();
                connection.disconnect();

                openGetConnection(new URL(connection.getURL(), url).toString());

                if (cookieMap != null) {
                    List<String> cookies = cookieMap.get("Set-Cookie");
                    if (cookies != null) {
                        // merge cookies
                        StringBuilder cookieSb = new StringBuilder("");
                        // The name=value part of each Set-Cookie value is joined with ";" into
                        // one Cookie header. For example, "a=1; Path=/" and "b=2" become "a=1;b=2".
                        for (String cookie : cookies) {
                            cookie = cookie.split(";", 2)[0].trim();
                            if ("".equals(cookieSb.toString())) {
                                cookieSb = new StringBuilder(cookie);
                            } else {
                                cookieSb.append(";");
                                cookieSb.append(cookie);
                            }
                        }

                        connection.setRequestProperty("Cookie", cookieSb.toString());
                    }
                }

                // The second response is connected and returned without a status check.
                connection.connect();
                return connection;
            }

            connection.disconnect();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    public final void checkCancelled() throws CancelException {
        if (cancelled) {
            throw new CancelException();
        }
    }

    /**
     * Each resource is closed in its own try, so a failure on one does not stop the others. Each
     * field is nulled, so a second call, such as cancel followed by the finally block, skips what
     * is already closed.
     */
    public final void closeResources() {
        try {
            if (tempFile != null) {
                tempFile.close();
                tempFile = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Derives the temp path the same way downloadToPath does, so it finds the file only while
     * filePath is set from a file download.
     */
    public final void deleteTempFile() {
        if (this.filePath == null) {
            return;
        }
        String tmpFilePath = buildTempPath(this.filePath);
        File tmpFile = new File(tmpFilePath);
        if (tmpFile.exists()) {
            boolean del = tmpFile.delete();
            logDebug("cancel -- tmpFile.delete " + del);
        }
    }

    public boolean downloadToFile(String urlStr, File file) throws CancelException, ErrorException {
        return this.downloadToPath(urlStr, file.getAbsolutePath());
    }

    /**
     * All state lives in shared fields that are reset here, so one instance can run downloads one
     * after another but not at the same time. It returns true on success; every failure is thrown.
     */
    public boolean downloadToPath(String urlstring, String path) throws CancelException, ErrorException {

        logDebug("download -- begin download " + urlstring + " path = " + path);
        cancelled = false;
        downloadedSize = 0;
        contentLength = 0;
        contentType = "";
        charset = "";
        this.url = urlstring;
        this.filePath = path;
        success = false;

        TrafficStats.getThreadStatsTag();
        try {
            // An empty url or path is rejected before any connection is opened.
            if (StringUtils2.isEmpty(urlstring) || StringUtils2.isEmpty(path)) {
                throw new ErrorException(new DownloadResult(DownloadResult.ERROR_URL_OR_PATH_IS_NULL));
            }

            openGetConnection(urlstring);
            // Automatic redirects are turned off so that handleRedirect sees the redirect and can
            // forward its cookies.
            connection.setInstanceFollowRedirects(false);
            connection.connect();
            checkCancelled();

            // Null here means a non-2xx, non-redirect status, a redirect without Location, or an
            // exception during redirect handling.
            connection = handleRedirect(); // handle 302
            checkCancelled();
            if (connection == null) {
                throw new ErrorException(new DownloadResult(DownloadResult.ERROR_URL_OR_PATH_IS_ERROR));
            }

            contentLength = connection.getContentLength();
            logDebug("download -- left length" + contentLength);
            parseContentType(connection.getContentType());

            inputStream = connection.getInputStream();
            String tmpPath = buildTempPath(path);
            logDebug("download -- tmpPath" + tmpPath);
            // A length of -1 or 0 leaves the temp file empty; otherwise it is pre-sized. Writes
            // start at offset 0 because a newly opened RandomAccessFile points at the start.
            setUpTempFile(tmpPath, contentLength);
            readToFile(contentLength);
            logDebug("downloaded size" + downloadedSize);
            // The temp file becomes visible under the target name only here, after the full body
            // has been read.
            boolean b = FileTools.renameFile(tmpPath, path, true);

            if (!b) {
                // rename fail
                logDebug("download -- renameFile ");
                throw new ErrorException(new DownloadResult(DownloadResult.ERROR_PHONE_SAVE_FILE_ERROR));
            }
            success = true;
            if (listener != null) {
                // The listener is told about completion only after the rename succeeds.
                listener.onFinish(url, filePath, contentLength, null);
            }
        } catch (IOException e) {
            TLog.loge(TAG, "download -- IOException ", e);
            checkCancelled();
            throw new ErrorException(new DownloadResult(DownloadResult.ERROR_UNKNOW_ERROR));
        } catch (NullPointerException e) {
            TLog.loge(TAG,"download -- NullPointerException ", e);
            checkCancelled();
            throw new ErrorException(new DownloadResult(DownloadResult.ERROR_UNKNOW_ERROR));
        } catch (IllegalStateException e) {
            TLog.loge(TAG,"download -- IllegalStateException ", e);
            checkCancelled();
            throw new ErrorException(new DownloadResult(DownloadResult.ERROR_UNKNOW_ERROR));
        } finally {
            closeResources();
        }
        return true;
    }

    /**
     * Follows the same connect and redirect steps as downloadToPath but keeps the body in memory.
     * It sets neither filePath nor downloadedSize and does not call the listener.
     */
    public byte[] downloadToBytes(String urlstring) throws CancelException, ErrorException {

        logDebug("download -- begin download " + urlstring);
        cancelled = false;
        downloadedSize = 0;
        contentLength = 0;
        contentType = "";
        charset = "";
        this.url = urlstring;
        success = false;

        try {
            if (StringUtils2.isEmpty(urlstring)) {
                throw new ErrorException(new DownloadResult(DownloadResult.ERROR_URL_OR_PATH_IS_NULL));
            }

            openGetConnection(urlstring);
            connection.setInstanceFollowRedirects(false);
            connection.connect();
            checkCancelled();

            connection = handleRedirect(); // handle 302
            checkCancelled();
            if (connection == null) {
                throw new ErrorException(new DownloadResult(DownloadResult.ERROR_URL_OR_PATH_IS_ERROR));
            }

            contentLength = connection.getContentLength();
            logDebug("download -- left length" + contentLength);
            parseContentType(connection.getContentType());
            byte[] result = null;
            inputStream = connection.getInputStream();
            ByteArrayOutputStream bais =
                    new ByteArrayOutputStream();
            byte[] buffer = new byte[100];
            int len;
            // Reads up to 100 bytes at a time and stops at the first read that returns 0 or -1.
            while ((len = inputStream.read(buffer, 0, 100)) > 0) {
                bais.write(buffer, 0, len);
            }
            result = bais.toByteArray();
            success = true;
            return result;
        } catch (IOException e) {
            logDebug("download -- IOException " + e.getMessage());
            checkCancelled();
            throw new ErrorException(new DownloadResult(DownloadResult.ERROR_UNKNOW_ERROR));
        } catch (NullPointerException e) {
            logDebug("download -- NullPointerException " + e.getMessage());
            checkCancelled();
            throw new ErrorException(new DownloadResult(DownloadResult.ERROR_UNKNOW_ERROR));
        } catch (IllegalStateException e) {
            logDebug("download -- IllegalStateException " + e.getMessage());
            checkCancelled();
            throw new ErrorException(new DownloadResult(DownloadResult.ERROR_UNKNOW_ERROR));
        } finally {
            closeResources();
        }
    }

    /**
     * Splits a header such as "text/html; charset=UTF-8" into contentType "text/html" and charset
     * "UTF-8". A null header clears only contentType and leaves charset unchanged. A header that
     * MediaType cannot parse gives an empty type and a null charset.
     */
    public final void parseContentType(String contentTypeStr) {
        if (contentTypeStr == null) {
            contentType = "";
            return;
        }
        MediaType contentType = MediaType.parse(contentTypeStr);
        this.contentType = "";
        this.charset = null;
        if (contentType != null) {
            this.contentType = contentType.type() + '/' + contentType.subtype();
            if (contentType.charset() != null) {
                this.charset = contentType.charset().name();
            }
        }
    }

    public String getCharset() {
        return charset;
    }

    /**
     * Any exception from opening or configuring the connection, including SSL setup, is rethrown
     * as a bare IOException with no message or cause. doOutput is enabled only for POST.
     */
    public final HttpURLConnection createConnection(URL url, String method) throws IOException {
        HttpURLConnection connection;
        try {
            if (EnvConfig.isDaily()) {
                connection = openTrustAllConnection(url);
            } else {
                connection = openHttpConnection(url);
            }
            connection.setUseCaches(useCaches);

            connection.setRequestMethod(method);

            connection.setDoInput(true);
            if ("post".equalsIgnoreCase(method)) {
                connection.setDoOutput(true);
            }
        } catch (Exception e) {
            throw new IOException();
        }
        return connection;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getContentLength() {
        return contentLength;
    }

    public String getContentType() {
        return contentType;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Puts a dot before the file name in the same directory, so "/data/x/app.apk" becomes
     * "/data/x/.app.apk" and "app.apk" becomes ".app.apk".
     */
    public final String buildTempPath(String filePath) {
        int sepIndex = filePath.lastIndexOf(File.separatorChar);
        if (sepIndex < 0) {
            return '.' + filePath;
        } else {
            return filePath.substring(0, sepIndex) + File.separatorChar + '.' + filePath.substring(sepIndex + 1, filePath.length());
        }
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isUseCaches() {
        return useCaches;
    }

    public final void logDebug(String msg) {
        TLog.logd(TAG, msg);
    }

    /**
     * Copies the stream into tempFile in 1024-byte chunks. It checks for cancellation before each
     * read and reports the running total to the listener after each write, and it stops at the
     * first read that returns 0 or -1.
     */
    public final void readToFile(long fileSize) throws CancelException, IOException {
        downloadedSize = 0;
        byte[] buf = new byte[1024];
        for (; ; ) {
            checkCancelled();
            int numread = inputStream.read(buf);
            if (numread <= 0) {
                break;
            }
            tempFile.write(buf, 0, numread);

            downloadedSize += numread;
            if (listener != null) {
                listener.onDownloading(url, contentLength, downloadedSize);
            }
        }
    }

    /**
     * Thrown when the cancelled flag is seen; it carries no data.
     */
    public static class CancelException extends Exception {
    }

    /**
     * Carries the DownloadResult whose code names the failure.
     */
    public static class ErrorException extends Exception {

        public DownloadResult error;

        public ErrorException(DownloadResult error) {
            this.error = error;
        }
    }

}
