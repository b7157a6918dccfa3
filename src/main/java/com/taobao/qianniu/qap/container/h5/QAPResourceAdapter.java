/*
 * Serves local H5 resources of a QAP app to both the system WebView and the UC WebView. Each
 * request first checks an in-memory ResourceCache keyed by URL, then asks QAPPackageManager for
 * the app's local file. On a file hit it reads the whole file and picks the MIME type from the
 * URL's extension. It caches the bytes and returns a response with a wildcard
 * Access-Control-Allow-Origin header. Both WebView paths share the one cache, so a resource read
 * for one type is served from memory to the other. refresh and putCache have empty bodies, and
 * getCache always returns null.
 */
package com.taobao.qianniu.qap.container.h5;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.taobao.qianniu.qap.adapter.IQAPWebResourceAdapter;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;
import com.uc.webview.export.WebView;

import lib.qap.runtime.core.container.cache.ResourceCache;
import lib.qap.runtime.core.utils.CloseUtils;
import lib.qap.runtime.core.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class QAPResourceAdapter implements IQAPWebResourceAdapter {

    private static final String TAG = "QAPResourceAdapter";

    public static final String UTF_8_ENCODING = "UTF-8";

    /**
     * 默认缓存16Mb的资源=1024*1024*16
     */
    public ResourceCache cache = new ResourceCache(1024 * 1024 * 16);

    /**
     * Returns null on a miss; on a hit builds a framework response from the entry's MIME type,
     * encoding and data, adding the same cross-origin header as a file read.
     */
    private WebResourceResponse loadFromCache(String url) {
        ResourceCache.Entry resource = cache.get(url);
        if (resource != null) {
            LogUtil.info(TAG, "hit cache:" + url);
            WebResourceResponse response = new
                    WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.getData());
            response.setResponseHeaders(new HashMap<String, String>() {
                {put("Access-Control-Allow-Origin", "*");}
            });
            return response;
        }
        return null;
    }

    /**
     * Same lookup as loadFromCache, but builds UC's WebResourceResponse type instead.
     */
    private com.uc.webview.export.WebResourceResponse loadUCFromCache(String url) {
        ResourceCache.Entry resource = cache.get(url);
        if (resource != null) {
            LogUtil.info(TAG, "hit cache:" + url);
            com.uc.webview.export.WebResourceResponse response =
                    new com.uc.webview.export.WebResourceResponse(
                            resource.getMimeType(), resource.getEncoding(), resource.getData());
            response.setResponseHeaders(new HashMap<String, String>() {
                {put("Access-Control-Allow-Origin", "*");}
            });
            return response;
        }
        return null;
    }

    /**
     * Sizes the buffer from available() and does a single read; if that read returns fewer bytes
     * than expected, an empty array is returned instead. Example: available 100 and read 100 gives
     * the 100-byte buffer, but read 60 gives a zero-length array.
     */
    private byte[] readFully(InputStream input) throws IOException {
        int available = input.available();
        byte[] buffer = new byte[available];
        return input.read(buffer) != available ? new byte[0] : buffer;
    }

    @Override
    public String getCache(String url) {
        return null;
    }

    @Override
    public WebResourceResponse getResource(QAPApp app, String url) {
        // The cache is checked before the app is looked at, so a cached URL is served even when
        // app is null.
        WebResourceResponse response = loadFromCache(url);
        if (response != null) {
            return response;
        }
        if (app != null) {
            File resourceFile = QAPPackageManager.getInstance().getLocalH5ResourceWithDefault(app, Uri.parse(url));
            if (resourceFile != null) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(resourceFile);
                    //读取资源
                    byte[] buffer = readFully(fis);
                    // The extension comes from the URL, not the file; with no extension or an
                    // unknown one the type falls back to text/html, and the encoding is always
                    // UTF-8, even for binary types.
                    String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
                    if (TextUtils.isEmpty(mimetype)) {mimetype = "text/html";}
                    String encoding = UTF_8_ENCODING;
                    // Cached before the response is built, so later requests for this URL skip the
                    // file read.
                    ResourceCache.Entry resource = new ResourceCache.Entry(buffer, mimetype, encoding);
                    //保存缓存
                    cache.put(url, resource);
                    LogUtil.info(TAG, "read from local:" + url);
                    // Wraps the byte buffer in its own stream, because the file stream is closed
                    // in the finally block.
                    response = new WebResourceResponse(mimetype, encoding, new ByteArrayInputStream(buffer));
                    //允许资源跨域访问
                    response.setResponseHeaders(new HashMap<String, String>() {
                        {put("Access-Control-Allow-Origin", "*");}
                    });

                    return response;
                } catch (FileNotFoundException e) {
                    // Read errors are logged and fall through to the miss path, so the method
                    // returns null.
                    LogUtil.warn(TAG, e.getMessage(), e);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    CloseUtils.closeQuietly(fis);
                }
            }
        }
        LogUtil.info(TAG, "miss resource:" + url);
        return null;
    }

    @Override
    public String getResourceVersion(QAPApp app) {
        if (app != null) {
            // The resource version is the app's version name; without an app it is null.
            return app.getVersionName();
        }
        return null;
    }

    @Override
    public com.uc.webview.export.WebResourceResponse getUCResource(QAPApp app, WebView webView, String url) {
        String suffix = MimeTypeMap.getFileExtensionFromUrl(url);
        // woff and ttf requests return null before the cache or local files are consulted.
        if (TextUtils.equals(suffix, "woff")) {return null;}//不支持woff字体
        if (TextUtils.equals(suffix, "ttf")) {return null;}
        com.uc.webview.export.WebResourceResponse response = loadUCFromCache(url);
        if (response != null) {
            return response;
        }
        if (app != null) {
            File resourceFile = QAPPackageManager.getInstance().getLocalH5ResourceWithDefault(app, Uri.parse(url));
            if (resourceFile != null) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(resourceFile);
                    //读取资源
                    byte[] buffer = readFully(fis);
                    String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
                    if (TextUtils.isEmpty(mimetype)) {mimetype = "text/html";}
                    String encoding = UTF_8_ENCODING;
                    ResourceCache.Entry resource = new ResourceCache.Entry(buffer, mimetype, encoding);
                    cache.put(url, resource);
                    LogUtil.info(TAG, "read from local:" + url);
                    response = new com.uc.webview.export.WebResourceResponse(mimetype, encoding, new ByteArrayInputStream(buffer));
                    response.setResponseHeaders(new HashMap<String, String>() {
                        {put("Access-Control-Allow-Origin", "*");}
                    });

                    return response;
                } catch (FileNotFoundException e) {
                    LogUtil.warn(TAG, e.getMessage(), e);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    CloseUtils.closeQuietly(fis);
                }
            }
        }
        LogUtil.info(TAG, "miss resource:" + url);
        return null;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void putCache(String url, String data, long expireTime) {

    }
}
