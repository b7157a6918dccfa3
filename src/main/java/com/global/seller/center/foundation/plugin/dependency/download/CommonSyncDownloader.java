/*
 * Fetches a URL synchronously over HttpURLConnection, either into a file or into a byte array.
 * Each call resets the per-download state, opens a GET with the configured timeouts and cache
 * flag, and connects with automatic redirects off. followRedirect then takes at most one redirect
 * hop and passes on Set-Cookie values, after which the length and content type are read and the
 * body is streamed. File downloads write to a dot-prefixed temp file beside the destination and
 * rename it only once the body is complete. Because the connection, stream, file and counters are
 * instance fields, one instance runs one download at a time, while cancel() may be called from
 * another thread.
 */
package com.global.seller.center.foundation.plugin.dependency.download;

import com.global.seller.center.middleware.log.LZDLogBase;

import app.seller.center.core.foundation.network.http.media.ContentTypeInfo;
import app.seller.center.core.foundation.network.util.NetFileUtils;
import app.seller.center.core.middleware.log.local.LocalLog;
import app.seller.center.core.middleware.report.ModuleLogger;
import com.zalnotra.android.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 从网络同步下载文件
 *
 */
public class CommonSyncDownloader {
    private static final String TAG = "CommonSyncDownloader";

    /**
     *  默认连接超时为10秒
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 10 * 1000 ;

    /**
     * 默认读取超时为10秒
     */
    public static final int DEFAULT_READ_TIMEOUT = 10 * 1000;

    /**
     * 取消异常，操作取消时抛出该异常
     */
    public static class CancelException extends Exception {
    }

    /**
     * 使用DownloadResult类，有错误时抛出该异常
     */
    public static class ErrorException extends Exception {
        /**
         * Carries the result code for this failure; callers read it and can get the matching text
         * through getMsg.
         */
        public DownloadResult error;

        public ErrorException(DownloadResult err) {
            error = err;
        }
    }

    /**
     * Read by initConnection each time a connection is built, so a new value applies only to later
     * connections, including the one made for a redirect.
     */
    private int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
    private int readTimeout = DEFAULT_READ_TIMEOUT;
    private boolean useCaches = true;
    /**
     * Set by each download call and passed back to the listener callbacks.
     */
    private String url;
    private DownloadListener listener;
    // 未完成的任务，先放到临时文件中。等下载完成后再重新命名
    private String path;
    /**
     * Open temp file, body stream and connection of the running download; closeResources closes
     * each one and sets it to null, so a second call skips it.
     */
    private RandomAccessFile tmpFile;
    private InputStream inputStream;
    private HttpURLConnection connection;
    /**
     * if is cancelled
     */
    private volatile boolean cancelled;
    /**
     * Taken from getContentLength, which gives -1 when the server states no length; listeners
     * receive that value unchanged.
     */
    private volatile long contentLength;
    private String contentType;
    private String charset;
    /**
     * Becomes true only after the rename succeeds or all bytes are read; a failed or cancelled
     * call leaves it false.
     */
    private boolean downloaded;

    /**
     * Volatile so getDownloadedSize can follow progress from another thread; only readBody
     * advances it, so downloadBytes leaves it at 0.
     */
    private volatile long downloadedSize;

