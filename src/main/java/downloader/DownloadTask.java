/*
 * Writes one HTTP response body into a RandomAccessFile at a given offset, reopening a ranged
 * connection from the last written byte when a read fails. start tells the listener the download
 * has begun and calls downloadFrom at offset 0. downloadFrom counts attempts in retryCount,
 * streams 4 KB chunks into the file, adds to downloadedBytes and calls notifyProgress, which
 * notifies only when the progress step, counted in tenths, changes. The counters are never reset,
 * so a reused instance keeps its earlier retry count and byte total.
 */
package downloader;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.net.download.DownloadListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {

    public String url;
    public String path;
    public RandomAccessFile file;
    /**
     * Expected total size in bytes; it is the divisor for progress and the bound that decides
     * whether a failed read can resume.
     */
    public long totalLength = -1;
    /**
     * Running byte total across all attempts; it is also the offset a reconnect asks for.
     */
    public long downloadedBytes = 0;
    /**
     * Last reported progress in tenths (0 to 10), so the listener is called only when this value
     * changes.
     */
    public int lastProgress = 0;
    public DownloadListener listener;

    /**
     * Number of calls allowed, counting the first call and every reconnect, before downloadFrom
     * fails with an IOException.
     */
    public int maxRetries = 20;
    public int retryCount = 0;

    public DownloadTask(String url, String path, RandomAccessFile file, long totalLength, DownloadListener listener) {
        this.url = url;
        this.path = path;
        this.file = file;
        this.totalLength = totalLength;
        this.listener = listener;
    }

    /**
     * Each call counts as one attempt, including the recursive reconnect; with maxRetries 20 the
     * 21st call throws before opening anything. A null connection means a reconnect: a new request
     * asks for bytes from pos on, for example bytes=4096- after 4096 bytes have been written.
     */
    public void downloadFrom(HttpURLConnection urlConn, long pos) throws IOException {
        retryCount++;
        if (retryCount > maxRetries) {
            throw new IOException("超过最大尝试次数");
        }
        int nread = 0;
        byte[] buff = new byte[1024 * 4];
        if (urlConn == null) {
            urlConn = (HttpURLConnection) new URL(url).openConnection();
            urlConn.setRequestProperty("RANGE", "bytes=" + pos + "-");
            urlConn.connect();
        }
        // Any status outside 2xx disconnects and fails with the server's message, so a 200 or a
        // 206 reply both go on to be read.
        if (urlConn.getResponseCode() / 100 != 2) {
            String message = urlConn.getResponseMessage();
            urlConn.disconnect();
            throw new IOException(message);
        }
        BufferedInputStream bis =
                new BufferedInputStream(urlConn.getInputStream());
        // Writing starts at pos, so the bytes of a ranged reply land at the matching file offset.
        file.seek(pos);
        try {
            while ((nread = bis.read(buff)) != -1) {
                file.write(buff, 0, nread);
                downloadedBytes = downloadedBytes + nread;
                notifyProgress(downloadedBytes, totalLength);
            }
            if (listener != null) {
                listener.onFinish(url, path, downloadedBytes, null);
            }
        } catch (Exception ex) {
            new StringBuilder().append("").append(ex.getMessage());
            //读取异常时,从已下载位置断线重连
            new StringBuilder().append("断线重连: from: ").append(downloadedBytes);
            // Reconnects only when a read on this attempt returned data and the file is still
            // short; with totalLength 10000 and 6000 bytes written this calls downloadFrom(null,
            // 6000). Otherwise the caught exception is rethrown.
            if (nread > 0 && downloadedBytes < totalLength) {
                downloadFrom(null, downloadedBytes);
            } else {
                throw ex; // 无法重连
            }
        } finally {
            // This also runs after a nested reconnect returns, so each level disconnects its own
            // connection and closes the file.
            if (urlConn != null) {
                urlConn.disconnect();
            }
            if (file != null) {
                file.close();
            }
        }
    }

    /**
     * Progress uses integer division in tenths: 2500 of 10000 bytes gives step 2, and the listener
     * hears about it only if the last step was different.
     */
    public void notifyProgress(long downloadedBytes, long totalBytes) throws IOException {
        if (listener != null) {
            //notify progress
            if (lastProgress != (int) ((downloadedBytes * 10) / totalBytes)) {
                lastProgress = (int) ((downloadedBytes * 10) / totalBytes);
                listener.onDownloading(url, totalBytes, downloadedBytes);
            }
        }
    }

    /**
     * Reports the start and partial-download support to the listener, then reads from offset 0 on
     * the given connection; a null connection makes downloadFrom open its own.
     */
    public void start(@Nullable HttpURLConnection urlConn) throws IOException {
        if (listener != null) {
            listener.onDownloadStart(url, path);
            listener.onSupportPartialDownload();
        }
        downloadFrom(urlConn, 0);
    }

}
