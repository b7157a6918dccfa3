/*
 * Connects a page's camera component to a CameraView. It turns string settings (device position,
 * flash, mode, frame size) into view calls and starts the camera after permission checks. Scan
 * results and photo results go back to the page through a JSEventDelegate or a picture listener.
 * onCreate must run first, because it builds the camera thread, its handlers and the view;
 * obtainCameraView or requestRender then apply settings, onResume and onPause start and stop the
 * camera, and onDestroy releases everything and quits the thread. Camera work goes through
 * runOnCameraThread, which posts to previewHandler only when a feature switch allows it and
 * otherwise runs inline on the caller.
 */
package com.alibaba.triver.embed.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.embed.camera.base.AspectRatio;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;
import com.alibaba.triver.embed.camera.detector.CameraCsiDetector;
import com.alibaba.garbero.embed.camera.egl.TextureCameraFrameListener;
import com.alibaba.triver.embed.camera.view.CameraView;
import com.alibaba.triver.kit.api.point.NativePermissionDeniedPoint;
import com.alibaba.triver.kit.api.proxy.IPermissionRequestProxy;
import com.alibaba.garbero.kit.api.utils.FileUtils;
import com.alipay.ma.analyze.api.MaAnalyzeAPI;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import app.widget.config.ZalvoVexController;

import size.PreviewSize;

import app.util3.CommonUtils2;

/**
 * Holds the per-component camera state shared by the lifecycle methods, the config methods and the
 * two inner callbacks. Apart from frameSize, cameraStarted and scanInProgress, this state is
 * written by whichever thread runOnCameraThread uses.
 */
public class BaseCameraViewFacade implements ICameraViewFacade {

    /**
     * checkCameraPermission reports true only when every entry here is granted.
     */
    public static String[] cameraPermissions = {Manifest.permission.CAMERA};
    /**
     * setupPreview picks one of these three presets from sizeMode: "small" gives 288x352, "large"
     * gives 1280x720, and any other value gives 640x480.
     */
    public static final PreviewSize smallSize = new PreviewSize(288, 352);
    public static final PreviewSize mediumSize = new PreviewSize(640, 480);
    public static final PreviewSize largeSize = new PreviewSize(1280, 720);
    public Context context;
    /**
     * Bound to cameraThread's looper; it drives the 250 ms retry loop in beginCaptureFame and the
     * delayed decode in ScanCodePreviewCallback.
     */
    public Handler handler;
    /**
     * Also on cameraThread's looper, but created only when the feature switch is on. While it is
     * null, runOnCameraThread runs tasks inline, and CameraView is built with a null handler.
     */
    public Handler previewHandler;
    public CameraView cameraView;
    public HandlerThread cameraThread;
    public CameraCsiDetector csiDetector;
    public JSEventDelegate eventDelegate;
    public int height;
    public int width;
    public String pageUrl;
    public String scanMode;
    public String sizeMode;
    public String facing;
    public String flashMode;
    /**
     * Stops setupPreview from running twice; only releaseCaptureFrame clears it, so a new size
     * takes effect only after endCaptureFrame.
     */
    public boolean previewSizeSet = false;
    public boolean scanCodeEnabled = false;
    /**
     * Set by onResume and cleared by onPause, so a resume without a pause in between does not
     * restart the camera.
     */
    public volatile boolean cameraStarted = false;
    /**
     * True from the moment a scan decode is posted until that decode finishes; frames that arrive
     * in between are dropped.
     */
    public volatile boolean scanInProgress;
    /**
     * The preset last chosen by setupPreview; onResume reapplies it after the camera reopens.
     */
    public PreviewSize frameSize;
    public TextureCameraFrameListener previewTextureCallback;
    public Page page;

    /**
     * The delegate may be null, in which case dispatchEvent drops every event.
     */
    public BaseCameraViewFacade(JSEventDelegate delegate) {
        this.eventDelegate = delegate;
    }

    /**
     * Receives "error" and "scancode" events from this class, and is also handed to
     * TextureCameraFrameListener.
     */
    public static interface JSEventDelegate {
        void sendEvent(String event, JSONObject data);
    }

