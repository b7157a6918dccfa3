/*
 * Embeds a native camera preview in a web page and drives it from page messages and attributes:
 * taking photos, decoding barcodes from preview frames, and streaming preview frames to a frame
 * listener. getView builds the CameraView and applies the initial attributes, onCreate starts a
 * background handler thread, and onReceivedRender and onParamChanged later route changed
 * attributes through updateParams. Photo capture hands each JPEG to PictureCallback, which
 * rotates, saves and reports the image on an IO executor. The scan callback and the non-V2 frame
 * listener share the CameraView's single frame-callback slot. That is why switching mode, starting
 * frames or releasing them replaces one another.
 */
package embed.camera.universal;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.embed.camera.base.AspectRatio;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;
import com.alibaba.triver.embed.camera.egl.b_2;
import com.alibaba.triver.embed.camera.egl.c_2;
import com.alibaba.triver.embed.camera.view.CameraView;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IPermissionRequestProxy;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alipay.ma.analyze.api.MaAnalyzeAPI;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;

import preview.PreviewSize;
import app.util3.CommonUtils2;
import app.widget.config.ZalvoVexController;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The base view calls these lifecycle and bridge hooks. getView must run before updateParams, and
 * onCreate must run before scanning or frame polling, because those paths use cameraView, the
 * string settings and handler.
 */
public class UniversalCameraEmbedView extends BaseEmbedView {

    private static final String TAG = "EmbedUniversalCameraView";

    /**
     * One entry, so hasCameraPermission checks only the camera permission.
     */
    public static String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    /**
     * Preview targets chosen from the frameSize attribute by startPreview: "small", "large", and
     * "medium" for anything else.
     */
    public static final PreviewSize SIZE_SMALL = new PreviewSize(640, 360);
    public static final PreviewSize SIZE_MEDIUM = new PreviewSize(960, 540);
    public static final PreviewSize SIZE_LARGE = new PreviewSize(1280, 720);

    public CameraView cameraView;

    /**
     * View width and height from getView, with 0 replaced by 1. applyParams builds the aspect
     * ratio from them as (aspectY, aspectX).
     */
    public int aspectX;
    public int aspectY;
    /**
     * Device orientation rounded to 0, 90, 180 or 270 by the orientation listener.
     */
    public int rotation;


    /**
     * Last applied attribute values. updateParams calls equals on these, so applyParams must have
     * set them first.
     */
    public String mode;
    public String frameSize;
    public String devicePosition;
    public String flashMode;
    /**
     * Volatile because the preview thread reads it while the handler thread clears it. While true,
     * new preview frames are dropped, so at most one decode is pending.
     */
    public volatile boolean scanning;
    public c_2 frameListenerV2;
    public b_2 frameListener;
    public OrientationEventListener orientationListener;

    /**
     * Background thread started in onCreate and quit in onDestroy. It runs barcode decodes and the
     * retries of startFrameListener.
     */
    public HandlerThread handlerThread;
    public Handler handler;
    public String viewId;
    public PreviewSize previewSize;
    /**
     * Records whether a ScanPreviewCallback was installed, so switching back to normal clears the
     * frame callback only when scan mode set it.
     */
    public boolean scanCodeMode = false;
    /**
     * Set by the frameListenerStart message and cleared by releaseFrameResources.
     * startFrameListener stops retrying once it is false, and onWebViewResume reapplies
     * previewSize only while it is true.
     */
    public boolean frameListenerEnabled = false;


    /**
     * Receives one captured JPEG and replies once through the bridge callback, with either the
     * saved image's details or an error object.
     */
    public class PictureCallback implements CameraViewImpl.TakePictureCallback {
        public int quality;
        public boolean needBase64;
        public BridgeCallback callback;
        public Context context;

        public PictureCallback(Context context, int quality, boolean needBase64, BridgeCallback callback) {
            this.quality = quality;
            this.needBase64 = needBase64;
            this.context = context;
            this.callback = callback;
        }


        /**
         * Name for the gallery entry: the prefix, then the current local time in pattern
         * yyyy-MM-dd_HH-mm-ss with US digits, then ".jpg".
         */
        public final String buildFileName() {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
            return "Universal-CAMERA" + simpleDateFormat.format(new Date()) + ".jpg";
        }

