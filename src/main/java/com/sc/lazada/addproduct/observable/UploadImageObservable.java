/*
 * Turns a local image file into a migrated image URL as an RxJava source. The steps run in order:
 * check the network, check that the file is non-empty, upload synchronously to OSS, then post the
 * resulting URL to the migrate mtop API. The first URL in the response's model array is emitted
 * and the source completes. Each step that fails calls onError and stops the chain, so at most one
 * terminal event is sent.
 */
package com.sc.lazada.addproduct.observable;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.net.AliyunOssFileNetManager;
import com.global.seller.center.middleware.net.FileUploadInfo;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.NetworkUtil2;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import app.context.AppContext2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadImageObservable implements ObservableOnSubscribe<String> {

    public String filePath;

    public UploadImageObservable(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
        if (!NetworkUtil2.isNetworkAvailable(AppContext2.getContext())) {
            emitter.onError(new RuntimeException("network error"));
            return;
        }
        if (!isFileValid(filePath)) {
            emitter.onError(new RuntimeException("file not exist"));
            return;
        }
        //upload to oss
        String url;
        // Any exception from the OSS upload is wrapped in a RuntimeException that carries its
        // message, so subscribers see a single error type.
        try {
            url = uploadToOss(filePath);
        }catch (Exception e){
            emitter.onError(new RuntimeException("oss exception:" + e.getMessage()));
            return;
        }
        // uploadToOss returns null when the upload list is empty or the first entry has no URL,
        // and both cases end here.
        if(TextUtils.isEmpty(url)){
            emitter.onError(new RuntimeException("url invalid"));
            return;
        }
        NetUtil.postMtopMaybeCached("mtop.lazada.lsms.images.migrate", buildParams(url), false, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, @Nullable JSONObject data) {
                // For example, data {"model":["u1","u2"]} emits "u1". A missing model, an empty
                // array or an empty first element all fall through to "migrate fail".
                if (data != null) {
                    JSONArray array = data.optJSONArray("model");
                    if (array != null && array.length() > 0) {
                        String url = array.optString(0);
                        if (!TextUtils.isEmpty(url)) {
                            emitter.onNext(url);
                            emitter.onComplete();
                            return;
                        }
                    }
                }
                emitter.onError(new RuntimeException("migrate fail"));
            }

            @Override
            public void onResponseError(String api, String v, @Nullable JSONObject data) {
                // Only v is included in the error message. The data argument is ignored.
                emitter.onError(new RuntimeException("migrate error:" + v));
            }
        });
    }

    /**
     * Sends one "urls" entry that holds the single uploaded URL.
     */
    public final Map<String, String> buildParams(String url) {
        Map<String, String> map = new HashMap<>();
        map.put("urls", url);
        return map;
    }

    public static boolean isFileValid(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // A path that is missing, a directory, or a zero-length file all count as invalid.
        if (file.exists() && file.isFile() && file.length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uploads the file with the "lsa-product-add-" prefix and returns the URL of the first upload
     * entry, or null if there is none.
     */
    public final String uploadToOss(String path) {
        List<FileUploadInfo> fileUploadList = AliyunOssFileNetManager.uploadFilesWithPrefix(path, "lsa-product-add-", true);
        if(fileUploadList != null && !fileUploadList.isEmpty() ) {
            FileUploadInfo fileUploadInfo = fileUploadList.get(0);
            if(fileUploadInfo != null && !TextUtils.isEmpty(fileUploadInfo.url)){
                return fileUploadInfo.url;
            }
        }
        return null;
    }
}
