/*
 * Runs one capture session on a CameraDevice1. The constructor sorts the target objects into a
 * preview surface, preview receivers and a picture receiver. Public request methods hand work to
 * the device, which later calls runAutoFocus, takePicture, configure, refillPreviewBuffers,
 * dispatchPreviewFrame and close on its handler thread. When preview receivers exist, configure
 * builds a recycler of preview buffers and queues them with the camera. Each returned frame is
 * shared with every receiver, and buffers that come back ask the device for a refill. Results
 * reach the caller's StateCallback as runnables posted to the supplied handler.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.taobao.taopai.ref.ObjectRecycler;
import com.taobao.taopai.ref.PassRef;
import com.taobao.tixel.api.android.camera.PictureReceiver;
import com.taobao.tixel.api.android.camera.PreviewReceiver;

import lib.media.core.camera.compat.CameraConfig;
import lib.media.core.camera.compat.CameraInfo;
import lib.media.core.frame.BufferRef;
import lib.media.core.frame.PreviewConfiguration;
import shared.media.core.log.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CameraCaptureSession1 {
    private static final String TAG = "CameraCaptureSession1";

    /**
     * Upper bound on buffers queued with the camera at once; it is also the recycler's capacity.
     */
    private static final int MAX_PENDING_BUFFERS = 3;

    public interface StateCallback {
        void onActive(CameraCaptureSession1 session);

        void onConfigureFailed(CameraCaptureSession1 session, Exception e);

        void onConfigured(CameraCaptureSession1 session);

        void onClosed(CameraCaptureSession1 session);
    }

    private ObjectRecycler<ByteBuffer, BufferRef<ByteBuffer>> bufferRecycler;
    private final Handler handler;
    private final CameraDevice1 device;
    private final StateCallback stateCallback;
    private final PreviewReceiver[] previewReceivers;
    private final PictureReceiver pictureReceiver;
    private Camera.AutoFocusCallback autoFocusCallback;
    private final SurfaceHolder surfaceHolder;
    /**
     * Buffers handed to the device that have not yet come back as frames. It rises in
     * fillPreviewBuffers, falls in dispatchPreviewFrame, and is reset to 0 on allocate and
     * release.
     */
    private int pendingBuffers = 0;
    /**
     * Set only by close; it stops onPictureTaken from restarting the preview.
     */
    private boolean closed;

    public CameraCaptureSession1(
        CameraDevice1 device,
        List<Object> targets,
        StateCallback stateCallback,
        Handler handler) {
        this.device = device;
        this.stateCallback = stateCallback;
        this.handler = handler;

        final ArrayList<PreviewReceiver> previewReceiverList = new ArrayList<>();
        SurfaceHolder surfaceHolder = null;
        PictureReceiver pictureReceiver = null;
        // Receivers are kept in target order, a later SurfaceHolder or PictureReceiver replaces an
        // earlier one, and other object types are ignored.
        for (Object target : targets) {
            if (target instanceof SurfaceHolder) {
                surfaceHolder = (SurfaceHolder) target;
            }
            else if (target instanceof PreviewReceiver) {
                previewReceiverList.add((PreviewReceiver) target);
            }
            else if (target instanceof PictureReceiver) {
                pictureReceiver = (PictureReceiver) target;
            }
        }

        this.surfaceHolder = surfaceHolder;
        this.previewReceivers = previewReceiverList.toArray(new PreviewReceiver[0]);
        this.pictureReceiver = pictureReceiver;
    }

    public void onDeviceIdle() {
    }

    private void fillPreviewBuffers() {
        // Stops at the cap, when the recycler has nothing free (obtain returns null), or when the
        // device rejects a buffer; a rejected buffer has already been released by
        // addPreviewBuffer.
        while (pendingBuffers < MAX_PENDING_BUFFERS) {
            BufferRef<ByteBuffer> buffer = bufferRecycler.obtain();
            if (null == buffer) {
                break;
            }

            if (device.addPreviewBuffer(buffer)) {
                ++pendingBuffers;
            }
            else {
                break;
            }
        }
    }

    private void allocateBuffers(CameraConfig config) {
        // 12 bits per pixel, with 16 pixels of padding on width and height
        final int[] previewSize = config.previewSize;
        // For 1280x720 this gives 1296 * 736 * 3 / 2 = 1,430,784 bytes per buffer.
        final int frameSize = (previewSize[0] + 16) * (previewSize[1] + 16) * 3 / 2;

        // ByteBuffer.allocate gives an array-backed buffer, which addPreviewBuffer needs because
        // it passes array() to the camera.
        bufferRecycler = new ObjectRecycler<ByteBuffer, BufferRef<ByteBuffer>>(MAX_PENDING_BUFFERS, (recycler)
            -> new BufferRef<>(ByteBuffer.allocate(frameSize), recycler), this::onBufferRecycled);
        pendingBuffers = 0;
    }

    private void releaseBuffers() {
        pendingBuffers = 0;
        device.clearBuffers();
        // With the recycler gone, refillPreviewBuffers does nothing and the next configure
        // allocates a new set.
        bufferRecycler = null;
    }
    private void onBufferRecycled(ObjectRecycler<?, ?> recycler) {
        // The refill is not done here; it runs later on the device's handler thread through a
        // message.
        device.requestRefillBuffers();
    }


    private void notifyActive() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateCallback.onActive(CameraCaptureSession1.this);
            }
        });
    }

    private void notifyClosed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateCallback.onClosed(CameraCaptureSession1.this);
            }
        });
    }

    private void notifyConfigured() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateCallback.onConfigured(CameraCaptureSession1.this);
            }
        });
    }

    private void notifyConfigureFailed(Exception exception) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateCallback.onConfigureFailed(CameraCaptureSession1.this, exception);
            }
        });
    }

    public void autoFocus(Camera.Area target, Camera.AutoFocusCallback callback) {
        // Only one focus request may be in flight. The callback is cleared in deliverFocusResult,
        // so a second request before then is dropped with a warning and its callback is never
        // called.
        if (null != this.autoFocusCallback) {
            Logger.warn(TAG, "auto focus already started");
            return;
        }
        this.autoFocusCallback = callback;
        device.startAutoFocus(this, target);
    }

    public void requestPicture(CameraConfig config) {
        device.takePictureAsync(this, config);
    }

    public void requestClose() {
        device.closeSession(this);
    }

    /**
     * must be called on the {@link CameraDevice1#handler}.
     *
     * @see CameraDevice1#startAutoFocus
     */
    public void runAutoFocus(Camera.Area target) {
        try {
            // Focus areas are set only when the camera reports support for them. On failure, the
            // pending callback still receives false so that later requests are not blocked.
            if (device.getCameraInfo().maxNumFocusAreas > 0) {
                device.setFocusAreas(target);
            }
            device.autoFocus();
        }
        catch (Exception e) {
            notifyConfigureFailed(e);
            deliverFocusResult(false);
        }
    }

    public void deliverFocusResult(boolean succeed) {
        Camera.AutoFocusCallback callback = this.autoFocusCallback;
        if (null == callback) {
            return;
        }
        // Cleared before the call, so the callback itself can start a new autoFocus.
        this.autoFocusCallback = null;
        callback.onAutoFocus(succeed, null);
    }

    /**
     * must be called on the {@link CameraDevice1#handler}.
     *
     * @see CameraDevice1#takePictureAsync
     */
    public void takePicture(CameraConfig config) {
        try {
            device.takePicture();
        }
        catch (Exception e) {
            notifyConfigureFailed(e);
        }
    }

    /**
     * must be called on the {@link CameraDevice1#handler}.
     */
    public void onPictureTaken(byte[] data, Object tag) {
        // The picture is delivered even after close, but the preview is restarted only while the
        // session is open, because taking a picture stops the preview.
        if (null != this.pictureReceiver) {
            this.pictureReceiver.onPictureData(data, tag);
        }

        if (closed) {
            return;
        }

        try {
            device.startPreview();
        }
        catch (Exception e) {
            notifyConfigureFailed(e);
        }
    }

    /**
     * must be called on the {@link CameraDevice1#handler}.
     *
     * @see CameraDevice1#requestRefillBuffers
     */
    public void refillPreviewBuffers() {
        // Null before the first configure, after a preview-size change has released buffers, and
        // whenever there are no preview receivers.
        if (null == bufferRecycler) {
            return;
        }
        fillPreviewBuffers();
    }

    /**
     * @param frame a {@link BufferRef} holding the preview frame data.
     */
    public void dispatchPreviewFrame(@PassRef BufferRef<ByteBuffer> frame) {
        --pendingBuffers; //  decrement before release.

        // The timestamp marks arrival on the handler thread, not the moment of capture.
        long timestampNs = SystemClock.elapsedRealtimeNanos();
        frame.setTimestamp(timestampNs);

        Logger.verbose(TAG, "preview frame %d", timestampNs);

        // The session owns one reference on entry. One is added before each receiver and one is
        // dropped in finally, so N receivers leave N references out, and with none the frame is
        // released here.
        try {
            for (PreviewReceiver receiver : previewReceivers) {
                frame.retain(); // add reference for this receiver.
                receiver.onPreviewFrame(frame);
            }
        }
        finally {
            frame.release(); // release original reference.
        }

        // Refills from buffers already back in the recycler, including this frame's buffer if
        // every reference to it has been dropped.
        fillPreviewBuffers(); // refill buffers.
    }

    /**
     * must be called on the {@link CameraDevice1#handler}.
     *
     * @see CameraDevice1#reconfigureSession
     */
    public void configure(CameraConfig config) {
        // True on the first configure, because the device has no config yet.
        boolean previewConfigChange = device.isPreviewConfigChanged(config);

        if (previewConfigChange) {
            try {
                device.stopPreview();
            }
            catch (Exception e) {
                // ignored, the preview is reconfigured below
            }

            // The old buffers match the previous preview size, so they are dropped here and
            // rebuilt below.
            releaseBuffers();
        }

        final int applyZoomFlags;
        try {
            // Bit 1 of the flags means a smooth zoom is still pending; it is applied only after
            // the preview has started.
            applyZoomFlags = device.applyConfig(config, previewConfigChange);
        }
        catch (Exception e) {
            notifyConfigureFailed(e);
            return;
        }

        // Buffers are built only when receivers exist and none are held, which happens on the
        // first configure or after a preview-size change.
        if (previewReceivers.length > 0 && null == bufferRecycler) {
            allocateBuffers(config);
            fillPreviewBuffers();

            final CameraInfo info = device.getCameraInfo();
            PreviewConfiguration configuration = new PreviewConfiguration();
            configuration.facingFront = info.facingFront;
            configuration.displayOrientation = info.displayOrientation;
            configuration.width = config.previewSize[0];
            configuration.height = config.previewSize[1];

            // Receivers learn the size, facing and orientation before any frame reaches them.
            for (PreviewReceiver receiver : previewReceivers) {
                receiver.onPreviewConfigure(configuration);
            }
        }

        try {
            device.startPreview();
        }
        catch (Exception e) {
            notifyConfigureFailed(e);
            return;
        }

        try {
            device.applyPendingZoom(applyZoomFlags);
        }
        catch (Exception e) {
            notifyConfigureFailed(e);
            return;
        }

        // Active is reported only when every step succeeded; each failure above reports
        // onConfigureFailed and returns.
        notifyActive();
    }

    public void startSession() {
        try {
            // The holder is null when no SurfaceHolder target was given.
            device.setPreviewDisplay(surfaceHolder);
        }
        catch (Exception e) {
            notifyConfigureFailed(e);
            return;
        }

        notifyConfigured();
    }

    /**
     * The device calls this when this session is replaced or the camera is released. A stop
     * failure is reported, but closing continues: buffers are released, a pending focus request
     * gets false, and then onClosed is posted.
     */
    public void close() {
        try {
            device.stopPreview();
        }
        catch (Exception e) {
            notifyConfigureFailed(e);
        }
        releaseBuffers();

        deliverFocusResult(false);

        closed = true;
        notifyClosed();
    }

    public void reconfigure(CameraConfig config) {
        device.reconfigureSession(this, config);
    }
}
