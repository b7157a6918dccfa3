/*
 * Serves the preloadCanvasImage bridge call on the IO executor. It checks that urls is a JSON
 * array, drops null or empty entries, and hands the rest to a lazily created FTinyImageLoader. The
 * batch uses a fixed session key, has caching on, and carries the calling Page in its extras. When
 * the loader reports, the loaded images go back to the script as
 * {"data":[{id,width,height,url},...]}.
 */
package com.alibaba.garbero.flutter.canvas;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.flutter.canvas.misc.FTinyImageLoader;

import app.canvas.CanvasData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import imageload.LoadedImage;

/**
 * Tiny image extension, used to preload images.
 */
@Keep
public class TallaVexPreloadImageExtension implements BridgeExtension {
    /**
     * Created on first use and then reused for every later call on this extension instance.
     */
    private FTinyImageLoader tinyImageLoader;

    private void preloadImageInternal(Page page, JSONArray urlArray, final BridgeCallback callback, boolean cached) {
        if (tinyImageLoader == null) {
            tinyImageLoader = new FTinyImageLoader();
        }

        // An empty array is rejected outright. An array holding only null or empty strings passes
        // this check and is answered below with an empty data list.
        if (urlArray.size() <= 0) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        List<String> items = new ArrayList<>();
        for (int i = 0; i < urlArray.size(); ++i) {
            String url = urlArray.getString(i);
            if (!TextUtils.isEmpty(url)) {
                items.add(url);
            }
        }
        // Answered directly because FTinyImageLoader starts no plugin call for an empty batch, and
        // so would never report back.
        if (items.isEmpty()) {
            sendResult2JS(new ArrayList<LoadedImage>(), callback);
            return;
        }

        CanvasData canvasData = new CanvasData();
        canvasData.items = items;
        canvasData.key = "DefaultCanvasSession";
        canvasData.extras = new HashMap<>();
        canvasData.cached = cached;
        // The Page reaches the image plugin only through the extras map, under "h5pageReference".
        canvasData.extras.put("h5pageReference", page);

        tinyImageLoader.loadImages(canvasData, new FTinyImageLoader.ImageBatchLoadCallback() {
            @Override
            public void onLoadComplete(List<LoadedImage> images) {
                // The loader calls back on the main thread; a null list ends the request without
                // any response.
                if (null == images) {
                    return;
                }
                sendResult2JS(images, callback);
            }
        });
    }

    /**
     * Serializes images in list order, which for a loader batch is completion order rather than
     * the order the URLs were requested.
     */
    private void sendResult2JS(List<LoadedImage> images, BridgeCallback callback) {
        JSONArray dataJsonArray = new JSONArray();

        for (LoadedImage image : images) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", image.id);
            jsonObject.put("width", image.width);
            jsonObject.put("height", image.height);
            jsonObject.put("url", image.url);

            dataJsonArray.add(jsonObject);
        }

        JSONObject result = new JSONObject();
        result.put("data", dataJsonArray);
        callback.sendJSONResponse(result);
    }

    @ThreadType(value = ExecutorType.IO)
    @ActionFilter
    public void preloadCanvasImage(@BindingNode(App.class) App app,
                                   @BindingNode(Page.class) Page page,
                                   @BindingParam(value = "urls") Object urls,
                                   @BindingCallback final BridgeCallback callback) {
        // Without a callback there is nowhere to answer, so the request is dropped silently.
        if (null == callback) {
            return;
        }

        if (urls == null) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        // Only a JSON array is accepted; a single URL string or an object gets INVALID_PARAM.
        // Every accepted request loads with caching enabled.
        if (urls instanceof JSONArray) {
            preloadImageInternal(page, (JSONArray) urls, callback, true);
        } else {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        }
    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
