/*
 * Downloads one URL synchronously over HttpURLConnection, either into a file or into a byte array.
 * Each download resets the instance fields, opens a GET with automatic redirects off, follows at
 * most one redirect by hand and then reads the body. File downloads stream into a dot-prefixed
 * temp file beside the target and rename it onto the target only when reading ends. Failures
 * surface as ErrorException carrying a DownloadResult code. cancel() on another thread sets a
 * volatile flag and closes the streams, so a blocked read fails and the catch blocks turn that
 * failure into CancelException.
 */
package com.global.seller.center.image.preview;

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

import okhttp3.MediaType;

import org.apache.http.conn.ssl.SSLSocketFactory;

import com.global.seller.center.foundation.platform.upgrade.DelegatingTrustManager;

public class CommonSyncDownloader {

    public InputStream inputStream;
    public RandomAccessFile randomAccessFile;
    public HttpURLConnection connection;
    public DownloadListener listener;
    public String filePath;
    /**
     * These three are volatile because cancel() and progress readers run on other threads than the
     * download.
     */
    public volatile long downloadedSize;
    public volatile long totalSize;
    public volatile boolean cancelled;
    public String contentType;
    public String charset;
    public String url;
    public boolean finished;
    /**
     * Timeouts are in milliseconds, 10 s by default, and are copied onto the connection only in
     * createRequest.
     */
    public int connectTimeout = 10 * 1000;
    public int readTimeout = 10 * 1000;
    /**
     * Applied per connection in openRequest.
     */
    public boolean useCaches = true;


    /**
     * Builds a fresh instance per call, so static downloads never share state; the times are
     * milliseconds.
     */
    public static byte[] downloadBytes(String url, int connTime, int readTime) throws CancelException, ErrorException {
        CommonSyncDownloader loader = new CommonSyncDownloader();
        loader.setConnectTimeout(connTime);
        loader.setReadTimeout3(readTime);
        return loader.downloadToBytes(url);
    }

    /**
     * Uses the default 10 s timeouts and caching, with no listener.
     */
    public static boolean downloadFile(String url, String targetPath) throws CancelException, ErrorException {
        CommonSyncDownloader loader = new CommonSyncDownloader();
        return loader.downloadFileToPath(url, targetPath);
    }

    public static boolean downloadFileWithTimeouts(String url, String targetPath, int connTimeout, int readTimeout) throws CancelException, ErrorException {
        CommonSyncDownloader loader = new CommonSyncDownloader();
        loader.setConnectTimeout(connTimeout);
        loader.setReadTimeout3(readTimeout);
        return loader.downloadFileToPath(url, targetPath);
    }