    @Override
    public void beginCaptureFame() {
        if (cameraView.isCameraOpened() && cameraView.isCameraParamInit()) {
            runOnCameraThread(new Runnable() {
                @Override
                public void run() {
                    setupPreview();
                }
            });
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    beginCaptureFame();
                }
            }, 250);
        }
    }

    /**
     * Needs sizeMode to be non-null, so applyCameraParams must have run first. It opens the camera
     * if needed, asks the view for the chosen preset and then attaches the texture frame listener.
     */
    public final void setupPreview() {
        if (previewSizeSet) {
            return;
        }
        final PreviewSize size;
        if (sizeMode.equals("small")) {
            RVLogger.d("CameraView", "small");
            size = smallSize;
        } else if (sizeMode.equals("large")) {
            RVLogger.d("CameraView", "large");
            size = largeSize;
        } else {
            RVLogger.d("CameraView", "medium");
            size = mediumSize;
        }
        this.frameSize = size;
        if (!cameraView.isCameraOpened()) {
            cameraView.startIfReady();
        }
        PreviewSize result = cameraView.updatePreviewSizeUsingCurrentParams(frameSize);
        // On failure previewSizeSet stays false, so a later beginCaptureFame call tries again from
        // the start.
        if (result == null) {
            RVLogger.e("CameraView", "Can't find a suitable size");
            return;
        }
        // The listener is built only once per capture session; a detector stored earlier by
        // setCsiDetector is attached here, and later ones are applied in setCsiDetector.
        if (previewTextureCallback == null) {
            previewTextureCallback = new TextureCameraFrameListener(this, false, true, eventDelegate);

            if (csiDetector != null) {
                previewTextureCallback.setDetector(csiDetector);
            }
            cameraView.setOnPreviewTextureCallback(previewTextureCallback);
        }

        previewSizeSet = true;
    }


    @Override
    public void endCaptureFrame() {
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                releaseCaptureFrame();
            }
        });
    }

    /**
     * Clears the view's frame callback, which also drops a ScanCodePreviewCallback installed by
     * the config methods. It restores the preview size and releases the texture listener, then
     * resets previewSizeSet so the next setupPreview runs in full.
     */
    private void releaseCaptureFrame() {
        cameraView.setOnFrameCallback(null);
        cameraView.restorePreviewSize();
        if (previewTextureCallback != null) {
            previewTextureCallback.release();
            previewTextureCallback = null;
        }
        previewSizeSet = false;
    }

    @Override
    public PreviewSize getTargetFrameSize() {
        return this.frameSize;
    }

    @Override
    public void setOnCaptureFrameListener(OnCaptureFrameListener onCaptureFrameListener) {
    }

    @Override
    public View obtainCameraView(int initWidth, int initHeight, CameraConfig config) {
        this.width = initWidth == 0 ? 1 : initWidth;
        this.height = initHeight == 0 ? 1 : initHeight;
        applyCameraParams(config);
        return cameraView;
    }

    @Override
    public void onCreate(@NonNull Context context) {
        this.context = context;
        cameraThread = new HandlerThread("universal-camera-thread");
        cameraThread.start();
        handler = new Handler(cameraThread.getLooper());
        if (ZalvoVexController.isCameraNewThreadEnabled()) {
            previewHandler = new Handler(cameraThread.getLooper());
        }
        cameraView = new CameraView(this.context, this.previewHandler);
    }

    @Override
    public void onDestroy() {
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(cameraView != null) {
                        cameraView.stop();
                        releaseCaptureFrame();
                    }
                    //releases the resources used
                    AspectRatio.clearCache();
                } catch (Exception e) {
                    RVLogger.e("CameraView", "onDestroy exception:", e);
                }

                if (cameraThread != null) {
                    try {
                        // Dropping queued messages cancels pending beginCaptureFame retries and
                        // scan decodes before the looper quits.
                        handler.removeCallbacksAndMessages(null);
                        if (previewHandler != null) {
                            previewHandler.removeCallbacksAndMessages(null);
                        }
                        // On API levels above 18 quitSafely is used, which lets messages that are
                        // already due finish before the looper stops.
                        if (Build.VERSION.SDK_INT > 18) {
                            cameraThread.quitSafely();
                        } else {
                            cameraThread.quit();
                        }
                    } catch (Exception e) {
                        RVLogger.e("CameraView", "onDestroy exception:", e);
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        runOnCameraThread(new Runnable() {

            @Override
            public void run() {
                if (cameraView != null && cameraView.isCameraOpened()) {
                    cameraStarted = false;
                    cameraView.stop();
                }
            }

        });
    }

    @Override
    public void onResume() {
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (cameraView != null && !cameraView.isCameraOpened()) {
                        if (checkCameraPermission()) {
                            if (!cameraStarted) {
                                cameraStarted = true;
                                cameraView.startIfReady();
                                if (previewSizeSet) {
                                    cameraView.updatePreviewSizeUsingCurrentParams(frameSize);
                                }
                                cameraView.forceLayout();
                            }
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e("CameraView", "onResume exception:", e);
                }
            }
        });

    }

    /**
     * Returns false whenever context is null or not an Activity, even if the permission is held.
     * The value 0 is PackageManager.PERMISSION_GRANTED.
     */
    public final boolean checkCameraPermission() {
        if (context != null && context instanceof Activity) {
            boolean result = true;
            Activity activity = (Activity) this.context;
            for (String permission : cameraPermissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != 0) {
                    result = false;
                }
            }
            return result;
        }
        return false;
    }


    @Override
    public void requestRender(int viewWidth, int viewHeight, @NonNull ICameraViewFacade.CameraConfig config) {
        this.width = viewWidth;
        this.height = viewHeight;
        cameraView.setAspectRatio(AspectRatio.of(viewHeight, viewWidth));
        updateCameraParams(config);
        if (!cameraView.isCameraOpened()) {
            requestPermissionAndStart();
        }
    }

    @Override
    public void requestRender(int viewWidth, int viewHeight, @NonNull Map<String, String> config) {
        this.width = viewWidth;
        this.height = viewHeight;
        cameraView.setAspectRatio(AspectRatio.of(viewHeight, viewWidth));
        updateCameraParams(ICameraViewFacade.CameraConfig.fromMap(config));
        if (!cameraView.isCameraOpened()) {
            requestPermissionAndStart();
        }
    }

    /**
     * Overwrites every setting field from config. Device position, flash and mode must be non-null
     * because methods are called on them. Any position other than "front" selects the back camera,
     * and any flash value other than "off" or "on" selects auto (3).
     */
    public final void applyCameraParams(@NonNull CameraConfig config) {
        if (cameraView == null) {
            return;
        }
        this.pageUrl = config.getId();
        this.scanMode = config.getMode();
        this.sizeMode = config.getFrameSize();
        this.facing = config.getDevicePosition();
        this.flashMode = config.getFlash();

        if(facing.equalsIgnoreCase("front")) {
            cameraView.setFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }else{
            cameraView.setFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
        }

        // flash values: 0 = off, 1 = on, 3 = auto
        if (flashMode.equalsIgnoreCase("off")) {
            cameraView.setFlash(0);
        } else if (flashMode.equalsIgnoreCase("on")) {
            cameraView.setFlash(1);
        } else {
            cameraView.setFlash(3);
        }

        // A fresh scan callback is installed on every call in scan mode. Otherwise the frame
        // callback is cleared only if scanning was on before, so other frame callbacks are left
        // alone.
        if (scanMode.equalsIgnoreCase("scanCode")) {
            scanCodeEnabled = true;
            cameraView.setOnFrameCallback(new ScanCodePreviewCallback());
        } else if (scanCodeEnabled) {
            scanCodeEnabled = false;
            cameraView.setOnFrameCallback(null);
        }

        // Reads width and height, so obtainCameraView or requestRender must set them before this
        // runs.
        cameraView.setAspectRatio(AspectRatio.of(height, width));
    }

    /**
     * Changes only values that are non-empty and differ from the stored ones (the comparison is
     * case-sensitive). An unknown mode or size is ignored and the old field kept. An unknown
     * device position or flash value is still stored but leaves the view unchanged; for example,
     * flash "torch" sets flashMode to "torch" and keeps the current view flash.
     */
    public void updateCameraParams(CameraConfig config) {
        if (cameraView == null) {
            return;
        }
        String scanModeNew = config.getMode();
        String sizeModeNew = config.getFrameSize();
        String facingNew = config.getDevicePosition();
        String flashModeNew = config.getFlash();
        if (!TextUtils.isEmpty(scanModeNew) && !scanMode.equals(scanModeNew)) {
            if (scanModeNew.equalsIgnoreCase("normal") || scanModeNew.equalsIgnoreCase("scanCode")) {
                scanMode = scanModeNew;
                if (scanMode.equalsIgnoreCase("scanCode")) {
                    scanCodeEnabled = true;
                    cameraView.setOnFrameCallback(new ScanCodePreviewCallback());
                } else if (scanCodeEnabled) {
                    scanCodeEnabled = false;
                    cameraView.setOnFrameCallback(null);
                }
            }

        }
        // A new sizeMode does not resize an active session; it is read only when setupPreview runs
        // next.
        if (!TextUtils.isEmpty(sizeModeNew) && !sizeMode.equals(sizeModeNew)) {
            if (sizeModeNew.equalsIgnoreCase("small") || sizeModeNew.equalsIgnoreCase("medium") || sizeModeNew.equalsIgnoreCase("large")) {
                sizeMode = sizeModeNew;
            }
        }
        if (!TextUtils.isEmpty(facingNew) && !facing.equals(facingNew)) {
            if (facingNew.equalsIgnoreCase("back")) {
                if (cameraView.getFacing() != android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraView.setFacing(android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK);
                }
            } else if (facingNew.equalsIgnoreCase("front")) {
                if (cameraView.getFacing() != android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraView.setFacing(android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
                }
            }
            facing = facingNew;
        }
        if (!TextUtils.isEmpty(flashModeNew) && !flashMode.equals(flashModeNew)) {
            if (flashModeNew.equalsIgnoreCase("auto")) {
                if (cameraView.getFlash() != 3) {
                    cameraView.setFlash(3);
                }
            } else if (flashModeNew.equalsIgnoreCase("on")) {
                if (cameraView.getFlash() != 1) {
                    cameraView.setFlash(1);
                }
            } else if (flashModeNew.equalsIgnoreCase("off")) {
                if (cameraView.getFlash() != 0) {
                    cameraView.setFlash(0);
                }
            }
            flashMode = flashModeNew;
        }
    }


    public final void requestPermissionAndStart() {
        // Does nothing until setPage has supplied a page with a page context.
        if (page == null || page.getPageContext() == null) {
            return;
        }
        final String[] permission = {Manifest.permission.CAMERA};
        Activity activity = page.getPageContext().getActivity();
        RVProxy.get(IPermissionRequestProxy.class).requestPermission(activity, permission, new IPermissionRequestProxy.PermissionCallback() {
            @Override
            public void onPermissionsDenied(String permission) {
                RVLogger.e("CameraView", "No Camera permission");
                JSONObject error = new JSONObject();
                error.put("errorMessage", "没有相机权限");
                error.put("errorCode", "");
                dispatchEvent("error", error);
                App app = page.getApp();
                if (app != null) {
                    NativePermissionDeniedPoint point = ExtensionPoint.as(NativePermissionDeniedPoint.class).node(app).create();
                    point.onPermissionDenied(app, permission);

                }
            }

            @Override
            public void onPermissionsGranted() {
                if (cameraView != null) {
                    runOnCameraThread(new Runnable() {
                        @Override
                        public void run() {
                            cameraView.startIfReady();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void takePicture(String quality, boolean hasBase64, OnTakePictureListener onTakePictureListener) {
        int qualityValue;
        if ("normal".equalsIgnoreCase(quality)) {
            qualityValue = 80;
        } else if ("low".equalsIgnoreCase(quality)) {
            qualityValue = 60;
        } else {
            qualityValue = 100;

        }
        cameraView.takePicture(new PhotoCaptureCallback(cameraView.getContext(), qualityValue, hasBase64, onTakePictureListener));
    }

    /**
     * The switch is checked on every call. If it is on but onCreate has not yet created
     * previewHandler, the task runs inline. When the task is posted, the caller returns before it
     * completes.
     */
    public void runOnCameraThread(Runnable runnable) {
        if (ZalvoVexController.isCameraNewThreadEnabled() && previewHandler != null) {
            previewHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Sends each decoded code to the page as a "scancode" event, at most one decode at a time.
     */
    public class ScanCodePreviewCallback implements CameraViewImpl.PreviewCallback {

        @Override
        public void onPreviewFrame(final byte[] data, final int format, final int width, final int height, int rotation, int displayOrientation, boolean flipHorizontal) {

            if (data == null) {
                return;
            }
            try {
                if (!scanInProgress) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            YuvImage yuvImage = new YuvImage(data, format, width, height, null);
                            Rect rect = buildRect(yuvImage);
                            // Product, QR and all barcode types are searched over the full frame;
                            // only the first result is reported, with its type, text and charset.
                            DecodeResult[] result = MaAnalyzeAPI.decode(yuvImage, rect, new DecodeType[]{DecodeType.PRODUCT, DecodeType.QRCODE, DecodeType.ALLBARCODE});
                            RVLogger.d("CameraView", "Scan code run");
                            if (result != null && result.length > 0 && result[0] != null) {
                                RVLogger.d("CameraView", "Scan code result : " + result[0].strCode);
                                JSONObject data = new JSONObject();
                                data.put("type", String.valueOf(result[0].type));
                                data.put("result", result[0].strCode);
                                data.put("charSet", result[0].encodeCharset);

                                dispatchEvent("scancode", data);
                            }
                            // Cleared whether or not a code was found, so the next incoming frame
                            // can schedule another decode.
                            scanInProgress = false;
                        }
                    }, 750);

                    scanInProgress = true;
                }
            } catch (Exception e) {
                RVLogger.e("CameraView", "onPreviewFrame exception:", e);
            }
        }

        /**
         * Always covers the whole image, from (0,0) to the image width and height.
         */
        public final Rect buildRect(YuvImage yuvImage) {
            Rect rect = new Rect();
            rect.left = 0;
            rect.top = 0;
            rect.right = yuvImage.getWidth();
            rect.bottom = yuvImage.getHeight();
            RVLogger.d("CameraView", "rect is " + rect.left + ", " + rect.right + ", " + rect.top + ", " + rect.bottom);
            return rect;
        }
    }

    /**
     * Turns a captured JPEG into a rotated, re-encoded image saved to the media store, then
     * reports its path, size and optional Base64 to the listener.
     */
    public class PhotoCaptureCallback implements CameraViewImpl.TakePictureCallback {

        public Context context;
        public boolean includeBase64;
        public int quality;
        public OnTakePictureListener listener;

        public PhotoCaptureCallback(Context context, int quality, boolean includeBase64, OnTakePictureListener onTakePictureListener) {
            this.quality = quality;
            this.includeBase64 = includeBase64;
            this.context = context;
            this.listener = onTakePictureListener;
        }

        /**
         * The name is the fixed prefix plus a year-month-day_hour-minute-second timestamp;
         * Locale.US keeps the digits ASCII on any device locale.
         */
        public final String createFileName() {
            Date now = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
            String fileName = "Universal-CAMERA" + formatter.format(now) + ".jpg";
            return fileName;
        }


        /**
         * Walks the JPEG segments from the start of the data to find the APP1 Exif block. It then
         * reads the TIFF byte order, jumps to the first IFD and looks for tag 0x0112, mapping its
         * value to degrees: 1 gives 0, 3 gives 180, 6 gives 90, 8 gives 270, and any other value
         * gives 0. Null input, malformed segments or a missing tag all yield 0.
         */
        public final int readExifOrientation(byte[] bytes) {
            if (bytes == null) {
                return 0;
            }
            int i = 0;
            int orientation = 0;
            int length = 0;

            while (true) {
                // i++ consumes the 0xFF byte. The i + 3 bound keeps the marker and its two-byte
                // length inside the array. A non-0xFF byte where a marker is expected resets i and
                // leaves length at 0, so no Exif parsing follows.
                if ((i + 3 < bytes.length) && ((bytes[i++] & 0xFF) == 0xFF)) {
                    int marker = bytes[i] & 0xFF;

                    // Skip fill bytes
                    if (marker == 0xFF) {
                        continue;
                    }
                    i++;

                    // Skip markers without payload (SOI, TEM)
                    if (marker == 0xD8 || marker == 0x01) {
                        continue;
                    }
                    // Stop at end of image or start of scan
                    else if (marker == 0xD9 || marker == 0xDA) {
                        break;
                    }

                    // Get the length and check if it reaches the end of data
                    length = readInt(bytes, i, 2, false);
                    if (!(length >= 2 && i + length <= bytes.length)) {
                        return 0;
                    }

                    // Seek to the APP1 block, which contains the Exif information
                    if (marker == 0xE1 && length >= 8 && readInt(bytes, i + 2, 4, false) == 0x45786966 && readInt(bytes, i + 6, 2, false) == 0) {
                        // Skips the 2-byte length field and the 6-byte Exif header, leaving i at
                        // the TIFF header and length covering the TIFF data only.
                        i = i + 8;
                        length -= 8;
                        break;
                    }

                    // Jump to the next block
                    i += length;
                    length = 0;
                } else {
                    i = 0;
                    break;
                }
            }

            // An 8-byte TIFF header (byte order, magic and IFD offset) is needed before any entry
            // can be read.
            if (length > 8) {
                // Identify the byte order
                int tag = readInt(bytes, i, 4, false);
                if (!(tag == 0x49492A00 || tag == 0x4D4D002A)) {
                    return orientation;
                }
                boolean littleEndian = (tag == 0x49492A00);

                // Read the offset and check
                int offset = readInt(bytes, i + 4, 4, littleEndian) + 2;
                if (offset >= 10 && offset <= length) {
                    // Seek to and read the tags and values
                    int position = i + offset;
                    int remaining = length - offset;
                    int count = readInt(bytes, position - 2, 2, littleEndian);
                    // Each IFD entry is 12 bytes: a 2-byte tag, a 2-byte type, a 4-byte count and
                    // a 4-byte value. A short value sits in the first two bytes of the value
                    // field, at position + 8.
                    while (count-- > 0 && remaining >= 12) {
                        if (readInt(bytes, position, 2, littleEndian) == 0x0112) {
                            int value = readInt(bytes, position + 8, 2, littleEndian);
                            switch (value) {
                                case 1:
                                    orientation = 0;
                                    break;
                                case 3:
                                    orientation = 180;
                                    break;
                                case 6:
                                    orientation = 90;
                                    break;
                                case 8:
                                    orientation = 270;
                                    break;
                                default:
                                    orientation = 0;
                            }
                            break;
                        }
                        position += 12;
                        remaining -= 12;
                    }
                }
            }

            return orientation;
        }

        /**
         * Assembles up to 4 bytes into an int with no bounds check, so callers must keep offset +
         * length inside the array. With order true, the bytes are read from the last one backwards
         * (little-endian); for bytes 0x12, 0x34 the result is 0x1234 when order is false and
         * 0x3412 when order is true.
         */
        public final int readInt(byte[] bytes, int offset, int length, boolean order) {
            int value = 0;
            int increment = 1;
            if (order) {
                offset = offset + length - 1;
                increment = -1;
            }

            while (length-- > 0) {
                value = (value << 8) | (int) (bytes[offset] & 0xFF);
                offset = offset + increment;
            }
            return value;
        }

        /**
         * The code goes under the key "error", not "errorCode".
         */
        public final JSONObject buildErrorJson(int code, String reason) {
            JSONObject errorJson = new JSONObject();
            errorJson.put("error", code);
            errorJson.put("errorMessage", reason);
            return errorJson;
        }

        @Override
        public void onPictureError(int errorCode, String errMsg) {
            JSONObject errorJson = buildErrorJson(errorCode, errMsg);
            if (listener != null) {
                listener.onPictureError(errorJson);
            }
        }

        @Override
        public void onPictureTaken(final byte[] data) {

            final Runnable task = new Runnable() {
                @Override
                public void run() {

                    try {
                        Bitmap sourceBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        // The orientation is read from the original capture bytes, before any
                        // re-encoding.
                        int mOrientation = readExifOrientation(data);

                        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
                        if (android.hardware.Camera.getNumberOfCameras() > Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            android.hardware.Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
                        }
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // Compressing and then decoding again gives the bitmap the quality loss of
                        // the chosen JPEG quality before it is rotated and saved.
                        sourceBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);

                        sourceBitmap.recycle();
                        sourceBitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.toByteArray().length);

                        stream.flush();
                        stream.close();
                        RVLogger.d("CameraView", "save photo finish");
                        Matrix mat2 = new Matrix();
                        mat2.reset();
                        // Back-camera photos are rotated about their centre; front-camera photos
                        // are rotated and then mirrored horizontally by the -1 x scale. Any other
                        // facing value leaves the bitmap as decoded.
                        if (cameraView.getFacing() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            // rotate by the Exif orientation
                            mat2.setRotate(mOrientation, sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2);
                            mat2.postScale(1, 1);
                            sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), mat2, false);
                        } else if (cameraView.getFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            // rotate by the Exif orientation and mirror horizontally
                            mat2.setRotate(mOrientation, sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2);
                            mat2.postScale(-1, 1);
                            sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), mat2, false);
                        }
                        String base64 = null;
                        if (includeBase64) {
                            // The Base64 string encodes the original capture bytes, not the
                            // rotated and re-encoded bitmap.
                            base64 = Base64.encodeToString(data, Base64.DEFAULT);
                        }
                        // The bitmap is written to the media store under a timestamped name, and a
                        // media-scanner broadcast is sent for the returned URI.
                        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), sourceBitmap, createFileName(), "");
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        context.sendBroadcast(intent);
                        JSONObject result = new JSONObject();
                        String apUrl;
                        String filePath = CommonUtils2.getFilePathFromUri(context, uri);

                        // When the URI cannot be resolved to a file path, the listener receives
                        // only an empty tempImagePath, with no success flag or size fields.
                        if(filePath == null) {
                            if (listener != null) {
                                result.put("tempImagePath", "");
                                listener.onPictureTaken(result);
                            }
                            return;
                        }else{
                            apUrl = FileUtils.filePathToApUrl(filePath, "image");
                        }

                        result.put("success", true);
                        result.put("picWidth", sourceBitmap.getWidth());
                        result.put("picHeight", sourceBitmap.getHeight());
                        // This is the in-memory size of the decoded bitmap, not the file size; for
                        // example, 1280x720 at 4 bytes per pixel gives 3,686,400.
                        result.put("size", sourceBitmap.getByteCount());
                        result.put("tempImagePath", apUrl);
                        result.put("imageBase64", !TextUtils.isEmpty(base64) ? base64 : "");

                        if (listener != null) {
                            listener.onPictureTaken(result);
                        }
                        sourceBitmap.recycle();
                    } catch (Throwable e) {
                        RVLogger.e("CameraView", "onPictureTaken e:", e);
                        onPictureError(1000, e.getMessage());
                    }
                }
            };
            if (page != null && page.getPageContext() != null) {
                // No storage permission is requested on Android 13 or later when the target SDK is
                // also 13 or later, or on Android 10 or later when the storage-permission switch
                // is set.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && CommonUtils2.getTargetSdkVersion() >= Build.VERSION_CODES.TIRAMISU) || (ZalvoVexController.isStoragePermissionDisabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
                    RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
                    executorService.getExecutor(ExecutorType.IO).execute(task);
                } else {
                    String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    Activity activity = page.getPageContext().getActivity();
                    RVProxy.get(IPermissionRequestProxy.class).requestPermission(activity, permission, new IPermissionRequestProxy.PermissionCallback() {
                        @Override
                        public void onPermissionsDenied(String permission) {
                            // On denial the listener gets error code 0, and the app's
                            // permission-denied extension point is notified.
                            RVLogger.e("CameraView", "No WriteStorage permission");
                            if (listener != null) {
                                JSONObject errorJson = buildErrorJson(0, permission + "was denied");
                                if (listener != null) {
                                    listener.onPictureError(errorJson);
                                }
                            }
                            App app = page.getApp();
                            if (app != null) {
                                NativePermissionDeniedPoint point = ExtensionPoint.as(NativePermissionDeniedPoint.class).node(app).create();
                                point.onPermissionDenied(app, permission);
                            }
                        }

                        @Override
                        public void onPermissionsGranted() {
                            RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
                            executorService.getExecutor(ExecutorType.IO).execute(task);
                        }
                    });
                }
            }
        }
    }

    /**
     * Without a delegate, events are silently dropped.
     */
    public void dispatchEvent(String event, JSONObject data) {
        if (this.eventDelegate != null) {
            this.eventDelegate.sendEvent(event, data);
        }
    }

    /**
     * Applies the detector at once to a live frame listener and stores it for a listener created
     * later in setupPreview.
     */
    public void setCsiDetector(CameraCsiDetector detector) {
        if (previewTextureCallback != null) {
            previewTextureCallback.setDetector(detector);
        }
        this.csiDetector = detector;
    }

    /**
     * requestPermissionAndStart and onPictureTaken both do nothing useful until a page with a page
     * context is set here.
     */
    public void setPage(Page page) {
        this.page = page;
    }
}
