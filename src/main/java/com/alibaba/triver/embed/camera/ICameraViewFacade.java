/*
 * Declares the contract for a camera rendering view. An implementation builds the view, takes size
 * and setting updates through requestRender, follows the host lifecycle calls, streams frames to a
 * listener between beginCaptureFame and endCaptureFrame, and reports pictures as JSON objects
 * through a listener. CameraConfig carries the render settings as strings and can be built from a
 * string map, with defaults filling any gaps.
 */
package com.alibaba.triver.embed.camera;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * 统一的相机渲染View
 */
public interface ICameraViewFacade {
    /**
     * 创建相处机渲染View
     */
    View obtainCameraView(int width, int height, CameraConfig cameraConfig);

    /**
     * 同步相机配置
     */
    void requestRender(int width, int height, @NonNull CameraConfig cameraConfig);

    /**
     * Takes the same settings as raw strings instead of a CameraConfig.
     */
    void requestRender(int width, int height, @NonNull Map<String, String> config);

    void onCreate(@NonNull Context onCreateContext);

    void onPause();

    void onResume();

    void onDestroy();

    void beginCaptureFame();

    preview.PreviewSize getTargetFrameSize();

    void setOnCaptureFrameListener(OnCaptureFrameListener onCaptureFrameListener);

    void endCaptureFrame();

    /**
     * The outcome arrives through one of the listener's two methods, each carrying a JSON object.
     */
    void takePicture(String path, boolean needCrop, OnTakePictureListener takePictureListener);

    interface OnTakePictureListener {
        void onPictureTaken(JSONObject result);

        void onPictureError(JSONObject result);
    }

    interface OnCaptureFrameListener {
        /**
         * frame holds the pixel data of one frame with the given width and height.
         */
        void onCaptureFrame(int width, int height, ByteBuffer frame);
    }

    //相机配置,主要包括分辨率,位置等信息
    class CameraConfig {
        /**
         * Null unless set, since it has no default and fromMap copies it only from a non-empty
         * value.
         */
        public String id;
        public String mode = "normal";
        public String frameSize = "medium";
        public String devicePosition = "back";
        public String flash = "auto";

        public static CameraConfig create() {
            return new CameraConfig();
        }

        /**
         * Starts from the defaults and overrides a field only when its key maps to a non-empty
         * string. For example, {flash: on, mode: ""} yields flash on, mode normal, frameSize
         * medium, devicePosition back and a null id. Keys other than these five are ignored.
         */
        public static CameraConfig fromMap(@NonNull Map<String, String> config) {
            CameraConfig cameraConfig = new CameraConfig();

            final String devicePosition = config.get("devicePosition");
            if (!TextUtils.isEmpty(devicePosition)) {
                cameraConfig.devicePosition = devicePosition;
            }
            final String flash = config.get("flash");
            if (!TextUtils.isEmpty(flash)) {
                cameraConfig.flash = flash;
            }
            final String id = config.get("id");
            if (!TextUtils.isEmpty(id)) {
                cameraConfig.id = id;
            }
            final String frameSize = config.get("frameSize");
            if (!TextUtils.isEmpty(frameSize)) {
                cameraConfig.frameSize = frameSize;
            }
            final String mode = config.get("mode");
            if (!TextUtils.isEmpty(mode)) {
                cameraConfig.mode = mode;
            }
            return cameraConfig;
        }

        public String getDevicePosition() {
            return devicePosition;
        }

        public String getFlash() {
            return flash;
        }

        public String getId() {
            return id;
        }

        public String getMode() {
            return mode;
        }

        public String getFrameSize() {
            return frameSize;
        }

        public void setDevicePosition(String devicePosition) {
            this.devicePosition = devicePosition;
        }

        public void setFlash(String flash) {
            this.flash = flash;
        }

        public void setFrameSize(String frameSize) {
            this.frameSize = frameSize;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }
    }
}