    /**
     * 处理302重定向，跟随"Location"重新连接并带上Cookie
     *
     * @return HttpURLConnection ，没有遇到重定向时返回之前的链接。返回null表示错误
     */
    private HttpURLConnection followRedirect() {
        // Only 301, 302, 303, 307 and 308 are followed, and only one hop: the new connection's
        // status is not checked here. Any other non-2xx status disconnects and yields null. An
        // exception while reading the status or following the redirect disconnects and yields null.
        try {
            // A 2xx status, e.g. 200 (200 / 100 = 2), skips everything and returns the current
            // connection; 3xx, 4xx and 5xx fall through to the checks below.
            if (connection.getResponseCode() / 100 != 2) {
                // 检查是否是重定向
                int code = connection.getResponseCode();
                if (code == 301 || code == 302 || code == 303 || code == 307 || code == 308) {
                    // 重定向，从"Location" Header中重新获取新的URL
                    String newUrl = connection.getHeaderField("Location");
                    if (newUrl == null) {
                        return null;
                    }

                    // 简单的处理cookie
                    Map<String, List<String>> headerList = connection.getHeaderFields();
                    // The header map is read before the disconnect so the Set-Cookie values are
                    // still at hand for the new request.
                    connection.disconnect();
                    // Location is resolved against the current URL, so a relative value such as
                    // /files/a.zip keeps the original host; initConnection replaces the connection
                    // field, and this new connection is not told to stop following redirects, so
                    // it uses the HttpURLConnection default.
                    initConnection(new URL(connection.getURL(), newUrl).toString());

                    if (headerList != null) {
                        List<String> cookie = headerList.get("Set-Cookie");
                        if (cookie != null) {
                            StringBuilder cookieBuilder = new StringBuilder("");
                            // Whole Set-Cookie values, attributes included, are joined with ';',
                            // e.g. ["a=1; Path=/", "b=2"] gives "a=1; Path=/;b=2".
                            for (String str : cookie) {
                                //处理Set-Cookie
                                if ("".equals(cookieBuilder.toString())) {
                                    cookieBuilder = new StringBuilder(str);
                                } else {
                                    cookieBuilder.append(";");
                                    cookieBuilder.append(str);
                                }
                            }
                            // Must come before connect(), since request properties can no longer
                            // be set once the connection is made.
                            connection.setRequestProperty("Cookie", cookieBuilder.toString());
                        }
                    }

                    connection.connect();
                    return connection;
                } else {
                    // 状态码不为2xx且不是重定向
                    connection.disconnect();

                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        }

        return connection;
    }

    /**
     * 抛出取消异常，如果任务被取消了的话
     *
     * @throws CancelException 取消异常
     */
    private void checkCancelled() throws CancelException {
        if (cancelled) {
            throw new CancelException();
        }
    }

    /**
     * 关闭RandomAccessFile，InputStream，URLConnection
     */
    private void closeResources() {
        // All three closes share one try, so an exception from an earlier close skips the later
        // ones; exceptions are only printed, never rethrown.
        try {
            // 关闭FILE
            if (tmpFile != null) {
                tmpFile.close();
                tmpFile = null;
            }

            // InputStream
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }

            // URLConnection
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除临时文件
     */
    private void deleteTmpFile() {
        // 停止的时候删除临时文件
        if (path != null) {
            // Rebuilds the temp name from the current path with getTmpPath, the same rule download
            // used when it created the file.
            String tmbPath = getTmpPath(path);
            final File tmpFile = new File(tmbPath);

            if (tmpFile.exists()) {
                // 删除文件
                log("cancel -- tmpFile.delete " + tmpFile.delete());
            }
        }
    }

    /**
     * 解析contentType
     * 
     * @param contentType contentType
     */
    private void parseContentType(String contentType) {
        // A missing header gives an empty type and leaves charset as download reset it (an empty
        // string); a header that parses without a charset gives null, and one that fails to parse
        // gives an empty type and a null charset.
        if (contentType == null) {
            this.contentType = "";
            return;
        }

        ContentTypeInfo type = ContentTypeInfo.parse(contentType);

        this.contentType = "";
        charset = null;
        if (type != null) {
            // Only type and subtype are kept, joined by '/'; any other parameters are dropped.
            this.contentType = type.type() + "/" + type.subtype();

            if (type.charset() != null) {
                charset = type.charset().name();
            }
        }
    }

    /**
     *  使用缓存标志开启URL连接
     *
     * @param destinationURL 地址
     * @param method method
     * @return HttpURLConnection
     * @throws IOException IOException
     */
    private HttpURLConnection createConnection(URL destinationURL, String method)
        throws IOException {
        HttpURLConnection connection = null;

        try {
            connection = NetFileUtils.openConnection(destinationURL);

            // 设置是否使用缓存
            connection.setUseCaches(useCaches);
            connection.setRequestMethod(method);
            connection.setDoInput(true);

            // Only a POST enables output; the callers here always pass GET.
            if ("post".equalsIgnoreCase(method)) {
                connection.setDoOutput(true);
            }
        } catch (Exception ex) {
            // Any failure while opening or configuring, unchecked ones included, is rethrown as a
            // plain IOException without the cause.
            throw new IOException();
        }
        return connection;
    }

    /**
     * 获取临时路径
     * 
     * @param path 路径
     * @return 临时路径
     */
    private String getTmpPath(String path) {
        // Puts a dot before the last path segment, e.g. /data/dl/a.zip becomes /data/dl/.a.zip and
        // a bare a.zip becomes .a.zip.
        int separatorIndex = path.lastIndexOf(File.separatorChar);

        if (separatorIndex < 0) {
            return "." + path;
        }

        return path.substring(0, separatorIndex) + File.separatorChar + "."
            + path.substring(separatorIndex + 1, path.length());
    }

    // 打印日志的方法
    private void log(String message) {
        LocalLog.debug(TAG, message);
    }

    /**
     *
     * @param leftBytesToDownload left Bytes To Download
     * @throws CancelException CancelException
     * @throws IOException IOException
     */
    private void readBody(long leftBytesToDownload) throws CancelException, IOException {
        // The count restarts at 0, and a freshly opened RandomAccessFile has its pointer at 0, so
        // the body overwrites the file from the start.
        downloadedSize = 0;

        final byte[] bytes_ = new byte[1024];
        int downloadBytes = 0;

        while (true) {
            // The flag is checked before each 1024-byte read; a read that is blocked when cancel()
            // closes the stream can end in an exception instead, and download's catch blocks then
            // check the flag again.
            checkCancelled();
            downloadBytes = inputStream.read(bytes_);

            // read returns -1 at end of stream; a return of 0 is treated as the end too.
            if (downloadBytes <= 0) {
                break;
            }

            tmpFile.write(bytes_, 0, downloadBytes);
            downloadedSize += downloadBytes;

            if (listener != null) {
                // Called on the downloading thread after every chunk; contentLength may be -1
                // here.
                listener.onDownloading(url, contentLength, downloadedSize);
            }
        }
    }

    /**
     * 初始化链接,http为网络url
     *
     * @param url 地址
     * @throws IOException IOException
     */
    private void initConnection(String url) throws IOException {
        // A malformed address throws MalformedURLException, which is an IOException; the new
        // connection replaces the connection field that the callers use next.
        final URL destinationURL = new URL(url);
        connection = createConnection(destinationURL, "GET");
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connectTimeout);
    }

    /**
     * 创建临时文件并预设文件大小
     *
     * @param tmbPath temp path
     * @param leftBytesToDownload Bytes To Download
     * @throws ErrorException ErrorException
     * @throws IOException IOException
     */
    private void setUpTempFile(String tmbPath, long leftBytesToDownload) throws ErrorException,
        IOException {
        final File file = new File(tmbPath);
        // 文件不存在且不能创建时失败
        if (!file.exists()) {
            if (!NetFileUtils.createFile(tmbPath)) {
                throw new ErrorException(new DownloadResult(DownloadResult.ERROR_SAVE_FILE_ERROR));
            }
        }

        // Opened for read and write; an existing file keeps its old bytes until setLength changes
        // its size.
        tmpFile = new RandomAccessFile(tmbPath, "rw");

        // A length of 0 or -1 (unknown) truncates the file to empty, so no bytes from an earlier
        // attempt remain.
        if (leftBytesToDownload <= 0) {
            tmpFile.setLength(0);
            return;
        }

        try {
            // 预留空间
            tmpFile.setLength(leftBytesToDownload);
        } catch (IOException e) {
            // The temp file is deleted before the save error is thrown.
            log("setUpTempFile setLength failed ,del tmp file " + file.delete());
            throw new ErrorException(new DownloadResult(DownloadResult.ERROR_SAVE_FILE_ERROR));
        }
    }

    /**
     * 设置用缓存
     *
     * @param use use cache
     */
    public void setUseCaches(boolean use) {
        useCaches = use;
    }

    /**
     * cancel download task
     */
    public void cancel() {
        log("cancel -- begin ");
        // The flag is set before resources are closed, so that when the closing makes the
        // downloading thread fail, its catch blocks already see the cancellation and throw
        // CancelException.
        cancelled = true;

        // disconnect and release resources
        closeResources();

        // tmp file delete
        deleteTmpFile();
    }

    /**
     * 使用URL同步下载，目标文件可以使用文件引用
     *
     * @param url 地址
     * @param destination destination
     * @return true info
     * @throws CancelException 取消
     * @throws ErrorException 异常
     */
    public boolean downloadToFile(String url, File destination) throws CancelException,
        ErrorException {
        return download(url, destination.getAbsolutePath());
    }

    /**
     * 使用URL同步下载，目标文件可以使用文件路径
     *
     * @param url 地址
     * @param destinationPath 下载路径
     * @return true || false
     * @throws CancelException 取消
     * @throws ErrorException 异常
     */
    public boolean download(String url, String destinationPath)
        throws CancelException, ErrorException {
        log("download -- begin");

        // 初始化相关变量
        cancelled = false;
        downloadedSize = 0;
        contentLength = 0;
        contentType = "";
        charset = "";
        this.url = url;
        this.path = destinationPath;
        downloaded = false;

        try {
            // URL或路径为空时抛出异常
            if (StringUtil.isEmpty(url) || StringUtil.isEmpty(destinationPath)) {
                final DownloadResult errURL =
                    new DownloadResult(DownloadResult.ERROR_URL_OR_PATH_IS_NULL);
                throw new ErrorException(errURL);
            }

            initConnection(url);

            // Automatic redirects are off so that followRedirect sees the 3xx response itself and
            // can copy its cookies.
            connection.setInstanceFollowRedirects(false);
            connection.connect();

            checkCancelled();

            // 处理重定向
            connection = followRedirect();
            // A cancel during the redirect request is reported as CancelException before a null
            // connection could become a connect error.
            checkCancelled();

            if (connection == null) {
                throw new ErrorException(new DownloadResult(
                    DownloadResult.ERROR_CONNECT_ERROR));
            }

            contentLength = connection.getContentLength();
            log("download -- left length" + contentLength);

            parseContentType(connection.getContentType());
            inputStream = connection.getInputStream();
            final String tmpPath = getTmpPath(destinationPath);
            log("download -- tmpPath" + tmpPath);

            // 创建文件，准备读取Body, 并设置文件大小
            setUpTempFile(tmpPath, contentLength);

            // 读取Body
            readBody(contentLength);
            log("downloaded size" + downloadedSize);

            // 将临时文件重命名
            if (!NetFileUtils.renameFile(tmpPath, destinationPath, true)) {
                log("download -- renameFile ");
                throw new ErrorException(new DownloadResult(DownloadResult.ERROR_SAVE_FILE_ERROR));
            } else {
                downloaded = true;
                // 读取结束，通知监听
                if (listener != null) {
                    // This runs after the temp file is renamed to the destination. The last
                    // argument is always null.
                    listener.onFinish(url, path, contentLength, null);
                }
            }
        } catch (IOException e) {
            ModuleLogger.logError(LZDLogBase.Module.QAP, "download -- IOException ", e.getMessage());
            // Checked first so that an IOException caused by cancel() closing the stream or
            // connection comes out as CancelException rather than an IO error.
            checkCancelled();

            final DownloadResult errIO = new DownloadResult(DownloadResult.ERROR_IO_ERROR);
            throw new ErrorException(errIO);
        } catch (NullPointerException e) {
            // A null pointer, e.g. from a field that cancel() has already set to null, and an
            // illegal state are mapped the same way as an IOException.
            ModuleLogger.logError(LZDLogBase.Module.QAP, "download -- NullPointerException ", e.getMessage());
            checkCancelled();

            final DownloadResult errIO = new DownloadResult(DownloadResult.ERROR_IO_ERROR);
            throw new ErrorException(errIO);
        } catch (IllegalStateException e) {
            ModuleLogger.logError(LZDLogBase.Module.QAP, "download -- IllegalStateException ", e.getMessage());
            checkCancelled();

            final DownloadResult errIO = new DownloadResult(DownloadResult.ERROR_IO_ERROR);
            throw new ErrorException(errIO);
        } finally {
            // 关闭文件打开的对象
            closeResources();
        }

        // Failures always throw, so the method only ever returns true.
        return true;
    }

    /**
     * 使用URL同步下载，直接获取下载的byte
     *
     * @param url 地址
     * @return byte[]
     * @throws CancelException 取消
     * @throws ErrorException 异常
     */
    public byte[] downloadBytes(String url) throws CancelException, ErrorException {
        log("download -- begin");

        // 初始化相关变量
        cancelled = false;
        downloadedSize = 0;
        contentLength = 0;
        contentType = "";
        charset = "";
        this.url = url;
        // path is not reset here, so getPath still returns the destination of the last file
        // download.
        downloaded = false;

        byte[] result = null;

        try {
            // URL为空时抛出异常
            if (StringUtil.isEmpty(url)) {
                final DownloadResult errURL =
                    new DownloadResult(DownloadResult.ERROR_URL_OR_PATH_IS_NULL);
                throw new ErrorException(errURL);
            }

            initConnection(url);

            connection.setInstanceFollowRedirects(false);
            connection.connect();

            checkCancelled();

            // 处理重定向
            connection = followRedirect();
            checkCancelled();

            if (connection == null) {
                throw new ErrorException(new DownloadResult(
                    DownloadResult.ERROR_CONNECT_ERROR));
            }

            contentLength = connection.getContentLength();
            log("download -- left length" + contentLength);

            parseContentType(connection.getContentType());
            // The body is kept in memory; no temp file is made and the listener is never called.
            inputStream = connection.getInputStream();

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Copies in 100-byte chunks until read returns -1; the loop has no cancel check, so
            // cancel() takes effect only by closing the stream, which the catch blocks then report
            // as CancelException.
            byte[] buffer = new byte[100];
            int bytesRead = -1;
            while((bytesRead = inputStream.read(buffer, 0, buffer.length)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            result = outputStream.toByteArray();
            downloaded = true;
        } catch (IOException e) {
            log("download -- IOException " + e.getMessage());
            checkCancelled();

            final DownloadResult errIO = new DownloadResult(DownloadResult.ERROR_IO_ERROR);
            throw new ErrorException(errIO);
        } catch (NullPointerException e) {
            log("download -- NullPointerException " + e.getMessage());
            checkCancelled();

            final DownloadResult errIO = new DownloadResult(DownloadResult.ERROR_IO_ERROR);
            throw new ErrorException(errIO);
        } catch (IllegalStateException e) {
            log("download -- IllegalStateException " + e.getMessage());
            checkCancelled();

            final DownloadResult errIO = new DownloadResult(DownloadResult.ERROR_IO_ERROR);
            throw new ErrorException(errIO);
        } finally {
            // 关闭文件打开的对象
            closeResources();
        }

        return result;
    }

    /**
     * 获取字符集
     *
     * @return String
     */
    public String getCharset() {
        // Empty before a response is parsed or when no Content-Type header came, null when the
        // header carried no charset, otherwise the charset name.
        return charset;
    }

    /**
     * 获取已下载大小
     *
     * @return 已下载大小
     */
    public long getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * 获取文件大小
     *
     * @return 文件大小
     */
    public long getContentLength() {
        return contentLength;
    }

    /**
     * 获取ContentType
     *
     * @return contentType
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * 获取路径
     *
     * @return 路径
     */
    public String getPath() {
        return path;
    }

    /**
     * 获取地址
     *
     * @return 地址
     */
    public String getUrl() {
        return url;
    }

    /**
     * 是否下载完毕
     *
     * @return 是否下载完毕
     */
    public boolean isDownloaded() {
        return downloaded;
    }

    /**
     * 是否使用缓存
     *
     * @return 是否使用缓存
     */
    public boolean isUseCaches() {
        return useCaches;
    }

    /**
     * 设置连接超时时间
     *
     * @param connTime 超时时间
     */
    public void setConnectTimeout(int connTime) {
        connectTimeout = connTime;
    }

    /**
     * 设置监听
     *
     * @param listener 监听
     */
    public void setListener(DownloadListener listener) {
        // onDownloading fires after each chunk of a file download and onFinish after the rename,
        // both on the thread running download.
        this.listener = listener;
    }

    /**
     * 设置读取数据超时
     *
     * @param readTime 获取数据超时
     */
    public void setReadTimeout(int readTime) {
        readTimeout = readTime;
    }
}
