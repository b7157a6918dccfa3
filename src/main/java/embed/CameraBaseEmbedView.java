/*
 * Adapts a camera view to the embed-view lifecycle of a web container, leaving subclasses to
 * supply how the view is created and released. The view is created lazily on the first getView,
 * reused afterwards and reconfigured with the latest parameters on each call. Render and message
 * calls are forwarded to it, while the other lifecycle callbacks only log and report when no view
 * exists.
 */
package embed;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.jsapi.multimedia.camera.CameraBaseView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public abstract class CameraBaseEmbedView implements IEmbedView {
    /**
     * Stays null until createCameraView returns a view; every callback checks it first.
     */
    public CameraBaseView cameraView;

    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> map) {
        RVLogger.d("CameraBaseEmbedView", "getView, width=" + width + ", height=" + height + ", viewId=" + viewId + ", type=" + type + ", params=" + map);
        // If creation returned null, the field stays null and the next getView tries again.
        if (cameraView == null) {
            cameraView = createCameraView(map);
        }

        if (cameraView != null) {
            // Applied on every call, not just on creation, so a reused view picks up the newest
            // parameters.
            cameraView.setConfig(map);
            return cameraView;
        }

        RVLogger.e("CameraBaseEmbedView", "Error: BaseView not initialized");
        return null;
    }

    @Override
    public String getType() {
        return "camera";
    }

    @Override
    public void onAttachedToWebView() {
        RVLogger.d("CameraBaseEmbedView", "onAttachedToWebView");

        if (cameraView == null) {
            RVLogger.e("CameraBaseEmbedView", "Error: BaseView not initialized");
            return;
        }
    }

    @Override
    public void onCreate(Map<String, String> map) {
        RVLogger.d("CameraBaseEmbedView", "onCreate, params=" + map);
    }

    @Override
    public void onDestroy() {
        RVLogger.d("CameraBaseEmbedView", "onDestroy");

        if (cameraView == null) {
            RVLogger.e("CameraBaseEmbedView", "Error: BaseView not initialized");
            return;
        }

        // Release is handed to the subclass only when a view was created.
        releaseCameraView(cameraView);
    }

    @Override
    public void onDetachedToWebView() {
        RVLogger.d("CameraBaseEmbedView", "onDetachedToWebView");

        if (cameraView == null) {
            RVLogger.e("CameraBaseEmbedView", "Error: BaseView not initialized");
            return;
        }
    }

    @Override
    public void onEmbedViewVisibilityChanged(int reason) {
        RVLogger.d("CameraBaseEmbedView", "onEmbedViewVisibilityChanged, reason=" + reason);
        if (cameraView == null) {
            RVLogger.e("CameraBaseEmbedView", "Error: BaseView not initialized");
            return;
        }
    }

    @Override
    public void onParamChanged(String[] names, String[] values) {
        // String arrays are concatenated with their default toString, so the log shows the array
        // type and hash, not the names and values.
        RVLogger.d("CameraBaseEmbedView", "onParamChanged, names=" + names + ", values=" + values);
        if (cameraView == null) {
            RVLogger.e("CameraBaseEmbedView", "Error: BaseView not initialized");
            return;
        }
    }

    @Override
    public void onReceivedMessage(String action, JSONObject jsonObject, BridgeCallback callback) {
        RVLogger.d("CameraBaseEmbedView", "onReceivedMessage, actionType=" + action + ", data=" + jsonObject);
        if (cameraView == null) {
            RVLogger.e("CameraBaseEmbedView", "Error: BaseView not initialized");
            // The caller is told of the failure with code -1 rather than left without a response;
            // a null callback just gets nothing.
            if (callback != null) {
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "baseview not initialized"));
            }
            return;
        }

        // Actions match case-insensitively, so "TakePhoto" and "takephoto" both take a photo.
        if ("takePhoto".equalsIgnoreCase(action)) {
            cameraView.takePhoto(jsonObject, callback);
        } else if ("startRecord".equalsIgnoreCase(action)) {
            cameraView.startRecord(jsonObject, callback);
        } else if ("stopRecord".equalsIgnoreCase(action)) {
            // Stopping needs no payload, so jsonObject is not passed on.
            cameraView.stopRecord(callback);
        } else if ("hasHeadSet".equalsIgnoreCase(action)) {
            cameraView.checkHasHeadSet(callback);
        } else {
            // Any other action, including a null one, is forwarded unchanged to the view.
            cameraView.sendMessage(action, jsonObject, callback);
        }
    }

    @Override
    public void onReceivedRender(JSONObject jsonObject, BridgeCallback callback) {
        RVLogger.d("CameraBaseEmbedView", "onReceivedRender, data=" + jsonObject);
        if (cameraView == null) {
            RVLogger.e("CameraBaseEmbedView", "Error: BaseView");
            if (callback != null) {
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "baseview not initialized"));
            }
            return;
        }

        // Unlike the error path, no response is sent here; the callback goes to the view together
        // with the payload.
        cameraView.renderCameraView(jsonObject, callback);
    }

    @Override
    public void onRequestPermissionResult(int resultCode, String[] permissions, int[] grantResults) {
        RVLogger.d("CameraBaseEmbedView", "onRequestPermissionResult, resultCode=" + resultCode + ", permissions=" + permissions + ", grantResult=" + grantResults);
        if (cameraView == null) {
            RVLogger.e("CameraBaseEmbedView", "Error: BaseView not initialized");
            return;
        }
    }

    @Override
    public void onWebViewPause() {
        RVLogger.d("CameraBaseEmbedView", "onWebViewPause");
        if (cameraView == null) {
            RVLogger.e("CameraBaseEmbedView", "Error: BaseView not initialized");
            return;
        }
    }

    @Override
    public void onWebViewResume() {
        RVLogger.d("CameraBaseEmbedView", "onWebViewResume");
        if (cameraView == null) {
            RVLogger.e("CameraBaseEmbedView", "Error: BaseView not initialized");
            return;
        }
    }

    @Override
    public Bitmap getSnapshot() {
        // No snapshot is produced; callers always get null.
        return null;
    }

    @Override
    public void sendEvent(String eventName, JSONObject jsonObject, @Nullable IEmbedCallback iEmbedCallback) {
        // Events are only logged, never delivered, and iEmbedCallback is not invoked.
        RVLogger.d("CameraBaseEmbedView", "sendEvent, eventName=" + eventName + ", data=" + jsonObject);
    }

    /**
     * May return null; getView then logs an error, returns null and retries on its next call.
     */
    public abstract CameraBaseView createCameraView(Map<String, String> params);

    /**
     * Called from onDestroy with the non-null view this class created.
     */
    public abstract void releaseCameraView(CameraBaseView view);
}
