/*
 * Exposes a camera preview as a platform view built by a factory registered for the "camera" tag.
 * All setup happens in the constructor. It builds an InnerFrameLayout whose size callback
 * re-renders the camera and whose visibility callback pauses or resumes it. It then parses styles
 * into a CameraConfig fixed for the view's lifetime and fills the layout with the facade's camera
 * view. Afterwards the view is driven by bridge messages and attribute updates, facade events are
 * fired back as DOM events, and dispose releases the camera.
 */
package com.alibaba.triver.cannal_engine.platformview.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.cannal_engine.platformview.core.WXBasePlatformView;
import com.alibaba.triver.embed.camera.BaseCameraViewFacade;
import com.alibaba.triver.embed.camera.ICameraViewFacade;
import com.taobao.weex.bridge.SimpleJSCallback;

import io.unicorn.adapter.weex.UnicornMultiEngine;
import io.unicorn.plugin.platform.BridgeCallback;
import io.unicorn.plugin.platform.PlatformView;
import io.unicorn.plugin.platform.PlatformViewFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;

public class CameraPlatformView extends WXBasePlatformView implements
        BaseCameraViewFacade.JSEventDelegate {
    public final BaseCameraViewFacade cameraFacade;
    /**
     * Assigned only after the layout and its listeners are built, which is why the size listener
     * guards against null and falls back to a default config.
     */
    public final ICameraViewFacade.CameraConfig cameraParams;
    public final InnerFrameLayout frameLayout;
    /**
     * Last size from the layout callback; 0 until the first size change.
     */
    public int width;
    public int height;

    public String logTag = "TRWidgetPlatformView_Camera_";

    /**
     * Registers a factory under key for the "camera" tag. Its b method builds a new view from each
     * element's id, attrs, styles and events, while a, which receives only id and domId, returns
     * null and creates nothing.
     */
    public static void register(@NonNull UnicornMultiEngine multiEngine, @NonNull String key) {
        multiEngine.registerPlatformView(key, "camera", new PlatformViewFactory() {
            @Override
            public PlatformView b(Context context, int id, String domId,
                                  HashMap<String, String> attrs,
                                  HashMap<String, Object> styles,
                                  HashSet<String> events) {
                return new CameraPlatformView(id, context, attrs, styles, events);
            }

            @Override
            public PlatformView a(Context context, int id, String domId) {
                return null;
            }
        });
    }

    public CameraPlatformView(int id, Context context, HashMap<String, String> attrs,
                              HashMap<String, Object> styles, HashSet<String> events) {
        super(id, context, attrs, styles, events);
        // Appends the app id so each app gets its own log tag.
        logTag += super.mAppId;
        this.cameraFacade = new BaseCameraViewFacade(this);
        this.frameLayout = new InnerFrameLayout(context)
                .whenSizeChanged(new OnSizeChangedListener() {
                    @Override
                    public void onSizeChanged(int w, int h, int oldw, int oldh) {
                        // Stores the new size and re-renders with it, for example a resize to
                        // 720x400 gives requestRender(720, 400, cameraParams).
                        width = w;
                        height = h;
                        if (frameLayout != null) {
                            if (cameraFacade != null) {
                                cameraFacade.requestRender(width, height,
                                        cameraParams == null ? ICameraViewFacade.CameraConfig.create() : cameraParams);
                            }
                        }
                    }
                }).whenVisibilityChanged(new OnVisibilityChangedListener() {
                    @Override
                    public void onVisibilityChanged(int visibility) {
                        // VISIBLE resumes the camera, while GONE and INVISIBLE pause it; other
                        // values change nothing.
                        if (cameraFacade != null) {
                            if (visibility == View.VISIBLE) {
                                cameraFacade.onResume();
                            } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
                                cameraFacade.onPause();
                            }
                        }
                    }
                });
        // Parsed before the camera view is obtained, so obtainCameraView already sees the
        // configured mode, flash and position.
        this.cameraParams = parseCameraParams(styles);
        cameraFacade.onCreate(context);
        cameraFacade.setPage(super.mPage);
        // width and height are normally still 0 here; the real size arrives later through
        // onSizeChanged.
        View cameraView = cameraFacade.obtainCameraView(width, height, cameraParams);
        frameLayout.addView(cameraView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        if (RVKernelUtils.isDebug()) {
            frameLayout.setBackgroundColor(Color.parseColor("#e0e0e0"));
        }
    }

    /**
     * Base disposal first, then the facade releases the camera.
     */
    @Override
    public void dispose() {
        super.dispose();
        cameraFacade.onDestroy();
    }

    @Override
    public String getLogTag() {
        return logTag;
    }

    public View getView() {
        return this.frameLayout;
    }

    /**
     * Null styles yield CameraConfig.create(). Otherwise only keys with non-empty string values
     * are applied, and missing or empty keys keep the config's defaults. For example
     * {"devicePosition":"front","flash":""} sets only the device position. Only camelCase keys are
     * read here.
     */
    public final ICameraViewFacade.CameraConfig parseCameraParams(HashMap<String, Object> styles) {
        if (styles == null) {
            return ICameraViewFacade.CameraConfig.create();
        }
        ICameraViewFacade.CameraConfig config = new ICameraViewFacade.CameraConfig();

        String id = getStringOrNull(styles, "id");
        if (!TextUtils.isEmpty(id)) {
            config.setId(id);
        }
        String mode = getStringOrNull(styles, "mode");
        if (!TextUtils.isEmpty(mode)) {
            config.setMode(mode);
        }
        String frameSize = getStringOrNull(styles, "frameSize");
        if (!TextUtils.isEmpty(frameSize)) {
            config.setFrameSize(frameSize);
        }
        String flash = getStringOrNull(styles, "flash");
        if (!TextUtils.isEmpty(flash)) {
            config.setFlash(flash);
        }
        String devicePosition = getStringOrNull(styles, "devicePosition");
        if (!TextUtils.isEmpty(devicePosition)) {
            config.setDevicePosition(devicePosition);
        }
        return config;
    }

    /**
     * args is expected as [jsonString, callbackId]. If only one element is sent, for example
     * ["{\"quality\":\"high\"}"], the object still parses but reading index 1 throws, so
     * callbackId stays "". The catch only logs, so any parse failure leaves an empty object and an
     * empty callbackId. Unknown actions fall through the switch and do nothing.
     */
    @Override
    public void onReceivedMessage(String action, JSONArray args, BridgeCallback callback) {
        if (TextUtils.isEmpty(action)) {
            RVLogger.e(getLogTag(), "miss action...");
            return;
        }
        JSONObject argsObject = new JSONObject();
        String callbackId = "";
        try {
            if (args != null) {
                if (args.length() > 0) {
                    String argsListStr = args.getString(0);
                    argsObject = JSON.parseObject(argsListStr);
                    callbackId = args.getString(1);
                }
            }
        } catch (Exception e) {
            RVLogger.e(getLogTag(), e.getMessage());
        }

        switch (action) {
            case "takePhoto":
                String quality = argsObject.getString("quality");
                boolean isNeedBase64 = argsObject.getBooleanValue("isNeedBase64");
                // The callback is addressed by the unicorn instance id plus callbackId; if either
                // is empty the photo is not taken at all.
                final SimpleJSCallback jsCallback = new SimpleJSCallback(super.mUnicornInstanceId, callbackId);
                if (TextUtils.isEmpty(super.mUnicornInstanceId) || TextUtils.isEmpty(callbackId)) {
                    RVLogger.e(getLogTag(), "unicornInstanceId or callbackId is invalid");
                    return;
                }
                // Success and error results go to the same JS callback, and a null payload
                // produces no call.
                cameraFacade.takePicture(quality, isNeedBase64, new ICameraViewFacade.OnTakePictureListener() {
                    @Override
                    public void onPictureTaken(JSONObject result) {
                        if (result != null) {
                            jsCallback.invoke(result);
                        }
                    }

                    @Override
                    public void onPictureError(JSONObject error) {
                        if (error != null) {
                            jsCallback.invoke(error);
                        }
                    }
                });
                break;
            // Frame listening maps directly onto the facade's capture start and stop.
            case "frameListenerStart":
                cameraFacade.beginCaptureFame();
                break;
            case "frameListenerStop":
                cameraFacade.endCaptureFrame();
                break;
        }
    }

    /**
     * Null or empty updates are dropped; otherwise the raw map is forwarded with the last known
     * size.
     */
    @Override
    public void onUpdateAttrs(Map<String, String> attrs) {
        if (attrs == null || attrs.isEmpty()) {
            return;
        }
        cameraFacade.requestRender(width,
                height, attrs);
    }

    /**
     * Facade events are delivered to script as DOM events on this view.
     */
    @Override
    public void sendEvent(String event, JSONObject args) {
        this.fireEvent(event, args);
    }

    /**
     * Pausing is driven by the layout's visibility callback rather than by attach state.
     */
    @Override
    public void onAttach() {
        // ignore
    }

    @Override
    public void onDetach() {
        // ignore
    }
}