        /**
         * Scans JPEG segments for the EXIF APP1 block, then walks the first IFD for the
         * orientation tag. It returns clockwise degrees, or 0 for null data, malformed lengths, no
         * EXIF, no tag or an unlisted value.
         */
        public final int parseExifOrientation(byte[] imgData) {
            if (imgData == null) {
                return 0;
            }
            int offset = 0;
            int length = 0;
            // Walk the JPEG markers.
            while (offset + 3 < imgData.length && (imgData[offset++] & 0xFF) == 0xFF) {
                int marker = imgData[offset] & 0xFF;
                // Check if the marker is a padding.
                if (marker == 0xFF) {
                    // offset was not advanced past this 0xFF, so the next pass treats it as the
                    // lead byte of the real marker.
                    continue;
                }
                offset++;
                // Check if the marker is SOI or TEM.
                if (marker == 0xD8 || marker == 0x01) {
                    continue;
                }
                // Check if the marker is EOI or SOS.
                if (marker == 0xD9 || marker == 0xDA) {
                    break;
                }
                // Get the length and check if it is reasonable.
                length = readInt(imgData, offset, 2, false);
                if (length < 2 || offset + length > imgData.length) {
                    return 0;
                }
                // Break if the marker is EXIF in APP1.
                if (marker == 0xE1 && length >= 8 &&
                        readInt(imgData, offset + 2, 4, false) == 0x45786966 &&
                        readInt(imgData, offset + 6, 2, false) == 0) {
                    // Skips the length field and the 6-byte identifier, so offset points at the
                    // TIFF header and length counts only the TIFF bytes.
                    offset += 8;
                    length -= 8;
                    break;
                }
                // Skip other markers.
                offset += length;
                length = 0;
            }
            // Parse the Exif TIFF header.
            if (length > 8) {
                // Identify the byte order.
                int tag = readInt(imgData, offset, 4, false);
                if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                    return 0;
                }
                boolean littleEndian = (tag == 0x49492A00);
                // Get the offset and check if it is reasonable.
                int count = readInt(imgData, offset + 4, 4, littleEndian) + 2;
                if (count < 10 || count > length) {
                    return 0;
                }
                offset += count;
                length -= count;
                // Get the count and go through all the elements.
                count = readInt(imgData, offset - 2, 2, littleEndian);
                // Each IFD entry is 12 bytes: tag (2), type (2), count (4), value (4). A short
                // orientation value sits in the first two value bytes at +8.
                while (count-- > 0 && length >= 12) {
                    // Get the tag and check if it is orientation.
                    tag = readInt(imgData, offset, 2, littleEndian);
                    if (tag == 0x0112) {
                        // We do not really care about type and count, do we?
                        int orientation = readInt(imgData, offset + 8, 2, littleEndian);
                        // EXIF orientation 1 is upright, 3 is rotated 180, and 6 and 8 are rotated
                        // 90 and 270 degrees clockwise. Flipped variants fall through to 0.
                        switch (orientation) {
                            case 1:
                                return 0;
                            case 3:
                                return 180;
                            case 6:
                                return 90;
                            case 8:
                                return 270;
                        }
                        return 0;
                    }
                    offset += 12;
                    length -= 12;
                }
            }
            return 0;
        }

        /**
         * Reads length bytes as one unsigned number. Big-endian bytes 0x12 0x34 give 0x1234. For
         * little-endian it starts at the last byte and walks backwards, so the same bytes give
         * 0x3412. Lengths above 4 overflow int.
         */
        public final int readInt(byte[] imgData, int offset, int length, boolean littleEndian) {
            int value = 0;
            if (littleEndian) {
                offset += length - 1;
            }
            for (int i = 0; (length --) > 0; ++i) {
                value = (value << 8) | (imgData[offset] & 0xFF);
                offset += littleEndian ? -1 : 1;
            }
            return value;
        }

