/*
 * Hosts a native camera preview inside a widget platform view and connects script-side properties
 * and methods to a BaseCameraViewFacade. initView must run before the view is useful. It creates
 * the facade and an InnerFrameLayout whose size callback re-renders the camera with the shared
 * cameraParams. It then fills that layout with the facade's camera view and optionally installs a
 * frame detector. The WXComponentProp setters only write into cameraParams, and those values reach
 * the facade the next time the layout reports a size. JS methods start and stop frame capture and
 * take pictures, while attach and detach pause and resume the camera only when a config switch
 * allows it.
 */
package com.alibaba.triver.cannal_engine.platformview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.cannal_engine.TRWidgetInstance;
import com.alibaba.triver.cannal_engine.platformview.core.WXBasePlatformView;
import com.alibaba.triver.embed.camera.BaseCameraViewFacade;
import com.alibaba.triver.embed.camera.ICameraViewFacade;
import com.alibaba.triver.embed.camera.detector.CameraCsiDetector;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.SimpleComponentHolder;
import com.taobao.android.weex_framework.platform.WXComponentProp;

import io.unicorn.plugin.platform.MethodInvokeExecutor;

import java.util.Map;

import app.util3.ToastUtils2;
import app.widget.TRWidgetPlatformView;
import app.widget.config.WidgetConfig;

public class CameraComponent extends TRWidgetPlatformView implements BaseCameraViewFacade.JSEventDelegate {
    /**
     * Created in initView and null until then; the detector callbacks and most JS methods check it
     * before use.
     */
    public BaseCameraViewFacade cameraFacade;
    /**
     * Initialised at declaration, so property setters that run before initView still have an
     * object to write into; the same object is later passed to obtainCameraView and requestRender.
     */
    public ICameraViewFacade.CameraConfig cameraParams = new ICameraViewFacade.CameraConfig();
    public WXBasePlatformView.InnerFrameLayout frameLayout;
    /**
     * initView appends appId, giving each app its own tag.
     */
    public String logTag = "TRWidgetPlatformView_Camera_";

    /**
     * Last size reported by the layout; both stay 0 until the first onSizeChanged, so the camera
     * view obtained in initView is requested at 0x0 unless a size has already arrived.
     */
    public int width;
    public int height;

    public CameraComponent(Context context, int instanceId) {
        super(context, instanceId);
    }

