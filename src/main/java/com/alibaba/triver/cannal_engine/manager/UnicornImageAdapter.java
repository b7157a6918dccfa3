package com.alibaba.triver.cannal_engine.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.aliweex.bundle.AlicdnImageProvider;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import io.unicorn.plugin.image.ExternalAdapterImageProvider;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

import resourcepath.ResourcePathUtils;

public class UnicornImageAdapter implements ExternalAdapterImageProvider {
    /**
     * Shared delegate for all non-local URLs, created once per adapter.
     */
    public final AlicdnImageProvider imageProvider = new AlicdnImageProvider();

    public void logMessage(String s) {
        if (!TextUtils.isEmpty(s)) {
            RVLogger.d("UnicornImageAdapter", s);           
        }
    }

    /**
     * The prefix must match exactly, including the trailing slash after resource, for the local
     * path to be taken.
     */
    public Request request(@NonNull String url, int width, int height, Map<String, String> branchBundles, Map<String, String> requestBundles, @NonNull Response response) {
        // 支持从本地加载
        if (!TextUtils.isEmpty(url) && url.startsWith("https://resource/")) {
            ImageFetchResult result = fetchLocalImage(url, response);
            if (result.success) {
                return result.request;
            }
            // fetchLocalImage has already finished the response with null
            return null;
        }
        // 加载HTTP的资源
        return imageProvider.request(url, width, height, branchBundles, requestBundles, response);
    }

    /**
     * Finishes the response with the decoded image on success, or with null for an empty URL or
     * for any exception from path mapping, file opening or reading.
     */
    public final ImageFetchResult fetchLocalImage(@NonNull String url, @NonNull Response response) {
        ImageFetchResult result = new ImageFetchResult();
        if (TextUtils.isEmpty(url)) {
            response.finish(null);
            result.success = false;
            return result;
        }
        try {
            // 将资源地址转换为本地文件路径
            String targetPath = ResourcePathUtils.toLocalPath(url);
            File imageFile = new File(targetPath);
            // Try-with-resources closes the stream whether decoding succeeds or throws.
            try (FileInputStream fis = new FileInputStream(imageFile)) {
                int length = fis.available();
                byte[] buf = new byte[length];
                fis.read(buf);
                Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
                response.finish(new Image(bitmap));
                result.success = true;
            }
        } catch (Exception e) {
            response.finish(null);
            result.success = false;
            RVLogger.e("UnicornImageAdapter", "fetch image url failed: " + url, e);
        }
        return result;
    }

    public static class ImageFetchResult {
        public boolean success;
        public Request request;
    }
}
