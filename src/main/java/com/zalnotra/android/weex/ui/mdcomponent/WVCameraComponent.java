/*
 * Shows a live legacy android.hardware.Camera preview inside a Weex component and reports open
 * attempts to the page. The host view is a FrameLayout holding a TextureView. When its surface
 * becomes available, the camera opens at the stored position. The camera is released when the
 * surface is destroyed or the activity pauses, and reopened on resume if a surface still exists
 * and permission is held. The camposition property either switches the open camera or only records
 * the wanted side for the next open. Open attempts fire a "finish" event carrying "front" as "1"
 * or "0", plus an "error" key on failure.
 */
package com.zalnotra.android.weex.ui.mdcomponent;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalnotra.android.weex.utils.CameraHelper;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class WVCameraComponent extends WXComponent<FrameLayout> implements Serializable {

    /**
     * True from onSurfaceTextureAvailable until onSurfaceTextureDestroyed; onActivityResume
     * reopens the camera only while it is set, because the preview needs that surface.
     */
    private boolean mHasSurface;

    /**
     * The open camera, or null when none is held; onSurfaceTextureAvailable and onActivityResume
     * skip opening while it is non-null.
     */
    private Camera mCamera;
    private TextureView mPreview;
    /**
     * Id from CameraHelper.getCameraIndex for the last open attempt, set even if Camera.open then
     * throws; it stays -1 until the first attempt, and setCameraSwitch treats -1 as nothing to
     * switch from. closeCamera does not reset it.
     */
    private int mCameraID = -1;

    /**
     * Set around the close-then-open sequence in setCameraSwitch so that a position arriving while
     * it is true is ignored; the catch there clears it again if a step throws.
     */
    private boolean mCameraSwitching = false;
    //预览Surface已就绪
    private volatile boolean mCameraInited = false;
    // 默认 前摄
    private int mCameraPos = 1;

    public static final String TAG = "WVCameraComponent";

    public WVCameraComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Stops the preview, detaches the preview callback and releases the camera, returning at once
     * when CameraHelper reports no camera. Any exception is logged and swallowed, and mCamera
     * becomes null only after release returns.
     */
    private void closeCamera() {
        Log.d(TAG, "closeCamera");
        if(!CameraHelper.hasCamera(getContext())){
            return;
        }
        if (null != mCamera) {
            try {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            } catch (Throwable e) {
                Log.e(TAG, "closeCamera error");
            }
        }
    }

    /**
     * Opens the camera for position (1 front, 0 back), sizes and orients the preview, attaches it
     * to the TextureView surface and starts it. It needs mPreview to exist, since its width and
     * height drive the preview-size choice. Success and failure both fire "finish"; failure adds
     * "error" set to "open error".
     */
    private void doOpenCamera(int position){
        try {
            int newCameraPos = position;
            // Without a PackageManager or a front-camera feature the request falls back to 0, so
            // asking for the front camera (1) on such a device opens the back one.
            if (getContext().getPackageManager() == null
                    || !getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
                newCameraPos = 0;
            }
            Log.d("loadCameraView", "initCameraAndSurface + getHostView : " + this.getHostView());
            mCameraID = CameraHelper.getCameraIndex(newCameraPos);
            mCamera = Camera.open(mCameraID);
            // Stored only after Camera.open returns, so if opening throws, the finish event from
            // the catch reports the previous position.
            mCameraPos = newCameraPos;
            Camera.Parameters cameraParameters = mCamera.getParameters();
            List<Camera.Size> supportedPreviewSizes = cameraParameters.getSupportedPreviewSizes();
            List<Camera.Size> supportedVideoSizes = cameraParameters.getSupportedVideoSizes();
            // The portrait flag, both supported size lists and the TextureView's current pixel
            // size go to CameraHelper, whose pick becomes the preview size below.
            Camera.Size optimalVideoSize = CameraHelper.getOptimalVideoSize(getContext().getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_PORTRAIT, supportedVideoSizes, supportedPreviewSizes,
                    mPreview.getWidth(), mPreview.getHeight());

            // Continuous-video focus is requested only when the device lists it, because
            // setParameters rejects unsupported values.
            if (cameraParameters.getSupportedFocusModes().contains(
                    android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                cameraParameters.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            cameraParameters.setPreviewSize(optimalVideoSize.width, optimalVideoSize.height);
            // Parameters are applied before the texture is attached and startPreview runs.
            mCamera.setParameters(cameraParameters);
            //处理预览显示角度
            mCamera.setDisplayOrientation(CameraHelper.getCameraDisplayOrientation(getContext(), mCameraID));
            mCamera.setPreviewTexture(mPreview.getSurfaceTexture());
            mCamera.startPreview();

            HashMap<String, Object> eventData = new HashMap<>();
            if (mCameraPos == 1) {
                eventData.put("front", "1");// 前摄 上报 1
            } else {
                eventData.put("front", "0");// 后摄 上报 0
            }
            fireEvent("finish", eventData);
        }catch (Throwable e){
            // Same event name as on success, so the page tells failure apart only by the error
            // key.
            HashMap<String, Object> eventData = new HashMap<>();
            if (mCameraPos == 1) {
                eventData.put("front", "1");// 前摄 上报 1
            } else {
                eventData.put("front", "0");// 后摄 上报 0
            }
            eventData.put("error", "open error");
            fireEvent("finish", eventData);
            Log.e(TAG, "openCamera error " +e.getMessage());
        }
    }

    /**
     * Checks that a camera exists and that CAMERA permission is held, asking for it through
     * PermissionProposer otherwise. The grant task opens mCameraPos rather than position, and the
     * deny task fires finish with "permission error". With permission already held, position is
     * opened directly.
     */
    private void openCamera(final int position) {
        if(!CameraHelper.hasCamera(getContext())){
            // No camera: report finish with "no camera" using the stored position, without trying
            // to open.
            HashMap<String, Object> eventData = new HashMap<>();
            if (mCameraPos == 1) {
                eventData.put("front", "1");// 前摄 上报 1
            } else {
                eventData.put("front", "0");// 后摄 上报 0
            }
            eventData.put("error", "no camera");
            fireEvent("finish", eventData);
            return;
        }

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionProposer.buildPermissionTask(getContext(), new String[]{
                            Manifest.permission.CAMERA})
                    .setRationalStr("")
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            //相当于成功了
                            doOpenCamera(mCameraPos);
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            //相当于拒绝呼起相机
                            HashMap<String, Object> eventData = new HashMap<>();
                            if (mCameraPos == 1) {
                                eventData.put("front", "1");// 前摄 上报 1
                            } else {
                                eventData.put("front", "0");// 后摄 上报 0
                            }
                            eventData.put("error", "permission error");
                            fireEvent("finish", eventData);
                        }
                    }
                    )
                    .execute();
        }else{
            doOpenCamera(position);
        }
    }

    /**
     * Handles the camposition property. Only "front" and "back" are acted on and other values are
     * ignored; a null value throws inside the try and is only logged. When the surface is ready
     * and a camera id exists, it switches sides; otherwise it stores the side in mCameraPos for
     * onSurfaceTextureAvailable to open.
     */
    @WXComponentProp(name = "camposition")
    public void setCameraSwitch(final String position) {
        try {
            Log.d(TAG, "setCameraSwitch position = " + position);
            if(!CameraHelper.hasCamera(getContext())){
                HashMap<String, Object> eventData = new HashMap<>();
                if (mCameraPos == 1) {
                    eventData.put("front", "1");// 前摄 上报 1
                } else {
                    eventData.put("front", "0");// 后摄 上报 0
                }
                eventData.put("error", "no camera");
                fireEvent("finish", eventData);
                return;
            }

            //避免连续多次调用
            if ((position.equals("front") || position.equals("back")) && !mCameraSwitching) {
                if (mCameraInited && mCameraID != -1) {
                    // A device without a front camera has nothing to switch to, so the request is
                    // dropped and mCameraPos is left as it was.
                    if (getContext().getPackageManager() == null || !getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
                        return;
                    }
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(mCameraID, cameraInfo);
                    // Asking for the side the current camera already faces does nothing, so
                    // repeated identical values do not reopen the camera.
                    if ((cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && position.equals("front"))
                            || (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK && position.equals("back"))) {
                        return;
                    }
                    mCameraSwitching = true;
                    Log.d(TAG, "switchCamera");
                    // The new position is the opposite of the current facing: a back camera gives
                    // 1 and a front camera gives 0. Example: the back camera is open and position
                    // is "front", so newCameraPos becomes 1.
                    int newCameraPos = 0;
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        newCameraPos = 1;
                    }
                    Log.d(TAG, "switchCamera newCameraPos = " + newCameraPos);
                    closeCamera();
                    openCamera(newCameraPos);
                    // Cleared once openCamera returns; if permission has to be requested, the
                    // actual open happens later in its callback, after the flag is already false.
                    mCameraSwitching = false;
                }else{
                    // Before the surface is ready, only the wanted side is remembered and no event
                    // fires here.
                    if (position.equals("front")){
                        mCameraPos = 1;
                    }else if( position.equals("back")){
                        mCameraPos = 0;
                    }
                }
            }
        } catch (Throwable e) {
            mCameraSwitching = false;
            Log.e(TAG, "setCameraSwitch property error. error=" + e.getMessage());
        }
    }

    /**
     * Hands the JS callback a map with "version" set to 0.
     */
    @JSMethod
    public void getVersion(JSCallback callback){
        HashMap<String, Object> map = new HashMap();
        map.put("version", 0);
        callback.invoke(map);
    }

    /**
     * Builds a FrameLayout filling its parent with a full-size TextureView, whose surface
     * callbacks drive opening and closing the camera. If building throws, an "error" event with
     * the message is fired and null is returned.
     */
    @Override
    public FrameLayout initComponentHostView(@NonNull Context context) {
        try {
            Log.i("WVCameraComponent", "initComponentHostView");
            FrameLayout layout = new FrameLayout(context);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));

            mPreview = new TextureView(context);
            mPreview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            layout.addView(mPreview);
            mPreview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                // Marks the surface ready and opens the camera at the stored position unless one
                // is already held. Width and height are only logged, because doOpenCamera reads
                // the size from mPreview.
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    try {
                        Log.d(TAG, "onSurfaceTextureAvailable width = " + width + " height = " + height);
                        // Set before the mCamera check, so that while the surface exists setCameraSwitch
                        // switches the open camera instead of only recording the wanted position.
                        mCameraInited = true;
                        mHasSurface = true;
                        if (null != mCamera) {
                            return;
                        }
                        openCamera(mCameraPos);
                    } catch (Throwable e) {
                        Log.i("WVCameraComponent", "onSurfaceTextureAvailable.e" + Log.getStackTraceString(e));
                    }
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    try {
                        mHasSurface = false;
                        mCameraInited = false;
                        Log.d(TAG, "onSurfaceTextureDestroyed");
                        closeCamera();
                    } catch (Throwable e) {
                        Log.i("WVCameraComponent", "onSurfaceTextureDestroyed.e" + Log.getStackTraceString(e));
                    }

                    return true;
                }

                // Size changes are ignored; the preview size chosen at open time stays until the
                // camera is reopened.
                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {

                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {

                }
            });
            return layout;
        } catch (Throwable e) {
            try {
                android.util.Log.e(TAG, "initComponentHostView " + e.getMessage(), e);
                HashMap<String, Object> eventDetail = new HashMap<>();
                eventDetail.put("error", "initComponentHostView error. e=" + e.getMessage());
                fireEvent("error", eventDetail);
            } catch (Throwable e2) {
                Log.i("WVCameraComponent", "initComponentHostView.ee" + Log.getStackTraceString(e2));
            }
            return null;

        }
    }

    /**
     * Releases the camera while the activity is paused; mHasSurface is left untouched so
     * onActivityResume knows whether a surface still exists.
     */
    @Override
    public void onActivityPause() {
        try{
            Log.i(TAG, "onActivityPause");
            super.onActivityPause();
            closeCamera();
        }catch (Throwable e){
            Log.i(TAG, "onActivityPause:" + Log.getStackTraceString(e));
        }
    }

    @Override
    public void onActivityResume() {
        try{
            Log.i(TAG, "onActivityResume");
            super.onActivityResume();

            //从后台恢复
            if(mHasSurface && null == mCamera && ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                // Reopens only without prompting: permission must already be granted, the surface
                // must exist and no camera may be open. The stored mCameraPos is used, so a side
                // chosen before pausing is kept.
                openCamera(mCameraPos);
            }
        }catch (Throwable e){
            Log.i(TAG, "onActivityResume:" + Log.getStackTraceString(e));
        }
    }
}