        /**
         * Error shape sent to the page: numeric "error" code and "errorMessage" text.
         */
        public final JSONObject buildErrorJson(int code, String message) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", code);
            jsonObject.put("errorMessage", message);
            return jsonObject;
        }

        @Override
        public void onPictureError(int code, String message) {
            JSONObject result = buildErrorJson(code, message);
            if (callback != null) {
                callback.sendJSONResponse(result);
            }
        }



        @Override
        public void onPictureTaken(final byte[] data) {
            final Runnable innerRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Decoding drops the EXIF block, which is why the orientation is parsed
                        // from the raw bytes before the bitmap is rebuilt.
                        Bitmap realImage = BitmapFactory.decodeByteArray(data, 0, data.length);
                        int exifOrientation = parseExifOrientation(data);

                        Camera.CameraInfo info=new Camera.CameraInfo();
                        if (Camera.getNumberOfCameras() > Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
                        }

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // Recompressing at the requested quality (60, 80 or 100 from takePhoto)
                        // and decoding again gives a bitmap at that JPEG quality for the saved
                        // image.
                        realImage.compress(Bitmap.CompressFormat.JPEG, quality, bos);

                        // realImage is no longer needed once its bytes are in bos, so its pixels
                        // are freed before the second bitmap is decoded.
                        realImage.recycle();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bos.toByteArray(), 0,
                                bos.toByteArray().length);

                        bos.flush();
                        bos.close();

                        RVLogger.d(TAG, "save photo finish");
                        /**
                         * 创建新的图片
                         */
                        Bitmap originBitmap = bitmap;
                        Matrix matrix = new Matrix();
                        matrix.reset();

                        // Facing 0 is only rotated by the EXIF angle. Facing 1 is also mirrored
                        // horizontally by the -1 x-scale. Any other facing keeps the unrotated
                        // bitmap.
                        if (cameraView.getFacing() == 0) {
                            matrix.setRotate(exifOrientation, originBitmap.getWidth() / 2, originBitmap.getHeight() / 2);
                            matrix.postScale(1, 1);
                            bitmap =  Bitmap.createBitmap(originBitmap,
                                    0, 0,originBitmap.getWidth(), originBitmap.getHeight(),matrix, false);
                        } else if (cameraView.getFacing() == 1) {
                            matrix.setRotate(exifOrientation, originBitmap.getWidth() / 2, originBitmap.getHeight() / 2);
                            matrix.postScale(-1, 1);
                            bitmap =  Bitmap.createBitmap(originBitmap,
                                    0, 0,originBitmap.getWidth(), originBitmap.getHeight(),matrix, false);
                        }

                        String imageBase64 = null;
                        // Encodes data, the bytes exactly as the camera delivered them, not the
                        // recompressed or rotated bitmap.
                        if (needBase64) {
                            imageBase64 = Base64.encodeToString(data, Base64.DEFAULT);
                        }

                        // Inserts the processed bitmap into the system image store and broadcasts
                        // a media scan for the returned content URI.
                        String url =MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, buildFileName() , "");
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                        Uri uri = Uri.parse(url);
                        scannerIntent.setData(uri);
                        context.sendBroadcast(scannerIntent);

                        JSONObject result = new JSONObject();
                        String realPath = CommonUtils2.getFilePathFromUri(context, uri);
                        // When the content URI cannot be resolved to a file path, the reply
                        // carries only an empty tempImagePath and no success flag.
                        if (realPath == null) {
                            if (callback != null) {
                                result.put("tempImagePath", "");
                                callback.sendJSONResponse(result);
                            }

                            return;
                        }

                        // Converts the local file path into the container's URL form, passed
                        // "image" as its type argument.
                        String tempImagePath = FileUtils.filePathToApUrl(realPath, "image");
                        result.put("success", true);

                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        result.put("picWidth", width);
                        result.put("picHeight", height);
                        // getByteCount is the in-memory pixel size of the rotated bitmap, for
                        // example 1280 x 720 x 4 = 3686400 for ARGB_8888, not the JPEG file size.
                        result.put("size", bitmap.getByteCount());
                        result.put("tempImagePath", tempImagePath);
                        result.put("imageBase64", TextUtils.isEmpty(imageBase64) ? "" : imageBase64);

                        if (callback != null) {
                            callback.sendJSONResponse(result);
                        }
                        // Recycled only after its width, height and byte count were read into the
                        // result.
                        bitmap.recycle();

                    } catch (Throwable e) {
                        RVLogger.e(TAG, "onPictureTaken e:", e);
                        // Any throwable in decoding, saving or path lookup becomes error code 1000
                        // with the throwable's message.
                        onPictureError(1000, e.getMessage());
                    }
                }
            };

            // Writing to the store needs no storage permission when both the device and the target
            // SDK are at Android 13 or later, or on Android 10+ when the config switch reports it
            // disabled. Otherwise WRITE_EXTERNAL_STORAGE is requested first.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && CommonUtils2.getTargetSdkVersion() >= Build.VERSION_CODES.TIRAMISU)
                    ||
                    ZalvoVexController.isStoragePermissionDisabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            ) {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO).execute(innerRunnable);
                return;
            } else {
                String[] permissions = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };

                Page page = mOuterPage;
                // Without a page context there is no activity to ask for permission, so the photo
                // is dropped and no response is sent.
                if (mOuterPage == null || page.getPageContext() == null) {
                    return;
                }

                Activity activity = page.getPageContext().getActivity();
                // On denial the page gets error code 0 with the permission name. On grant the same
                // runnable is queued as in the first branch.
                RVProxy.get(IPermissionRequestProxy.class).requestPermission(activity, permissions,
                        new IPermissionRequestProxy.PermissionCallback() {
                    @Override
                    public void onPermissionsDenied(String permission) {
                        RVLogger.e(TAG, "No WriteStorage permission");
                        onPictureError(0, permission + "was denied");
                    }

                    @Override
                    public void onPermissionsGranted() {
                        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO).execute(innerRunnable);
                    }
                });
            }
        }
    }

    @Override
    public View getView(int width, int height, String style, String className, Map<String, String> params) {
        // A zero width or height becomes 1 so the aspect ratio built in applyParams never has a
        // zero side.
        aspectX = width == 0 ? 1 : width;
        aspectY = height == 0 ? 1 : height;
        viewId = params.get("id");


        Context context = this.mOuterApp.getAppContext().getContext();

        cameraView = new CameraView(context);
        // Must follow the CameraView creation, because applyParams returns early while cameraView
        // is null.
        applyParams(params);

        FrameLayout frameLayout = new FrameLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(layoutParams);

        frameLayout.addView(cameraView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        return frameLayout;
    }

    @Override
    public void onCreate(Map<String, String> params) {
        super.onCreate(params);
        setupOrientationListener(mOuterApp.getAppContext().getContext());
        handlerThread = new HandlerThread("universal-camera-thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Covers the whole frame, so the decoder searches the full preview image.
     */
    public final Rect buildImageRect(YuvImage image) {
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = image.getWidth();
        rect.bottom = image.getHeight();
        RVLogger.d("EmbedUniversalCameraView", "rect is " + rect.left + ", " + rect.right + ", " + rect.top + ", " + rect.bottom);
        return rect;
    }

    /**
     * Keeps rotation updated from the device sensor. The listener is enabled only when the device
     * can report orientation.
     */
    public final void setupOrientationListener(Context context) {
        orientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Rounds to the nearest quarter turn. 50 gives (95 / 90) * 90 = 90, and 350 gives
                // 395 / 90 * 90 = 360, which % 360 turns into 0.
                int newRotation = ((orientation + 45) / 90 * 90) % 360;
                rotation = newRotation;
            }
        };
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orientationListener != null) {
            orientationListener.disable();
        }

        if (handlerThread != null) {
            try {
                // Pending scan decodes and frame-listener retries are discarded before the looper
                // quits, so none run after destruction.
                handler.removeCallbacksAndMessages(null);
                handlerThread.quitSafely();
            } catch (Exception e) {
                RVLogger.e(TAG, "onDestroy exception:", e);
            }

        }


        try {
            if (cameraView != null) {
                cameraView.stop();
                releaseFrameResources();
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "onDestroy exception:", e);
        }
    }

    @Override
    public void onAttachedToWebView() {

    }

    @Override
    public void onDetachedToWebView() {
        if (cameraView != null) {
            cameraView.stop();
        }
    }

    @Override
    public void onEmbedViewVisibilityChanged(int changedView) {

    }

    @Override
    public void onRequestPermissionResult(int i, String[] strings, int[] ints) {

    }

    @Override
    public void onParamChanged(String[] keys, String[] values) {
        try {
            super.onParamChanged(keys, values);
            Map<String, String> paramsMap = new HashMap<>();
            for (int i = 0; i < keys.length; i++) {
                paramsMap.put(keys[i], values[i]);
            }
            updateParams(paramsMap);
        } catch (Exception e) {
            RVLogger.e(TAG, "onParamChanged exception:", e);
        }

    }

    @Override
    public void onReceivedMessage(String action, JSONObject params, BridgeCallback callback) {
        RVLogger.d(TAG, action);
        if (cameraView == null) {
            RVLogger.e(TAG, "onReceivedMessage error, view is null");
            return;
        }
        if (action == null) {
            RVLogger.e(TAG, "onReceivedMessage error, action is null");
            return;
        }

        switch (action) {
            case "takePhoto":
                //拍照
                takePhoto(params, callback);
                // Returns so that only PictureCallback answers the photo request, with either the
                // image data or an error.
                return;
            case "frameListenerStart":
                frameListenerEnabled = true;
                //开始帧监听
                startFrameListener(params, callback);
                break;
            case "frameListenerStop":
                //帧监听停止
                releaseFrameResources();
                break;
        }

        JSONObject result = new JSONObject();
        result.put("success", "true");
        callback.sendJSONResponse(result);
    }

    /**
     * Maps quality "normal" to 80 and "low" to 60. Any other value, including a missing one, gives
     * 100. isNeedBase64 defaults to false when the key is absent.
     */
    public final void takePhoto(JSONObject params, BridgeCallback callback) {
        String quality = params.getString("quality");
        int qualityInt;

        if ("normal".equalsIgnoreCase(quality)) {
            qualityInt = 80;
        } else if ("low".equalsIgnoreCase(quality)) {
            qualityInt = 60;
        } else {
            qualityInt = 100;
        }

        boolean needBase64 = false;
        if (params.containsKey("isNeedBase64")) {
            needBase64 = params.getBoolean("isNeedBase64");
        }
        cameraView.takePicture(new PictureCallback(cameraView.getContext(), qualityInt, needBase64, callback));
    }

    /**
     * Asks for the camera permission through the page's activity and starts the camera once it is
     * granted. On denial it sends an "error" event with a message and an empty errorCode. Nothing
     * happens without a page context.
     */
    public final void requestCameraPermission(Page page) {
        if (mOuterPage == null || mOuterPage.getPageContext() == null) {
            return;
        }
        Activity activity = mOuterPage.getPageContext().getActivity();
        RVProxy.get(IPermissionRequestProxy.class).requestPermission(activity, REQUIRED_PERMISSIONS, new IPermissionRequestProxy.PermissionCallback() {
            @Override
            public void onPermissionsDenied(String permission) {
                RVLogger.e(TAG, "No Camera permission");
                JSONObject errorMsg = new JSONObject();
                errorMsg.put("errorMessage", "没有相机权限");
                errorMsg.put("errorCode", "");

                sendEvent("error", errorMsg, null);
            }

            @Override
            public void onPermissionsGranted() {
                if (cameraView!=null) {
                    cameraView.start();
                }
            }
        });
    }

    @Override
    public void onReceivedRender(JSONObject jsonObject, BridgeCallback bridgeCallback) {
        if (jsonObject != null) {
            Map<String, String> attrs = new HashMap<String, String>();
            for (String key : jsonObject.keySet()) {
                attrs.put(key, jsonObject.getString(key));
            }
            updateParams(attrs);
        }

        if (!cameraView.isCameraOpened()) {
            requestCameraPermission(mOuterPage);
        } else {
            boolean permissionGranted = hasCameraPermission(mOuterPage.getPageContext().getActivity());
            if (!permissionGranted) {
                requestCameraPermission(mOuterPage);
            }
        }
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public String getType() {
        return "camera";
    }

    @Override
    public void onWebViewPause() {
        if (cameraView != null && cameraView.isCameraOpened()) {
            cameraView.stop();
        }
    }

    @Override
    public void onWebViewResume() {
       try {
           if (cameraView != null && !cameraView.isCameraOpened()) {
               cameraView.start();
               if (frameListenerEnabled) {
                   cameraView.updatePreviewSizeUsingCurrentParams(previewSize);
               }
               cameraView.forceLayout();
           }
       } catch (Exception e) {
           RVLogger.e(TAG, "onWebViewResume exception:", e);
       }


    }

    /**
     * Sets every stored setting from the initial attributes, with defaults for missing keys: mode
     * "normal", frameSize "medium", devicePosition "back", flash "auto".
     */
    public final void applyParams(Map<String, String> params) {

        if (cameraView == null) {
            return;
        }

        mode = params == null || !params.containsKey("mode") ? "normal" : params.get("mode");
        frameSize = params == null || !params.containsKey("frameSize") ? "medium" : params.get("frameSize");
        devicePosition = params == null || !params.containsKey("devicePosition") ? "back" : params.get("devicePosition");
        flashMode = params == null || !params.containsKey("flash") ? "auto" : params.get("flash");

        // Only "front" (any case) selects facing 1. Every other value, including unknown ones,
        // selects facing 0.
        if (devicePosition.equalsIgnoreCase("front")) {
            cameraView.setFacing(1);
        } else {
            cameraView.setFacing(0);
        }


        // "off" maps to 0 and "on" to 1. "auto" and any unrecognized value map to 3.
        if (flashMode.equalsIgnoreCase("off")) {
            cameraView.setFlash(0);
        } else if (flashMode.equalsIgnoreCase("on")) {
            cameraView.setFlash(1);
        } else {
            cameraView.setFlash(3);
        }

        // Scan mode takes the shared frame callback. Leaving scan mode clears it only if scan mode
        // had set it, so another listener stays in place.
        if (mode.equalsIgnoreCase("scanCode")) {
            scanCodeMode = true;
            cameraView.setOnFrameCallback(new ScanPreviewCallback());
        } else {
            if (scanCodeMode) {
                scanCodeMode = false;
                cameraView.setOnFrameCallback(null);
            }
        }

        cameraView.setAspectRatio(AspectRatio.of(aspectY, aspectX));
    }


    /**
     * Throttles barcode decoding: each frame that arrives while no decode is pending schedules one
     * decode 750 ms later on the handler thread. Frames that arrive meanwhile are ignored.
     */
    public class ScanPreviewCallback implements CameraViewImpl.PreviewCallback {

        @Override
        public void onPreviewFrame(final byte[] data, final int format, final int width, final int height, int unusedFirst, int unusedSecond, boolean unusedFlag) {
            if (data == null) {
                return;
            }

            try {
                // scanning is set only after postDelayed succeeds, so a thrown exception does not
                // leave scanning stuck at true.
                if (!scanning) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            YuvImage image = new YuvImage(data, format, width, height, null);
                            DecodeResult[] decodeResults = MaAnalyzeAPI.decode(image, buildImageRect(image), new DecodeType[]{DecodeType.PRODUCT, DecodeType.QRCODE, DecodeType.ALLBARCODE});
                            RVLogger.d("EmbedUniversalCameraView", "Scan code run");
                            // Only the first decode result is reported, as a "scancode" event with
                            // its type as text, its decoded string and its charset.
                            if (decodeResults != null && decodeResults.length > 0 && decodeResults[0] != null) {

                                RVLogger.d("EmbedUniversalCameraView", "Scan code result : " + decodeResults[0].strCode);
                                JSONObject params = new JSONObject();
                                params.put("type", decodeResults[0].type + "");
                                params.put("result", decodeResults[0].strCode);
                                params.put("charSet", decodeResults[0].encodeCharset);
                                sendEvent("scancode", params, null);
                            }
                            // Cleared whether or not a code was found, so the next frame schedules
                            // another attempt.
                            scanning = false;
                        }
                    }, 750);
                    scanning = true;
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onPreviewFrame exception:", e);
            }

        }
    }

    /**
     * True only when every entry in REQUIRED_PERMISSIONS is granted to the activity.
     */
    public final boolean hasCameraPermission(Activity activity) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : REQUIRED_PERMISSIONS) {
            int checkResult = ContextCompat.checkSelfPermission(activity, permission);
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions.size() == 0;
    }

    /**
     * Polls every 250 ms on the handler thread until the camera is open and its parameters are
     * initialized, then calls startPreview. Polling ends silently once frameListenerEnabled
     * becomes false.
     */
    public void startFrameListener(final JSONObject params, final BridgeCallback callback) {
        if (!frameListenerEnabled) {
            return;
        }

        if (cameraView.isCameraOpened() && cameraView.isCameraParamInit()) {
            startPreview(params, callback);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startFrameListener(params, callback);
                }
            }, 250L);
        }
    }

    /**
     * frameSize is compared case-sensitively here, so "Small" falls to medium. updateParams
     * accepts such a value ignoring case.
     */
    public final void startPreview(JSONObject params, BridgeCallback callback) {
        if (frameSize.equals("small")) {
            RVLogger.d(TAG, "small");
            previewSize = SIZE_SMALL;
        } else if (frameSize.equals("large")) {
            RVLogger.d(TAG, "large");
            previewSize = SIZE_LARGE;
        } else {
            RVLogger.d(TAG, "medium");
            previewSize = SIZE_MEDIUM;
        }

        if (!cameraView.isCameraOpened()) {
            cameraView.start();
        }

        // The camera picks a supported size near previewSize. null means none fits, and no
        // listener is attached.
        PreviewSize truePreviewSize = cameraView.updatePreviewSizeUsingCurrentParams(previewSize);

        if (truePreviewSize == null) {
            RVLogger.e(TAG, "Can't find a suitable size");
            return;
        }

        String pageURL = getOuterPage() == null ? null : getOuterPage().getPageURI();
        // Each listener is created once and reused until releaseFrameResources nulls it. The V2
        // listener attaches to the preview texture; the other replaces whatever frame callback is
        // set, including a scan callback.
        if (isFrameListenerV2Enabled()) {
            if (frameListenerV2 == null) {
                frameListenerV2 = new c_2(this, pageURL, getViewId(), isFourByThreeEnabled(), isSlowModeEnabled());
                cameraView.setOnPreviewTextureCallback(frameListenerV2);
            }
        } else {
            if (frameListener == null && mOuterApp.getAppContext() != null) {
                frameListener = new b_2(this, pageURL, getViewId(), viewId, mOuterApp.getAppContext().getContext(), isFourByThreeEnabled());
                cameraView.setOnFrameCallback(frameListener);
            }
        }
    }

    /**
     * Applies only the settings that differ from the stored ones. An empty devicePosition or flash
     * means no change. A missing mode or frameSize counts as "normal" or "medium", so a map
     * without "mode" switches scan mode back to normal.
     */
    public final void updateParams(Map<String, String> params) {

        if (cameraView == null) {
            return;
        }

        String mode = params == null || !params.containsKey("mode") ? "normal" : params.get("mode");
        String frameSize = params == null || !params.containsKey("frameSize") ? "medium" : params.get("frameSize");
        String devicePosition = params == null || !params.containsKey("devicePosition") ? "" : params.get("devicePosition");
        String flashMode = params == null || !params.containsKey("flash") ? "" : params.get("flash");

        // The change test is case-sensitive, but only "normal" and "scanCode" (any case) are
        // accepted. Other values leave mode unchanged.
        if (!TextUtils.isEmpty(mode) && !this.mode.equals(mode)) {
            if (mode.equalsIgnoreCase("normal") || mode.equalsIgnoreCase("scanCode")) {
                this.mode = mode;
                if (mode.equalsIgnoreCase("scanCode")) {
                    scanCodeMode = true;
                    cameraView.setOnFrameCallback(new ScanPreviewCallback());
                } else {
                    if (scanCodeMode) {
                        scanCodeMode = false;
                        cameraView.setOnFrameCallback(null);
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(frameSize) && !this.frameSize.equals(frameSize)) {
            if (frameSize.equalsIgnoreCase("small") || frameSize.equalsIgnoreCase("medium") || frameSize.equalsIgnoreCase("large")) {
                this.frameSize = frameSize;
            }
        }

        // Changes the facing only when the camera is not already on it. The raw value is stored
        // even when it is neither "back" nor "front".
        if (!TextUtils.isEmpty(devicePosition) && !this.devicePosition.equals(devicePosition)) {
            if (devicePosition.equalsIgnoreCase("back") && cameraView.getFacing() != 0) {
                cameraView.setFacing(0);
            } else if (devicePosition.equalsIgnoreCase("front") && cameraView.getFacing() != 1) {
                cameraView.setFacing(1);
            }

            this.devicePosition = devicePosition;
        }

        // Same pattern for flash: "auto" is 3, "on" is 1, "off" is 0. The given string is stored
        // even when unrecognized.
        if (!TextUtils.isEmpty(flashMode) && !this.flashMode.equals(flashMode)) {
            if (flashMode.equalsIgnoreCase("auto") && cameraView.getFlash() != 3) {
                cameraView.setFlash(3);
            } else if (flashMode.equalsIgnoreCase("on") && cameraView.getFlash() != 1) {
                cameraView.setFlash(1);
            } else if (flashMode.equalsIgnoreCase("off") && cameraView.getFlash() != 0) {
                cameraView.setFlash(0);
            }

            this.flashMode = flashMode;
        }
    }

    /**
     * Detaches and releases both frame listeners and restores the camera's preview size. After
     * this, startFrameListener stops retrying.
     */
    public final void releaseFrameResources() {
        // The frame-callback slot is shared, so this also removes a ScanPreviewCallback while
        // scanCodeMode stays true.
        cameraView.setOnFrameCallback(null);
        cameraView.restorePreviewSize();
        if (frameListener != null) {
            frameListener.j();
            frameListener = null;
        }
        if (frameListenerV2 != null) {
            frameListenerV2.n();
            frameListenerV2 = null;
        }
        frameListenerEnabled = false;
    }

    public PreviewSize getPreviewSize() {
        return previewSize;
    }


    /**
     * Reads a start parameter and is true only for a String that parses as "true" in any case.
     * Missing values, non-String values or any throwable give false.
     */
    public final boolean isFourByThreeEnabled() {
        try {
            if (mOuterApp == null || mOuterApp.getStartParams() == null) {
                return false;
            }

            Object obj = mOuterApp.getStartParams().get("enableCameraFrame4by3");
            if (obj == null) {
                return false;
            }

            // A Boolean object is not a String, so it counts as false here.
            if (!(obj instanceof String)) {
                return false;
            }

            return Boolean.parseBoolean((String)obj);

        } catch (Throwable e) {
            RVLogger.e(TAG, "unexpected error", e);
        }
        return false;
    }

    /**
     * Same rule as isFourByThreeEnabled, for the slow-mode start parameter passed to the V2
     * listener.
     */
    public final boolean isSlowModeEnabled() {
        try {
            if (mOuterApp == null || mOuterApp.getStartParams() == null) {
                return false;
            }

            Object obj = mOuterApp.getStartParams().get("enableCameraFrameSlowMode");
            if (obj == null) {
                return false;
            }

            if (!(obj instanceof String)) {
                return false;
            }

            return Boolean.parseBoolean((String)obj);

        } catch (Throwable e) {
            RVLogger.e(TAG, "unexpected error", e);
        }
        return false;
    }

    /**
     * Needs both the start parameter and the remote config entry to be "true". When the config has
     * no value it defaults to "true", so the start parameter alone decides.
     */
    public final boolean isFrameListenerV2Enabled() {
        try {
            if (mOuterApp == null || mOuterApp.getStartParams() == null) {
                return false;
            }

            Object obj = mOuterApp.getStartParams().get("enableCameraFrameV2");
            if (obj == null) {
                return false;
            }

            if (!(obj instanceof String)) {
                return false;
            }

            return Boolean.parseBoolean((String)obj) && "true".equals(RVProxy.get(IConfigProxy.class)
                    .getConfigsByGroupAndName("garbero_common_config", "camera_use_new_frame_callback", "true"));

        } catch (Throwable e) {
            RVLogger.e(TAG, "unexpected error", e);
        }
        return false;
    }
}