    public void initView() {
        // Runs the base creation step before appId, page and app are read below.
        super.onCreated();
        logTag += appId;
        // this is handed to the facade as its JSEventDelegate, so events the facade raises come
        // back through sendEvent.
        this.cameraFacade = new BaseCameraViewFacade(this);
        this.frameLayout = new WXBasePlatformView.InnerFrameLayout(this.getContext())
                .whenSizeChanged(new WXBasePlatformView.OnSizeChangedListener() {
                    @Override
                    public void onSizeChanged(int w, int h, int oldw, int oldh) {
                        // Every resize stores the size and re-renders at it, for example a
                        // 1080x600 layout gives requestRender(1080, 600, cameraParams); a fresh
                        // default config is used if cameraParams is null.
                        width = w;
                        height = h;
                        if (frameLayout != null) {
                            if (cameraFacade != null) {
                                cameraFacade.requestRender(width, height,
                                        cameraParams == null ? ICameraViewFacade.CameraConfig.create() : cameraParams);
                            }
                        }
                    }
                })
                .whenVisibilityChanged(new WXBasePlatformView.OnVisibilityChangedListener() {
                    // Visibility changes are ignored here; pausing and resuming is tied to
                    // onAttach and onDetach instead.
                    @Override
                    public void onVisibilityChanged(int visibility) {
                    }
                });
        // The facade receives its context and page before the camera view is obtained from it.
        cameraFacade.onCreate(getContext());
        cameraFacade.setPage(super.page);
        View cameraView = cameraFacade.obtainCameraView(width, height, cameraParams);
        // The camera view is stretched to the layout, so the size reported to onSizeChanged is
        // also the preview size.
        frameLayout.addView(cameraView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        // In debug builds a grey background shows the layout's bounds even when no camera frame is
        // drawn.
        if (RVKernelUtils.isDebug()) {
            frameLayout.setBackgroundColor(Color.parseColor("#e0e0e0"));
        }

        // Runs last because the detector is attached to the facade created above.
        initCsiDetector();
    }

    /**
     * Installs a CameraCsiDetector only when app is non-null, the DetectConfig built from app is
     * enabled, and the facade exists. On success the detector detaches itself. On failure it shows
     * a short toast, sends an "error" event carrying errorMessage and errorCode, and destroys the
     * camera through the facade.
     */
    public final void initCsiDetector() {
        if (app != null) {
            CameraCsiDetector.DetectConfig config = new CameraCsiDetector.DetectConfig(app);
            if (config.enabled) {
                if (cameraFacade != null) {
                    cameraFacade.setCsiDetector(new CameraCsiDetector(new CameraCsiDetector.CameraDetectCallback() {
                        @Override
                        public void onDetectComplete() {
                            if (cameraFacade != null) {
                                RVLogger.d(logTag, "camera frame detect complete! remove detector");
                                // Setting the detector to null detaches it from the facade once
                                // detection has completed.
                                cameraFacade.setCsiDetector(null);
                            }
                        }

                        @Override
                        public void onDetectFailed() {
                            ToastUtils2.showShortToast(getContext(), "唤起失败，请稍后重试");
                            JSONObject error = new JSONObject();
                            error.put("errorMessage", "相机异常");
                            error.put("errorCode", "Camera Exception");
                            // Goes out through sendEvent, which passes it to the base class.
                            sendEvent("error", error);

                            RVLogger.e(logTag, "camera frame detect failed! begin destroy camera");
                            // The facade is destroyed but the field stays non-null, so later JS
                            // calls still reach the destroyed facade.
                            cameraFacade.onDestroy();
                            if (app != null) {
                                TRWidgetInstance.RenderListener renderListener = app.getData(TRWidgetInstance.RenderListener.class);
                            }
                        }
                    }, config, app));
                }
            }
        } else {
            RVLogger.e(logTag, "mApp is null, cannot set CameraDetector");
        }
    }

    /**
     * Property setters like this one only change cameraParams and trigger no render themselves.
     */
    @WXComponentProp(name = "id")
    public void setCameraId(String id) {
        this.cameraParams.setId(id);
    }

    @WXComponentProp(name = "mode")
    public void setCameraMode(String mode) {
        this.cameraParams.setMode(mode);
    }

    @WXComponentProp(name = "frameSize")
    public void setFrameSizeCamel(String frameSize) {
        this.cameraParams.setFrameSize(frameSize);
    }

    /**
     * Same property as frameSize in hyphenated form; both call setFrameSize, so whichever is
     * applied last wins.
     */
    @WXComponentProp(name = "frame-size")
    public void setFrameSize(String frameSize) {
        this.cameraParams.setFrameSize(frameSize);
    }

    @WXComponentProp(name = "flash")
    public void setFlash(String flash) {
        this.cameraParams.setFlash(flash);
    }

    @WXComponentProp(name = "devicePosition")
    public void setDevicePosition(String devicePosition) {
        this.cameraParams.setDevicePosition(devicePosition);
    }

    /**
     * Hyphenated form of devicePosition; both spellings write the same field, so the last one
     * applied wins.
     */
    @WXComponentProp(name = "device-position")
    public void setDevicePositionCompat(String devicePosition) {
        this.cameraParams.setDevicePosition(devicePosition);
    }

    /**
     * Lets the base class handle attrs, then forwards the raw map to the facade with the last
     * known size. The early return is taken only when both the facade and the layout are null,
     * which is the state before initView.
     */
    @Override
    public void onUpdateAttrs(Map<String, String> attrs) {
        super.onUpdateAttrs(attrs);
        if (this.cameraFacade == null && this.frameLayout == null) {
            return;
        }
        cameraFacade.requestRender(width,
                height, attrs);
    }

    /**
     * Resumes the camera on attach only when the widget camera pause switch is on.
     */
    @Override
    public void onAttach() {
        if (cameraFacade != null && WidgetConfig.isWidgetV3CameraPauseEnabled()) {
            cameraFacade.onResume();
        }
    }

    /**
     * Null until initView has built the layout.
     */
    public View getView() {
        return this.frameLayout;
    }

    /**
     * Pauses on detach under the same switch as onAttach, so the two stay paired.
     */
    @Override
    public void onDetach() {
        if (cameraFacade != null && WidgetConfig.isWidgetV3CameraPauseEnabled()) {
            cameraFacade.onPause();
        }
    }

    @Override
    public void bindHolder(@NonNull SimpleComponentHolder holder, @NonNull MethodInvokeExecutor executor) {
        super.bindHolder(holder, executor);
    }

    /**
     * Base disposal runs first, then the facade releases the camera.
     */
    public void destroyCameraView() {
        super.dispose();
        cameraFacade.onDestroy();
    }

    /**
     * Answers the callback exactly once. It reports "success" after requesting frame capture, or
     * "failed" with an error text when there is no facade. Success only means the request was
     * passed to the facade.
     */
    @JSMethod
    public void beginCapture(MUSCallback callback) {
        if (cameraFacade != null) {
            cameraFacade.beginCaptureFame();
            JSONObject result = new JSONObject();
            result.put("result", "success");
            callback.invoke(new Object[]{result});
        } else {
            JSONObject result = new JSONObject();
            result.put("result", "failed");
            result.put("error", "mCameraViewFacade is null");
            callback.invoke(new Object[]{result});
        }
    }

    @JSMethod
    public void endCapture() {
        if (cameraFacade != null) {
            cameraFacade.endCaptureFrame();
        }
    }

    /**
     * With no facade, neither callback is called. quality defaults to "normal" when the key is
     * absent, and a key present with a null value passes null on. The boolean flag comes from
     * isNeedBase64 via getBooleanValue, so it is false when params is null or the key is missing.
     * Each callback runs only for a non-null payload and only if it was supplied.
     */
    @JSMethod
    public void takePicture(JSONObject params, final MUSCallback successCallback, final MUSCallback errorCallback) {
        if (cameraFacade == null) {
            return;
        }
        String quality = "normal";
        boolean isWriteAlbum = false;
        if (params != null) {
            if (params.containsKey("quality")) {
                quality = params.getString("quality");
            }
            isWriteAlbum = params.getBooleanValue("isNeedBase64");
        }
        cameraFacade.takePicture(quality, isWriteAlbum, new ICameraViewFacade.OnTakePictureListener() {
            @Override
            public void onPictureTaken(JSONObject result) {
                if (result != null) {
                    if (successCallback != null) {
                        successCallback.invoke(new Object[]{result});
                    }
                }
            }

            @Override
            public void onPictureError(JSONObject error) {
                if (error != null) {
                    if (errorCallback != null) {
                        errorCallback.invoke(new Object[]{error});
                    }
                }
            }
        });
    }

    /**
     * Delegate hook for facade events; forwards them unchanged to the base class.
     */
    @Override
    public void sendEvent(String event, JSONObject args) {
        super.sendEvent(event, args);
    }
}