    /**
     * Replaces the connection field, so the timeout setters must run before a download starts to
     * take effect.
     */
    public final void createRequest(String url) throws IOException {
        URL url2 = new URL(url);
        connection = openRequest(url2, "GET");
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connectTimeout);

    }

    public final void log(String log) {
        TLog.logd("CommonSyncDownloader", log);
    }

    /**
     * Preallocates the temp file only when the length is known (> 0). A content length of -1
     * empties the file instead. Failure to create or resize gives code 5, and a failed resize
     * deletes the file first.
     */
    public final void setUpTempFile(String tempPath, long tempSize) throws ErrorException, IOException {
        long size = tempSize;
        File file = new File(tempPath);
        if (!file.exists() && !FileTools.createFile(tempPath)) {
            throw new ErrorException(new DownloadResult(5));
        }
        // The file is opened for writing at offset 0; the setLength calls below fix its length so
        // leftover content past that length is dropped.
        this.randomAccessFile = new RandomAccessFile(tempPath, "rw");
        if (size > 0) {
            // 设置文件大小
            try {
                randomAccessFile.setLength(size);
            } catch (IOException e) {
                // 出现异常 删除文件
                boolean deleteResult = file.delete();
                log("setUpTempFile setLength failed ,del tmp file " + deleteResult);
                throw new ErrorException(new DownloadResult(5));
            }
        } else {
            randomAccessFile.setLength(0);
        }
    }

    public void cancel() {
        log("cancel -- begin ");
        // The flag is set before the streams are closed, so when the download thread's read fails
        // its catch block already sees cancelled and throws CancelException rather than code 6.
        cancelled = true;
        closeStreams();
        deleteTmpFile();
    }

    public final void checkCancelled() throws CancelException {
        if (cancelled) {
            throw new CancelException();
        }
    }

    /**
     * Each resource is closed in its own try so one failure still lets the others close, and
     * fields are nulled so a second call from cancel and finally does nothing.
     */
    public final void closeStreams() {
        try {
            if (randomAccessFile != null) {
                randomAccessFile.close();
                randomAccessFile = null;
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

    public final void deleteTmpFile() {
        // Acts only when downloadFileToPath has recorded a target path; the temp name comes from
        // getTmpPath.
        if (this.filePath != null) {
            String tmpPath = getTmpPath(this.filePath);
            File tmpFile = new File(tmpPath);
            if (tmpFile.exists()) {
                boolean deleteResult = tmpFile.delete();
                log("cancel -- tmpFile.delete " + deleteResult);
            }
        }
    }

    public boolean downloadFileTo(String url, File target) throws CancelException, ErrorException {
        return this.downloadFileToPath(url, target.getAbsolutePath());
    }

    public boolean downloadFileToPath(String url, String targetPath) throws CancelException,
            ErrorException {
        log("download -- begin download " + url + " path = " + targetPath);
        // Clearing the flag here means a cancel() issued before this call begins has no effect on
        // it.
        this.cancelled = false;
        this.downloadedSize = 0L;
        this.totalSize = 0L;
        this.contentType = "";
        this.charset = "";
        this.url = url;
        this.filePath = targetPath;
        this.finished = false;
        TrafficStats.getThreadStatsTag();
        try {
            // Code 3 is raised inside the try but is not one of the caught types, so it propagates
            // while finally still closes the streams; codes 4 and 5 take the same path.
            if (StringUtils2.isEmpty(url) || StringUtils2.isEmpty(targetPath)) {
                throw new ErrorException(new DownloadResult(3));
            }

            createRequest(url);
            // Automatic redirects are off so that followRedirect can carry Set-Cookie from a
            // redirect into the next request.
            connection.setInstanceFollowRedirects(false);
            connection.connect();
            // Cancellation is checked after each blocking network step so a cancelled download
            // stops before reading the body.
            checkCancelled();
            connection = followRedirect();
            checkCancelled();
            if (connection == null) {
                throw new ErrorException(new DownloadResult(4));
            }
            // getContentLength gives -1 when the length is unknown; totalSize then stays -1 for
            // the listener, and setUpTempFile empties the temp file instead of preallocating it.
            this.totalSize = connection.getContentLength();
            log("download -- left length" + totalSize);
            parseContentType(connection.getContentType());
            this.inputStream = this.connection.getInputStream();
            String tempFilePath = getTmpPath(targetPath);
            log("download -- tmpPath" + tempFilePath);

            setUpTempFile(tempFilePath, totalSize);
            writeData(totalSize);
            log("downloaded size" + this.downloadedSize);
            // The body is written to the temp file first, so targetPath only receives complete
            // data; a failed rename raises code 5.
            boolean success = FileTools.renameFile(tempFilePath, targetPath, true);
            if (!success) {
                log("download -- renameFile ");
                throw new ErrorException(new DownloadResult(5));
            }
            this.finished = true;
            if (listener != null) {
                listener.onFinish(url, this.filePath, this.totalSize, null);
            }
        } catch (IOException e) {
            // I/O, null-pointer and illegal-state failures become CancelException if cancel() was
            // called, since closed streams make reads fail, and code 6 otherwise.
            TLog.loge("CommonSyncDownloader", "download -- IOException ", e);
            checkCancelled();
            throw new ErrorException(new DownloadResult(6));
        } catch (NullPointerException e) {
            TLog.loge("CommonSyncDownloader", "download -- NullPointerException ", e);
            checkCancelled();
            throw new ErrorException(new DownloadResult(6));
        } catch (IllegalStateException e) {
            TLog.loge("CommonSyncDownloader", "download -- IllegalStateException ", e);
            checkCancelled();
            throw new ErrorException(new DownloadResult(6));
        } finally {
            closeStreams();
        }
        // All failures leave by exception, so this method never returns false.
        return true;
    }

    /**
     * Uses the same request, redirect and error handling as downloadFileToPath but keeps the body
     * in memory. It leaves filePath alone, never calls the listener and leaves downloadedSize at
     * 0.
     */
    public byte[] downloadToBytes(String url) throws CancelException, ErrorException {
        log("download -- begin download " + url);
        this.cancelled = false;
        this.downloadedSize = 0L;
        this.totalSize = 0L;
        this.contentType = "";
        this.charset = "";
        this.url = url;
        this.finished = false;

        byte[] bytes = null;
        try {
            if (StringUtils2.isEmpty(url)) {
                throw new ErrorException(new DownloadResult(3));
            }
            createRequest(url);
            connection.setInstanceFollowRedirects(false);
            connection.connect();
            checkCancelled();
            connection = followRedirect();
            checkCancelled();
            if (connection == null) {
                throw new ErrorException(new DownloadResult(4));
            }
            this.totalSize = connection.getContentLength();
            log("download -- left length" + totalSize);
            parseContentType(connection.getContentType());
            this.inputStream = this.connection.getInputStream();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[100];
            int len;
            // Reads 100 bytes at a time until read returns -1 at end of stream; no cancel check
            // runs inside this loop, so cancellation shows up only through a failed read.
            while ((len = inputStream.read(buffer, 0, 100)) > 0) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            bytes = byteArrayOutputStream.toByteArray();

            this.finished = true;
        } catch (IOException e) {
            log("download -- IOException " + e.getMessage());
            checkCancelled();
            throw new ErrorException(new DownloadResult(6));
        } catch (NullPointerException e) {
            log("download -- NullPointerException " + e.getMessage());
            checkCancelled();
            throw new ErrorException(new DownloadResult(6));
        } catch (IllegalStateException e) {
            log("download -- IllegalStateException " + e.getMessage());
            checkCancelled();
            throw new ErrorException(new DownloadResult(6));
        } finally {
            closeStreams();
        }
        return bytes;
    }

    /**
     * Cancellation is checked before every 1 KB read, and the listener hears about each chunk with
     * the running total and totalSize, which may be -1.
     */
    public final void writeData(long size) throws CancelException, IOException {
        this.downloadedSize = 0L;
        int bufferLen = 1024;
        byte buffer[] = new byte[bufferLen];
        int readLen;
        while (true) {
            checkCancelled();
            readLen = inputStream.read(buffer);
            if (readLen <= 0) {
                break;
            }
            randomAccessFile.write(buffer, 0, readLen);
            downloadedSize += readLen;
            if (listener != null) {
                listener.onDownloading(url, totalSize, this.downloadedSize);
            }
        }
    }

    /**
     * Keeps the temp file in the target's directory with a leading dot: "/a/b/pic.jpg" gives
     * "/a/b/.pic.jpg", and a bare "pic.jpg" gives ".pic.jpg".
     */
    public final String getTmpPath(String targetPath) {
        int pathLen = targetPath.lastIndexOf(File.separatorChar);
        String tmpPath;
        if (pathLen < 0) {
            tmpPath = "." + targetPath;
        } else {
            tmpPath = targetPath.substring(0, pathLen) + File.separatorChar + "."
                    + targetPath.substring(pathLen + 1, targetPath.length());
        }
        return tmpPath;
    }

    /**
     * Returns the connection for any 2xx status. Only a single 301, 302, 303, 307 or 308 hop is
     * followed; any other status, or an exception, disconnects and returns null, which callers map
     * to code 4.
     */
    public final HttpURLConnection followRedirect() {
        try {
            // Any status from 200 to 299 divides to 2 and counts as success.
            if (this.connection.getResponseCode() / 100 == 2) {
                return connection;
            }
            int code = this.connection.getResponseCode();
            if (code == 301 || code == 302 || code == 303 || code == 307 || code == 308) {
                String newUrl = this.connection.getHeaderField("Location");
                if (newUrl == null) {
                    return null;
                }
                // Headers are read before disconnect, and the new URL is built from the old
                // connection before createRequest replaces the field.
                Map<String, List<String>> headerMap = this.connection.getHeaderFields();
                connection.disconnect();
                // A relative Location such as "/b" is resolved against the old URL's scheme and
                // host. The new request reuses the current timeouts and caching setting.
                this.createRequest(new URL(connection.getURL(), newUrl).toString());
                if (headerMap != null) {
                    List<String> cookies = headerMap.get("Set-Cookie");
                    if (cookies != null) {
                        StringBuilder cookie = new StringBuilder("");
                        for (String s : cookies) {
                            // The name=value part of each Set-Cookie value is joined with ";", for
                            // example ["a=1; Path=/", "b=2"] gives "a=1;b=2".
                            s = s.split(";", 2)[0].trim();
                            if ("".equals(cookie.toString())) {
                                cookie = new StringBuilder(s);
                            } else {
                                cookie.append(";");
                                cookie.append(s);
                            }
                        }
                        this.connection.setRequestProperty("Cookie", cookie.toString());
                    }
                }
                // The second response goes back without a status check, so a further redirect is
                // not followed here.
                connection.connect();
                return connection;
            } else {
                connection.disconnect();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Disconnects whichever connection the field holds at the moment of failure, old or
            // new.
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    public final void parseContentType(String contentType) {
        // With a null header, charset keeps the value set by the caller's reset.
        if (contentType == null) {
            this.contentType = "";
            return;
        }
        // For "text/html; charset=utf-8" this yields contentType "text/html" and charset "UTF-8";
        // an unparseable header gives "" and a null charset.
        MediaType mediaType = MediaType.parse(contentType);
        this.contentType = "";
        this.charset = null;
        if (mediaType != null) {
            this.contentType = mediaType.type() + "/" + mediaType.subtype();
            if (mediaType.charset() != null) {
                this.charset = mediaType.charset().name();
            }
        }
    }

    public final HttpURLConnection openRequest(URL url, String method) throws IOException {
        HttpURLConnection request;
        try {
            // The daily environment uses openTrustAllConnection; all others use openConnection.
            if (EnvConfig.isDaily()) {
                request = openTrustAllConnection(url);
            } else {
                request = openConnection(url);
            }
            request.setUseCaches(this.useCaches);
            request.setRequestMethod(method);
            request.setDoInput(true);
            if ("post".equalsIgnoreCase(method)) {
                request.setDoOutput(true);
            }
        } catch (Exception e) {
            // Any setup failure becomes a bare IOException, which the download methods report as
            // code 6.
            throw new IOException();
        }
        return request;
    }

    public static HttpURLConnection openConnection(URL url) throws Exception {
        HttpURLConnection connection;
        if ("https".equals(url.getProtocol())) {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // HTTPS requests use a TLS context built on DelegatingTrustManager together with strict
            // hostname verification.
            sslContext.init(null, new TrustManager[]{new DelegatingTrustManager()}, null);

            HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
            httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            httpsConnection.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            connection = httpsConnection;
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }

        // This changes only the default for connections opened later; openRequest then sets this
        // connection's own caching from useCaches.
        connection.setDefaultUseCaches(false);
        return connection;
    }

    public static HttpURLConnection openTrustAllConnection(URL url) throws Exception {
        HttpURLConnection connection;
        if ("https".equals(url.getProtocol())) {
            // Keeps the platform's default socket factory and sets only strict hostname
            // verification; default caching is not changed.
            HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
            httpsConnection.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            connection = httpsConnection;
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }
        return connection;
    }

    public long getDownloadedSize() {
        return this.downloadedSize;
    }

    public String getCharset() {
        return this.charset;
    }


    public long getTotalSize() {
        return this.totalSize;
    }

    public String getContentType() {
        return this.contentType;
    }


    public String getFilePath() {
        return filePath;
    }


    public String getUrl() {
        return url;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public static class CancelException extends Exception {
    }

    public static class ErrorException extends Exception {
        /**
         * The carried result's code indexes the message table in DownloadResult.
         */
        public DownloadResult error;

        public ErrorException(DownloadResult error) {
            this.error = error;
        }

    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * Read timeout in milliseconds, used by the next createRequest.
     */
    public void setReadTimeout3(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public boolean isUseCaches() {
        return useCaches;
    }

    public void setUseCaches(boolean useCaches) {
        this.useCaches = useCaches;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
