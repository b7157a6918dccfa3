/*
 * Static helpers for the android.hardware.Camera API. They compute the rotation a preview needs
 * for the current display, find the first camera facing a given way, and choose preview or video
 * sizes that fit a requested width and height. The size helpers take a swap flag that exchanges
 * width and height before comparing. Most failures become fallbacks (90 degrees, index -1, or
 * null) rather than exceptions.
 */
package com.zalnotra.android.weex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

public class CameraHelper {

    public static final String TAG = "FACETIMETAG";

    /**
     * 获取预览方向
     */
    public static int getCameraDisplayOrientation(Context context, int cameraId) {
        int degrees;
        // Context 为 null 时返回 默认 90
        if (context == null) {
            // A null context, a missing window manager or display, and any exception all fall back
            // to 90.
            degrees = 90;
            return degrees;
        }
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            if (windowManager != null && windowManager.getDefaultDisplay() != null) {
                int rotation = windowManager.getDefaultDisplay().getRotation();

                int rotationDegree = 0;
                // A rotation value outside the four Surface constants leaves rotationDegree at 0.
                switch (rotation) {
                    case Surface.ROTATION_0:
                        rotationDegree = 0;
                        break;
                    case Surface.ROTATION_90:
                        rotationDegree = 90;
                        break;
                    case Surface.ROTATION_180:
                        rotationDegree = 180;
                        break;
                    case Surface.ROTATION_270:
                        rotationDegree = 270;
                        break;
                }

                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // Front cameras add the display rotation and then negate the sum to undo the
                    // mirror. Example: sensor 270 with display 90 gives (270+90)%360=0, and then
                    // (360-0)%360=0.
                    degrees = (cameraInfo.orientation + rotationDegree) % 360;
                    // The outer modulo maps 0 to 0 rather than 360; a value of 90 becomes 270.
                    degrees = (360 - degrees) % 360; // compensate the mirror
                } else { // back-facing
                    // Adding 360 before the modulo keeps the result non-negative, since Java's %
                    // keeps the sign of a negative left operand. Example: sensor 90 with display
                    // 270 gives (90-270+360)%360=180.
                    degrees = (cameraInfo.orientation - rotationDegree + 360) % 360;
                }

                return degrees;
            }

        } catch (Throwable e) {
        }
        return 90;
    }

    /**
     * 获取摄像头
     * 정면 카메라 :Camera.CameraInfo.CAMERA_FACING_FRONT 后置 摄像头 :Camera.CameraInfo.CAMERA_FACING_BACK
     */
    public static int getCameraIndex(int cameraFace) {
        int index = -1;
        // One CameraInfo is reused for every index, and each getCameraInfo call overwrites its
        // fields.
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            int number = Camera.getNumberOfCameras();
            for (int i = 0; i < number; ++i) {
                Camera.getCameraInfo(i, info);
                // The first camera whose facing equals cameraFace wins. The result is -1 when none
                // matches or the query throws.
                if (info.facing == cameraFace) {
                    index = i;
                    break;
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "getCameraInstance open camera error");
            e.printStackTrace();
        }
        return index;
    }

    /**
     * @param swap   bool 是否需要转换
     * @param width  int 预览 宽度
     * @param height int 预览 길이
     * @return 获取比例宽高的预览size
     */
    public static Camera.Size getCloselyPreSize(boolean swap, int width, int height,
                                                List<Camera.Size> pictureSizeList) {

        // 如果 swap 为 true, 则交换 宽高
        int tempW = width;
        int tempH = height;
        // Swapping compares a request in one orientation against sizes listed in the other.
        // Example: swap with 1080x1920 looks for 1920x1080.
        if (swap) {
            tempW = height;
            tempH = width;
        }

        // 2 如果完全相等 则直接 返回
        for (Camera.Size size : pictureSizeList) {
            // An exact width and height match is returned before any ratio comparison.
            if ((size.width == tempW) && (size.height == tempH)) {
                return size;
            }
        }

        // Otherwise the method takes the size whose width-to-height ratio is closest to the
        // request; resolution is ignored. Because the comparison is strict, the first listed size
        // wins among equal ratios.
        float reqRatio = ((float) tempW) / tempH;
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = null;

        for (Camera.Size size : pictureSizeList) {
            curRatio = ((float) size.width) / size.height;
            deltaRatio = Math.abs(reqRatio - curRatio);
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }
        // 防止 Returns Null
        if (retSize == null && (!pictureSizeList.isEmpty())) {
            return pictureSizeList.get(0);
        }
        return retSize;
    }

    public static Camera.Size getOptimalVideoSize(boolean swap, List<Camera.Size> pictureSizeList,
                                                  List<Camera.Size> videoSizeList, int width, int height) {
        // 如果 swap 为 true, 则交换 宽高
        int tempW;
        int tempH;
        if (swap) {
            tempW = height;
            tempH = width;
        } else {
            tempW = width;
            tempH = height;
        }
        // Candidates come from pictureSizeList when it is non-null, otherwise from videoSizeList.
        // In both cases a chosen size must also be in videoSizeList.
        double targetRatio = (double) tempW / tempH;
        List<Camera.Size> sizeList = pictureSizeList;
        if (null == pictureSizeList) {
            sizeList = videoSizeList;
        }

        Camera.Size optimalSize = null;

        double minDiff = Double.MAX_VALUE;

        int targetHeight = tempH;
        try {
            for (Camera.Size size : sizeList) {
                double ratio = (double) size.width / size.height;
                // The first pass keeps only sizes whose ratio is within 0.3 of the target and
                // picks the height nearest the target height. Example: target 1920x1080 has ratio
                // 1.78; 1280x720 passes, and 640x480 (1.33) is skipped.
                if (Math.abs(ratio - targetRatio) > 0.3) {
                    continue;
                }
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    // contains uses Camera.Size.equals, which compares width and height, so a
                    // picture size with the same dimensions as a video size counts.
                    if (videoSizeList.contains(size)) {
                        optimalSize = size;
                        minDiff = Math.abs(size.height - targetHeight);
                    }
                }
            }

            // The second pass drops the ratio limit and takes the nearest height among sizes that
            // are also in videoSizeList.
            if (optimalSize == null) {
                minDiff = Double.MAX_VALUE;
                for (Camera.Size size : sizeList) {
                    if (Math.abs(size.height - targetHeight) < minDiff) {
                        if (videoSizeList.contains(size)) {
                            optimalSize = size;
                            minDiff = Math.abs(size.height - targetHeight);
                        }
                    }
                }
            }
            // If neither pass finds a size, the first picture size is returned without checking
            // videoSizeList. With a null or empty picture list, the result is null.
            if (optimalSize == null && pictureSizeList != null && !pictureSizeList.isEmpty()) {
                return pictureSizeList.get(0);
            }
        } catch (Throwable e) {
            Log.e(TAG, "getOptimalVideoSize error=" + e.getMessage());
            // Any exception, such as one from iterating a null list, is logged and becomes null.
            return null;
        }
        return optimalSize;
    }


    /**
     * Check if this device has a camera
     */

    public static boolean hasCamera(Context context) {

        // Reads only the system feature flag and opens no camera. A null context throws here.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);

    }
}
