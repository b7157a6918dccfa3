/*
 * Downloads a URL into a local file, choosing between a resumable path and a single-pass path from
 * how the server answers a ranged request. downloadWithResume opens a connection asking for bytes
 * from 0. A 206 reply hands that open connection to a DownloadTask, which can reconnect partway
 * through, while any other 2xx reply is streamed once by downloadFull. openOrCreateFile creates
 * the target file and its directories and sets its size, and getHeaders and logHeaders walk the
 * response headers in debug builds. Both download overloads lead into downloadWithResume.
 */
package downloader;

import androidx.annotation.Nullable;

import app.context.AppContext2;

import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.net.download.DownloadListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description 文件下载
 */
public class FileDownloader {
    public static String TAG = "Downloader";

    public static String toHttpUrl(String url) {
        if (StringUtils2.isNotEmpty(url)) {
            if (StringUtils2.startsWith(url, "https://")) { // 替换https为http
                new StringBuilder().append("net- url:").append(url);
                url = url.replaceFirst("https://", "http://");
            }
        }
        return url;
    }

    /**
     * 打开或者创建文件并设置文件大小
     *
     * @param filePath
     * @param size     file size
     * @return
     * @throws IOException
     */
    public static RandomAccessFile openOrCreateFile(String filePath, long size) throws IOException {
        // Creates missing parent directories and the file, then opens it read-write. A negative
        // size, such as the -1 of an unknown content length, leaves the length unchanged; any
        // other size truncates or extends the file to exactly that length.
        RandomAccessFile raf = null;
        File not = new File(filePath);
        if (!not.exists()) {
            if (not.getParentFile() != null) {
                not.getParentFile().mkdirs();//create dir
            }
            not.createNewFile();
        }
        // Checked again so that a failed create shows up as an IOException naming the path.
        if (not.exists()) {
            raf = new RandomAccessFile(filePath, "rw");
            if (size >= 0) {
                raf.setLength(size);//设置文件大小
            }
        } else {
            throw new IOException("fail to create file{" + filePath + "}");
        }
        return raf;
    }


    /**
     * 下载文件 , 用于后续分段下载支持
     *
     * @param url
     * @param path
     * @throws IOException
     */
    public static void download(String url, String path) throws IOException {
        // Same as the three-argument form with no listener.
        download(url, path, null);
    }

    /**
     * 下载文件
     *
     * @param url
     * @param path
     * @param listener
     * @throws IOException
     */
    public static void download(String url, String path, @Nullable DownloadListener listener) throws IOException {
        downloadWithResume(url, path, listener);
    }

    /**
     * full download.无法支持中断续连
     *
     * @param urlConn
     * @param filePath
     * @param listener
     * @throws IOException
     */
    public static void downloadFull(HttpURLConnection urlConn, String filePath,
                                    @Nullable DownloadListener listener) throws IOException {
        // Streams the whole body from offset 0 in 4 KB chunks with no retry. totalBytes is the
        // reported content length, which is -1 when the server sends none.
        int nread;
        byte[] buff = new byte[1024 * 4];

        long totalBytes = urlConn.getContentLength();
        long downloadedBytes = 0;
        int lastProgress = 0;

        RandomAccessFile fileAccessI = openOrCreateFile(filePath, totalBytes);
        BufferedInputStream bis =
                new BufferedInputStream(urlConn.getInputStream());
        fileAccessI.seek(0);
        try {
            while ((nread = bis.read(buff)) != -1) {
                fileAccessI.write(buff, 0, nread);
                downloadedBytes = downloadedBytes + nread;
                if (listener != null) {
                    //notify progress
                    if (lastProgress != (int) ((downloadedBytes * 10) / totalBytes)) {
                        lastProgress = (int) ((downloadedBytes * 10) / totalBytes);
                        listener.onDownloading(urlConn.getURL().getPath(), totalBytes, downloadedBytes);
                    }
                }
            }
        } finally {
            // Disconnects and closes the file even when a read throws; the exception still
            // propagates and onFinish is skipped.
            if (urlConn != null) {
                urlConn.disconnect();
            }
            fileAccessI.close();
        }
        // onFinish fires when the length was unknown (negative) or every announced byte arrived;
        // otherwise the method returns without calling the listener.
        if (totalBytes < 0 || downloadedBytes == totalBytes) {
            if (listener != null) {
                listener.onFinish(urlConn.getURL().getPath(), filePath, downloadedBytes, null);
            }
        }
    }

    /**
     * 获取response header
     *
     * @return
     */
    public static Map<String, String> getHeaders(HttpURLConnection connection) {
        // Walks header indexes from 0 until getHeaderField returns null. Index 0 is usually the
        // status line with a null key, so the map can hold a null key. LinkedHashMap keeps the
        // server's order, and a repeated key keeps only its last value.
        Map<String, String> headers = new LinkedHashMap<String, String>();
        String value;
        int i = 0;
        do {
            value = connection.getHeaderField(i);
            if (value == null)
                break;
            headers.put(connection.getHeaderFieldKey(i), value);
            i = i + 1;
        } while (true);
        return headers;
    }

    /**
     * debug 用于打印响应头.
     *
     * @param connection
     */
    public static void logHeaders(HttpURLConnection connection) {
        // Formats each header as key:value, or as the value alone when the key is null.
        Map<String, String> headers = getHeaders(connection);
        String key = "";
        String value = "";
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            key = entry.getKey() != null ? entry.getKey() + ":" : "";
            value = entry.getValue();
            new StringBuilder().append(key).append(value);
        }
    }

    /**
     * download data support resume.基于http Range来做的中断续连,这里并非一个完整支持中断续连协议
     *
     * @param url
     * @param path
     * @param listener
     * @throws IOException
     */
    public static void downloadWithResume(String url, String path, @Nullable DownloadListener listener) throws IOException {
        // The Range header from byte 0 tests for range support. A 206 reply means ranges are
        // honoured, so the same open connection and its content length go to a DownloadTask that
        // can resume after read errors.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("RANGE", "bytes=0-");
        connection.connect();
        // Headers are logged only in debug builds.
        if (AppContext2.isDebug()) {
            logHeaders(connection);
        }
        new StringBuilder().append("connect=").append(connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL);
        if (connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
            //下载支持Range
            RandomAccessFile file = openOrCreateFile(path, connection.getContentLength());
            DownloadTask downloadTask = new DownloadTask(url, path, file, connection.getContentLength(), listener);
            downloadTask.start(connection);
        } else if (connection.getResponseCode() / 100 == 2) {
            //下载不需要支持中断续连
            downloadFull(connection, path, listener);
        } else {
            // A non-2xx reply disconnects and is raised as an IOException carrying the server's
            // status message.
            String message = connection.getResponseMessage();
            connection.disconnect();
            throw new IOException(message);
        }
    }

}
