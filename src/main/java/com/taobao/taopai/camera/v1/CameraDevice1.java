/*
 * Wraps an opened android.hardware.Camera and confines all work on it to a HandlerThread. Public
 * async methods post runnables or messages to that thread. The inner CameraCallbacks both receives
 * the camera's callbacks and handles those messages, forwarding frames, pictures and focus results
 * to the current session. Only one session is held; setting a new one closes the old one first.
 * bufferPool records the preview buffers queued with the camera, so each returned byte[] can be
 * matched to its BufferRef. requestRelease closes the session, releases the camera, quits the
 * thread and reports onClosed on callbackHandler.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;

import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;

import lib.media.core.camera.compat.CameraConfig;
import lib.media.core.camera.compat.CameraInfo;
import lib.media.core.camera.compat.CameraUtil;
import lib.media.core.frame.BufferRef;
import shared.media.core.log.Logger;
import lib.media.core.util.ArrayUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraDevice1 {
    private static final String TAG = "CameraDevice1";

    /**
     * Message codes handled by CameraCallbacks.handleMessage on the camera thread.
     */
    private static final int MSG_PREVIEW_FRAME = 1;
    private static final int MSG_REFILL_BUFFERS = 2;
    private static final int MSG_RELEASE = 3;
    private static final int MSG_SESSION_CLOSED = 4;
    private static final int MSG_AUTO_FOCUS_DONE = 5;
    private static final int MSG_SHUTTER = 6;
    private static final int MSG_PICTURE = 7;

    private final CameraCallbacks callbacks = new CameraCallbacks();
    private final HandlerThread thread;
    private final Handler handler;
    /**
     * Receives device-level state callbacks; each session posts to its own handler instead.
     */
    private final Handler callbackHandler;
    private final StateCallback stateCallback;
    private final Camera camera;

    private final CameraInfo cameraInfo;

    public int cameraId;

    // must be accessed on the handler thread
    private CameraConfig config;
    // must be accessed on the handler thread
    private boolean zooming;
    // must be accessed on the handler thread
    private final ArrayList<BufferRef<ByteBuffer>> bufferPool = new ArrayList<>();
    //must be accessed on the handler thread
    private CameraCaptureSession1 session;

    public CameraDevice1(
        int id,
        Camera camera,
        CameraInfo info,
        HandlerThread thread,
        StateCallback stateCallback,
        Handler callbackHandler) {
        this.cameraId = id;
        this.camera = camera;
        this.stateCallback = stateCallback;
        this.callbackHandler = callbackHandler;
        this.cameraInfo = info;
        this.thread = thread;

        // Messages to this handler run on the camera thread and reach
        // CameraCallbacks.handleMessage.
        this.handler = new Handler(thread.getLooper(), callbacks);
        camera.setErrorCallback(callbacks);
    }

    private void setSession(CameraCaptureSession1 session) {
        // The old session is closed before the new one starts, so at most one session is ever set.
        if (this.session != null) {
            this.session.close();
        }
        this.session = session;
        if (session != null) {
            session.startSession();
        }
    }

    private void notifySessionIdle() {
        CameraCaptureSession1 session = this.session;
        if (null == session) {
            return;
        }

        session.onDeviceIdle();
    }

    private void applySmoothZoom() {
        try {
            if (zooming) {
                stopSmoothZoom();
            }

            // Any error while stopping or starting is only logged.
            startSmoothZoom(config.zoom);
        }
        catch (Exception e) {
            Logger.error(TAG, "smooth zoom", e);
        }
    }

    private void startSmoothZoom(int target) throws Exception {
        camera.startSmoothZoom(target);
        zooming = true;
    }

    private void stopSmoothZoom() throws Exception {
        camera.stopSmoothZoom();
        zooming = false;
    }

    private void updateZoomInfo() throws Exception {
        if (!cameraInfo.zoomSupported) {
            return;
        }

        // The per-size zoom tables in cameraInfo share their indexes with previewSizes.
        int index = ArrayUtil.indexOf(cameraInfo.previewSizes, config.previewSize);
        if (index < 0) {
            Logger.warnFormat(TAG,
                "unexpected current preview size: %dx%d",
                config.previewSize[0],
                config.previewSize[1]);
            return;
        }

        // A value of 0 means not yet cached; the max zoom and zoom ratios are read once per
        // preview size.
        if (0 == cameraInfo.maxZoomValues[index]) {
            Camera.Parameters parameters = camera.getParameters();
            cameraInfo.maxZoomValues[index] = parameters.getMaxZoom();
            cameraInfo.zoomRatios[index] = CameraUtil.toZoomRatioArray(parameters.getZoomRatios());
        }
    }

    private boolean isZoomChanged(CameraConfig config) {
        if (null == this.config) {
            return true;
        }
        return this.config.zoom != config.zoom;
    }

    private BufferRef<ByteBuffer> claimBuffer(byte[] data) {
        // Matches by array identity with the camera's byte[]. Nulling the slot stops a second
        // claim of the same buffer; null is returned for arrays whose buffers were already
        // cleared.
        for (int i = 0, size = bufferPool.size(); i < size; ++i) {
            BufferRef<ByteBuffer> buffer = bufferPool.get(i);

            if (null == buffer) {
                continue;
            }
            if (data == buffer.get().array()) {
                bufferPool.set(i, null);
                return buffer;
            }
        }

        return null;
    }

    private void notifyClosed() {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                stateCallback.onClosed(CameraDevice1.this);
            }
        });
    }

    /**
     * can only called on the handler thread.
     *
     * @see CameraCallbacks#onPictureTaken
     */
    private void deliverPicture(byte[] data) {
        CameraCaptureSession1 session = this.session;
        if (null == session) {
            return;
        }

        session.onPictureTaken(data, null);
    }

    /**
     * can only called on the handler thread.
     *
     * @see CameraCaptureSession1#autoFocus
     */
    private void notifyFocusResult(boolean success) {
        CameraCaptureSession1 session = this.session;
        if (null == session) {
            return;
        }

        session.deliverFocusResult(success);
    }

    /**
     * can only called on the handler thread.
     *
     * @see #requestRelease
     */
    private void release() {
        // The session is closed first, so the preview stops and the buffers are released before
        // the camera is. quitSafely still handles messages already due, and then onClosed is
        // posted to callbackHandler.
        setSession(null);
        try {
            camera.release();
        }
        catch (Exception e) {
            Logger.error(TAG, "error releasing Camera", e);
        }
        thread.quitSafely();
        notifyClosed();
    }

    private void clearSession(CameraCaptureSession1 session) {
        // Ignores close requests for a session that has already been replaced.
        if (this.session != session) {
            return;
        }
        setSession(null);
    }

    private void createSession(List<Object> targets, CameraCaptureSession1.StateCallback callback, Handler handler) {
        setSession(new CameraCaptureSession1(this, targets, callback, handler));
    }

    /**
     * can only called on the handler thread.
     *
     * @see #requestRefillBuffers
     */
    private void refillPreviewBuffers() {
        CameraCaptureSession1 session = this.session;
        if (null == session) {
            return;
        }

        session.refillPreviewBuffers();
    }

    /**
     * can only called on the handler thread.
     *
     * @see CameraCallbacks#onPreviewFrame
     */
    private void deliverPreviewFrame(byte[] data) {
        BufferRef<ByteBuffer> buffer = claimBuffer(data);
        if (null == buffer) {
            // This happens when the buffer was cleared, by reconfiguring or closing, while the
            // camera still held its array.
            Logger.info(TAG, "discarding obsoleted preview frame: " + data);
            return;
        }

        CameraCaptureSession1 session = this.session;
        if (null == session) {
            Logger.warn(TAG, "unexpected preview buffer: " + buffer);
            // The claimed buffer carries the device's reference, so it is released here to return
            // it to its recycler.
            buffer.release();
            return;
        }

        session.dispatchPreviewFrame(buffer);
    }

    /**
     * can only be called on the handler thread.
     *
     * @see CameraCaptureSession1#startSession()
     */
    public void setPreviewDisplay(SurfaceHolder holder) throws Exception {
        camera.setPreviewDisplay(holder);
    }

    /**
     * can only be called on the handler thread.
     *
     * @see CameraCaptureSession1#configure
     */
    public void startPreview() throws Exception {
        // The callback fires only for buffers queued with addCallbackBuffer, so frames arrive only
        // while addPreviewBuffer keeps supplying them.
        camera.setPreviewCallbackWithBuffer(callbacks);
        camera.startPreview();
    }

    /**
     * can only be called on the handler thread.
     *
     * @see CameraCaptureSession1#close()
     */
    public void stopPreview() throws Exception {
        camera.stopPreview();
    }

    public void takePicture() throws Exception {
        // Shutter and JPEG results both go to callbacks; no raw or postview callback is set.
        camera.takePicture(callbacks, null, null, callbacks);
    }

    public Camera getCamera() {
        return camera;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public boolean isPreviewConfigChanged(CameraConfig config) {
        // Compares the previewSize array references, not their contents; with no config applied
        // yet, it returns true.
        return (null == this.config) ? true : (this.config.previewSize != config.previewSize);
    }

    /**
     * called on an arbitrary thread.
     */
    public void startAutoFocus(CameraCaptureSession1 session, Camera.Area target) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                session.runAutoFocus(target);
            }
        });
    }

    /**
     * can only be invoked on an arbitrary thread.
     */
    public void takePictureAsync(CameraCaptureSession1 session, CameraConfig config) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                session.takePicture(config);
            }
        });
    }


    /**
     * can only be invoked on an arbitrary thread.
     */
    public void closeSession(CameraCaptureSession1 session) {
        handler.obtainMessage(MSG_SESSION_CLOSED, session).sendToTarget();
    }

    public void requestRefillBuffers() {
        handler.obtainMessage(MSG_REFILL_BUFFERS).sendToTarget();
    }

    /**
     * can only be invoked on an arbitrary thread.
     */
    public void reconfigureSession(CameraCaptureSession1 session, CameraConfig config) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                session.configure(config);
            }
        });
    }

    /**
     * Release this camera.
     * can only be invoked on an arbitrary thread.
     */
    public void requestRelease() {
        handler.sendEmptyMessage(MSG_RELEASE);
    }

    public CameraConfig.Builder createConfigBuilder() {
        return new CameraConfig.Builder(cameraInfo);
    }

    /**
     * can only be invoked on an arbitrary thread.
     */
    public void openSessionAsync(List<Object> targets, CameraCaptureSession1.StateCallback callback, Handler handler) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                createSession(targets, callback, handler);
            }
        });
    }

    /**
     * must be called on the {@link #handler}.
     */
    public boolean addPreviewBuffer(@PassRef BufferRef<ByteBuffer> frame) {
        try {
            // Takes ownership of the passed reference: on failure it is released and false is
            // returned, so the caller stops filling.
            camera.addCallbackBuffer(frame.get().array());
        }
        catch (Exception e) {
            Logger.error(TAG, "failed to add preview buffer", e);

            frame.release();
            return false;
        }

        int offset = -1;
        // Picks the last null slot. For a pool of [A, null, B, null] the buffer goes into slot 3;
        // with no null slot it is appended.
        for (int i = 0, limit = bufferPool.size(); i < limit; ++i) {
            if (null == bufferPool.get(i)) {
                offset = i;
                // NO break here to find the last available slot
            }
        }

        if (offset >= 0) {
            bufferPool.set(offset, frame);
        }
        else {
            bufferPool.add(frame);
        }

        return true;
    }

    /**
     * must be called on the {@link #handler}.
     *
     * @see CameraCaptureSession1#autoFocus
     */
    public void autoFocus() throws Exception {
        camera.autoFocus(callbacks);
    }

    public void clearBuffers() {
        // Releases the device's references to buffers the camera may still hold; null slots were
        // already handed on. Frames later returned in those arrays fail claimBuffer and are
        // discarded.
        for (AtomicRefCounted buffer : bufferPool) {
            if (null == buffer) {
                continue;
            }
            buffer.release();
        }
        bufferPool.clear();
    }

    /**
     * must be called on the {@link #handler}.
     */
    public int applyConfig(CameraConfig config, boolean previewConfigChange) throws Exception {
        // Every setting is collected into one Parameters object and applied with a single
        // setParameters call; display orientation is set on the camera directly.
        Camera.Parameters parameters = camera.getParameters();

        camera.setDisplayOrientation(config.displayOrientation);

        parameters.setPreviewSize(config.previewSize[0], config.previewSize[1]);
        parameters.setPreviewFormat(config.previewFormat);
        parameters.setPreviewFpsRange(config.previewFpsRange[0], config.previewFpsRange[1]);

        parameters.setPictureSize(config.pictureSize[0], config.pictureSize[1]);
        parameters.setPictureFormat(config.pictureFormat);

        // A null mode from CameraUtil leaves the camera's current mode as it is.
        String flashMode = CameraUtil.getFlashMode(config.flashMode, parameters);
        if (null != flashMode) {
            parameters.setFlashMode(flashMode);
        }

        String focusMode = CameraUtil.getFocusMode(config.focusMode);
        if (null != focusMode) {
            parameters.setFocusMode(focusMode);
        }

        if (cameraInfo.videoStabilizationSupported) {
            parameters.setVideoStabilization(config.videoStabilization);
        }

        parameters.setRecordingHint(config.recordingHint);

        // zoom
        int handleZoomFlags = 0;
        if (cameraInfo.zoomSupported) {
            // A preview change, or no smooth-zoom support, sets the zoom directly. Otherwise a
            // changed zoom is deferred. For example, with the same preview size, smooth zoom
            // supported and zoom going from 0 to 10, the result is flags 1.
            if (previewConfigChange || !cameraInfo.smoothZoomSupported) {
                parameters.setZoom(config.zoom);
            }
            else if (isZoomChanged(config)) {
                handleZoomFlags |= 1;
            }
        }

        camera.setParameters(parameters);
        // Stored after isZoomChanged has compared against the previous config, and before
        // updateZoomInfo, which reads config.previewSize.
        this.config = config;

        try {
            // A failure to read zoom info is logged and does not fail the configuration.
            updateZoomInfo();
        }
        catch (Exception ex) {
            Logger.error(TAG, "doUpdateZoomInfo", ex);
        }

        return handleZoomFlags;
    }

    /**
     * must be called on the {@link #handler}.
     *
     * @param flags previous returned by {@link #applyConfig}
     */
    public void applyPendingZoom(int flags) throws Exception {
        // Only bit 1 is defined; it triggers a smooth zoom toward the stored config's zoom.
        if ((flags & 1) > 0) {
            applySmoothZoom();
        }
    }

    /**
     * must be called on the {@link #handler}.
     */
    public void setFocusAreas(Camera.Area ... targets) {
        // Focus mode is switched to auto so that autoFocus uses these areas; failures are only
        // logged.
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusAreas(Arrays.asList(targets));
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
        }
        catch (Exception e) {
            Logger.error(TAG, "failed to apply zoom value", e);
        }
    }

    public class CameraCallbacks implements
        Handler.Callback,
        Camera.PreviewCallback,
        Camera.ErrorCallback,
        Camera.AutoFocusCallback,
        Camera.ShutterCallback,
        Camera.PictureCallback {

        private CameraCallbacks() {
        }

        @Override
        public boolean handleMessage(Message message) {
            // All cases run on the camera thread. Returning false lets Handler's own handleMessage
            // run, which a plain Handler leaves empty.
            switch (message.what) {
                case MSG_PREVIEW_FRAME:
                    CameraDevice1.this.deliverPreviewFrame((byte[]) message.obj);
                    break;
                case MSG_REFILL_BUFFERS:
                    CameraDevice1.this.refillPreviewBuffers();
                    break;
                case MSG_RELEASE:
                    CameraDevice1.this.release();
                    break;
                case MSG_SESSION_CLOSED:
                    CameraDevice1.this.clearSession((CameraCaptureSession1) message.obj);
                    break;
                case MSG_AUTO_FOCUS_DONE:
                    CameraDevice1.this.notifyFocusResult(message.arg1 != 0);
                    break;
                case MSG_SHUTTER:
                    CameraDevice1.this.notifySessionIdle();
                    break;
                case MSG_PICTURE:
                    CameraDevice1.this.deliverPicture((byte[]) message.obj);
                    break;
            }
            return false;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Relayed as a message so the frame is matched and dispatched on the camera thread.
            handler.obtainMessage(MSG_PREVIEW_FRAME, data).sendToTarget();
        }

        @Override
        public void onError(int error, Camera camera) {
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            try {
                // After a single focus pass, areas are cleared and continuous video focus is
                // restored. The result is posted even if this reset fails, with arg1 set to 1 for
                // success and 0 for failure.
                camera.cancelAutoFocus();
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFocusAreas(null);
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                camera.setParameters(parameters);
            }
            catch (Exception e) {
                Logger.error(TAG, "", e);
            }

            handler.obtainMessage(MSG_AUTO_FOCUS_DONE, success ? 1 : 0, 0).sendToTarget();
        }

        @Override
        public void onShutter() {
            // Leads to onDeviceIdle on the current session.
            handler.obtainMessage(MSG_SHUTTER).sendToTarget();
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            handler.obtainMessage(MSG_PICTURE, data).sendToTarget();
        }
    }

    public interface StateCallback {
        void onOpened(CameraDevice1 device);

        void onError(CameraDevice1 device, int error, Exception e);

        void onClosed(CameraDevice1 device);
    }
}
