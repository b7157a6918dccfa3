/*
 * Uploads a local image and turns it into a shop image URL as a single-shot RxJava source. On
 * subscription it checks the network and the file, uploads the file synchronously on the
 * subscribing thread, then sends the uploaded URL to an image-migrate API. It emits the first URL
 * in that reply. Each failure path ends the stream with onError and a short message, and success
 * emits one value and then completes.
 */
package com.global.seller.center.home.store_profile;

import android.text.TextUtils;

import app.context.AppContext2;

import com.global.seller.center.middleware.net.NetFileResolver;
import com.global.seller.center.middleware.net.FileUploadInfo;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.NetworkUtil2;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StorePhotoObservable implements ObservableOnSubscribe<String> {

    private static final String PARAM_URLS = "urls";

    public String photoPath;

    public StorePhotoObservable(String path) {
        photoPath = path;
    }

    /**
     * Accepts only an existing regular file of at least one byte; null or empty paths, directories
     * and empty files fail.
     */
    public static boolean isValidFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            if (f.exists() && f.isFile() && f.length() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        if (!NetworkUtil2.isNetworkAvailable(AppContext2.getContext())) {
            emitter.onError(new RuntimeException("network error"));
            return;
        }
        if (!isValidFile(photoPath)) {
            emitter.onError(new RuntimeException("file not exist"));
            return;
        }

        String fileUrl;
        try {
            // Blocks until the upload returns, so subscription needs a background scheduler; any
            // exception becomes an onError carrying its message.
            fileUrl = uploadToOss(photoPath);
        } catch (Exception e) {
            emitter.onError(new RuntimeException("oss exception:" + e.getMessage()));
            return;
        }
        if (TextUtils.isEmpty(fileUrl)) {
            emitter.onError(new RuntimeException("url invalid"));
            return;
        }
        Map<String, String> params = buildUrlParams(fileUrl);
        // The listener fires after subscribe has returned; the emitter stays live until one of its
        // callbacks ends the stream.
        NetUtil.postMtopMaybeCached("mtop.lazada.lsms.images.migrate", params, false, new AbsMtopListener() {
            @Override
            public void onResponseError(String retType, String retCode, JSONObject errorResult) {
                emitter.onError(new RuntimeException("migrate error:" + retCode));
            }

            @Override
            public void onResponseSuccess(String retType, String retCode, JSONObject result) {
                // Succeeds only when the reply has a non-empty model array whose first entry is a
                // non-empty string; any other shape, including a null result, is reported as a
                // migrate failure.
                if (result != null) {
                    JSONArray array = result.optJSONArray("model");
                    if (array != null && array.length() > 0) {
                        String resultUrl = array.optString(0);
                        if (!TextUtils.isEmpty(resultUrl)) {
                            emitter.onNext(resultUrl);
                            emitter.onComplete();
                            return;
                        }
                    }
                }
                emitter.onError(new RuntimeException("migrate fail"));
            }
        });
    }

    public final Map<String, String> buildUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_URLS, url);
        return params;
    }

    /**
     * Only the first upload record is used. A null or empty list, or a first record without a URL,
     * yields null, which subscribe reports as an invalid URL.
     */
    public final String uploadToOss(String path) {
        List<FileUploadInfo> infos = NetFileResolver.upload(path, "lsa-shop-logo-", true);
        if (infos != null && !infos.isEmpty()) {
            FileUploadInfo uploadInfo = infos.get(0);
            if (uploadInfo != null && !TextUtils.isEmpty(uploadInfo.url)) {
                return uploadInfo.url;
            }
        }
        return null;
    }
}
