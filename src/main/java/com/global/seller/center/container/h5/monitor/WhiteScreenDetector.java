/*
 * Judges whether a web container view is blank by snapshotting it and measuring how much of the
 * image is one single color, whatever that color is. detect feeds check, which is gated by the
 * enable_detect switch. check reports error pages and missing views at once, captures a
 * one-tenth-scale snapshot on the calling thread and hands it to TaskLauncher for analyzeBitmap.
 * That analysis counts pixels per color and reports STATUS_WHITE when the dominant color's share
 * exceeds max_single_color_rate. handleResult turns each status into a screenStatus code for
 * WhiteScreenReporter, and white or failed results may have their screenshot sampled for upload.
 */
package com.global.seller.center.container.h5.monitor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.global.seller.center.middleware.log.LogHelper;
import com.taobao.orange.ConfigCenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.task3.TaskLauncher;

/**
 * 检测view是否为白屏
 */
public class WhiteScreenDetector {
    public static final String TAG = "WhiteScreenDetector";
    //白屏率阈值
    public static float whitePagePercent = 0.9f;
    //最小停留时间
    public static int minStayTime = 6000;


    /**
     * STATUS_UNKNOWN is never produced by check or analyzeBitmap and has no case in handleResult.
     */
    public enum WhitePageStatus {
        STATUS_UNKNOWN,
        STATUS_NORMAL,        //非白屏
        STATUS_WHITE,         //白屏
        STATUS_ERROR_PAGE,    //web错误页面
        STATUS_CHECK_ERROR, // 检测异常
    }

    public static class DetectRequest {
        public View view;                //view对象
        public boolean isErrorPage;      //是否为错误页面
        public String originalUrl;       //webview 当前url
        public String screenStatus;      //白屏类型 ，可用值:0非白屏,1白屏,2错误页面,3截图失败,4解析图片失败
        public String stayTime;          //页面展示时间
        public String errorCode;         //错误码
        public String describe;          //描述，检测异常时使用

        public DetectRequest(View view, String originalUrl, boolean isErrorPage) {
            this.view = view;
            this.originalUrl = originalUrl;
            this.isErrorPage = isErrorPage;
        }
    }

    /**
     * May be called synchronously inside check or later from the analysis task; for a null request
     * it receives that null.
     */
    public interface WhitePageCallback {
        void onResult(DetectRequest request, WhitePageStatus status, int errorCode, String describe);
    }

    /**
     * 抓当前屏
     */
    public static Bitmap captureViewBitmap(View view, boolean needScale) {
        // Draws the view into a new RGB_565 bitmap (no alpha, two bytes per pixel) and optionally
        // divides each side by ten, freeing the full-size copy. Example: 1080 x 2340 becomes 108 x
        // 234, or 25,272 pixels to count. A zero-sized view, or a side under 10 px when scaling,
        // makes bitmap creation throw, which check reports as code 3.
        new StringBuilder().append("获取图片对象 时间1=").append(System.currentTimeMillis());
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        new StringBuilder().append("获取图片对象 时间2=").append(System.currentTimeMillis());
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        new StringBuilder().append("获取图片对象 时间3=").append(System.currentTimeMillis());
        if (needScale) {
            int scaleWidth = width / 10;
            int scaleHeight = height / 10;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
            //释放资源
            bitmap.recycle();
            new StringBuilder().append("获取图片对象 时间4=").append(System.currentTimeMillis());
            return scaledBitmap;
        } else {
            return bitmap;
        }
    }

    public static Bitmap captureViewDrawingCache(View view, boolean needScale) {
        // Reads the view's drawing cache instead of drawing onto a new canvas; the cache is
        // switched off again on both paths. A null cache makes getWidth throw, which check reports
        // as code 3.
        new StringBuilder().append("获取图片对象 时间1=").append(System.currentTimeMillis());
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache(true);
        new StringBuilder().append("获取图片对象 时间2=").append(System.currentTimeMillis());
        if (needScale) {
            int scaleWidth = bitmap.getWidth() / 10;
            int scaleHeight = bitmap.getHeight() / 10;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
            //释放资源
            bitmap.recycle();
            new StringBuilder().append("获取图片对象 时间4=").append(System.currentTimeMillis());
            view.setDrawingCacheEnabled(false);
            return scaledBitmap;
        }
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public static void check(final DetectRequest request, final WhitePageCallback callback) {
        // With detection switched off, check returns without ever calling the callback.
        if (!isDetectEnabled()) {
            return;
        }
        // A missing view is reported with code 1, and a null request reaches the callback as null.
        if (request == null || request.view == null) {
            callback.onResult(request, WhitePageStatus.STATUS_CHECK_ERROR, 1, "no target view");
            return;
        }
        Bitmap bitmap = null;
        try {
            // Error pages are reported before any snapshot, so they take no capture and upload no
            // screenshot.
            if (request.isErrorPage) {
                callback.onResult(request, WhitePageStatus.STATUS_ERROR_PAGE, 0, "");
                return;
            }
            final long start = System.currentTimeMillis();
            LogHelper.debug(TAG, "开始白屏检测="+start);
            // Only the exact string "true" selects the drawing-cache capture; anything else uses
            // the canvas capture.
            String new_snapshot = ConfigCenter.getInstance().getConfig("container_config", "use_new_snapshot", "false");
            if ("true".equals(new_snapshot)){
                bitmap = captureViewDrawingCache(request.view, true);
            }else {
                bitmap = captureViewBitmap(request.view, true);
            }
            // Capture happens on the calling thread; only the pixel counting is handed to
            // TaskLauncher, with start carried along for timing logs.
            final Bitmap finalBitmap = bitmap;
            TaskLauncher.execute(() -> {
                analyzeBitmap(finalBitmap, start, callback, request);
            }, TAG);
        }catch (Exception e){
            // Reached when capture or scheduling throws; if capture itself failed, bitmap is still
            // null and the sampled upload below does nothing.
            LogHelper.info(TAG, "convert bitmap error ="+e.toString());
            callback.onResult(request, WhitePageStatus.STATUS_CHECK_ERROR, 3, e.getMessage());
            //上传对应截图
            ScreenDetectUploadManager.getInstance().uploadIfSampled(bitmap, ScreenDetectUploadManager.UploadData.create(request.originalUrl,"3"));
        }

    }
    /**
     * 获取bitmap占用多少内存
     */
    public static int getBitmapByteCount(Bitmap bitmap) {
        // Used only for the debug log in countPixelColors.
        return bitmap.getAllocationByteCount();
    }

    public static boolean isDetectEnabled() {
        String switcher = ConfigCenter.getInstance().getConfig("container_config", "enable_detect", "false");
        LogHelper.debug(TAG, "switcher is " + switcher);
        return "true".equals(switcher);
    }

    /**
     * 读取最小停留时间配置
     */
    public static int loadMinStayTime() {
        String minCheckInterval = ConfigCenter.getInstance().getConfig("container_config", "min_stay_time", "6000");
        // Overwrites the static minStayTime; a non-integer value throws NumberFormatException to
        // the caller and leaves the field unchanged.
        minStayTime = Integer.parseInt(minCheckInterval);
        LogHelper.debug(TAG, "minStayTime is " + minStayTime);
        return minStayTime;
    }

    public static float loadWhitePagePercent() {
        String whitePagePercentStr = ConfigCenter.getInstance().getConfig("container_config", "max_single_color_rate", "0.9");
        // Read on every analysis, so a config change applies to the next check, and the static
        // field keeps the last value read; a non-numeric value throws, which analyzeBitmap reports
        // as code 2.
        whitePagePercent = Float.parseFloat(whitePagePercentStr);
        LogHelper.debug(TAG, "mWhitePagePercent is " + whitePagePercent);
        return whitePagePercent;
    }

    /**
     * 对图片bitmap对象进行解析，统计每种颜色的像素数
     */
    public static Map<Integer, Integer> countPixelColors(Bitmap bitmap) {
        // A null bitmap yields an empty map.
        Map<Integer, Integer> map = new HashMap<>();
        if (bitmap != null) {
            int byteCount = getBitmapByteCount(bitmap);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            LogHelper.debug(TAG, "bitmap width=" + width + "==height=" + height + "size=" + byteCount);
            int offset = 0;
            int stride = width;
            // One int per pixel; the scaled 108 x 234 example needs 25,272.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, offset, stride, 0, 0, width, height);
            for (int pixel : pixels) {
                // Alpha is dropped and Color.rgb rebuilds each key as opaque, so pixels differing
                // only in alpha share one count, e.g. 0x80FFFFFF and 0xFFFFFFFF both count as
                // 0xFFFFFFFF.
                int R = (pixel & 0xff0000) >> 16;
                int G = (pixel & 0x00ff00) >> 8;
                int B = pixel & 0x0000ff;
                int color = Color.rgb(R, G, B);
                Integer value = map.get(color);
                if (value == null) {
                    map.put(color, 1);
                } else {
                    map.put(color, value + 1);
                }
            }
        }
        return map;
    }

    public static void analyzeBitmap(Bitmap bitmap, long start, WhitePageCallback callback, DetectRequest request) {
        // A null bitmap produces no callback and no report.
        if (bitmap != null) {
            try {
                int total = bitmap.getWidth() * bitmap.getHeight();
                LogHelper.debug(TAG, "图片获取完成=" + System.currentTimeMillis());
                Map<Integer, Integer> map = countPixelColors(bitmap);
                LogHelper.debug(TAG, "解析完成=" + (System.currentTimeMillis() - start));
                Iterator<Map.Entry<Integer, Integer>> iterator = map.entrySet().iterator();
                int maxCount = 0;
                Integer color = 0;
                while (iterator.hasNext()) {
                    Map.Entry<Integer, Integer> next = iterator.next();
                    // Strictly greater, so on a tie the color met first in HashMap order wins; the
                    // winning color only affects the log, not the status.
                    if (next.getValue() > maxCount) {
                        maxCount = next.getValue();
                        color = next.getKey();
                    }
                }
                // Example: 23,000 of 25,272 pixels in one color gives about 0.910, above the
                // default 0.9, so the page counts as white; exactly 0.9 does not, since the
                // comparison is strict.
                float singleColorRate = maxCount * 1.0f / total;
                float maxSingleColorRate = loadWhitePagePercent();
                if (singleColorRate > maxSingleColorRate) {
                    // The result is delivered before the sampled upload, which may recycle bitmap.
                    callback.onResult(request, WhitePageStatus.STATUS_WHITE, 0, "");
                    //检测到白屏，上传截图
                    ScreenDetectUploadManager.getInstance().uploadIfSampled(bitmap,ScreenDetectUploadManager.UploadData.create(request.originalUrl,"1"));
                } else {
                    callback.onResult(request, WhitePageStatus.STATUS_NORMAL, 0, "");
                }
                LogHelper.debug(TAG, "最大颜色像素数目=" + maxCount
                        + " 最大的颜色为=" + color + " 16进制=" + colorToHex(color) + " 占比为=" + singleColorRate);
            } catch (Exception e) {
                // Code 2 becomes screenStatus "4" in handleResult.
                callback.onResult(request, WhitePageStatus.STATUS_CHECK_ERROR, 2, e.getMessage());
                LogHelper.debug(TAG, "isWhitePage getError=" + e);
                //检测异常，上传截图
                ScreenDetectUploadManager.getInstance().uploadIfSampled(bitmap,ScreenDetectUploadManager.UploadData.create(request.originalUrl,"4"));
            }
        }
    }

    /**
     * Maps statuses to screenStatus, "0" normal, "1" white, "2" error page, and for check errors
     * code 2 to "4" and code 3 to "3", then reports; code 1 leaves screenStatus as it was, and
     * STATUS_UNKNOWN is not reported.
     */
    public static void handleResult(DetectRequest request, WhitePageStatus status, int errorCode, String describe) {
        switch (status) {
            case STATUS_NORMAL:
                request.screenStatus = "0";
                WhiteScreenReporter.report(request);
                break;
            case STATUS_WHITE:
                request.screenStatus = "1";
                WhiteScreenReporter.report(request);
                break;
            case STATUS_ERROR_PAGE:
                request.screenStatus = "2";
                WhiteScreenReporter.report(request);
                break;
            case STATUS_CHECK_ERROR:
                request.describe = describe;
                if (errorCode == 2) {
                    //解析图片对象失败
                    request.screenStatus =  "4";
                } else if (errorCode == 3) {
                    //截图失败
                    request.screenStatus =  "3";
                }
                WhiteScreenReporter.report(request);
                break;
        }
    }

    public static void detect(DetectRequest request){
        // Connects check to handleResult so every delivered result is reported; request1 is the
        // same request passed to check.
        check(request,(request1, status, errorCode, describe) -> {
            handleResult(request1,status, errorCode, describe);
        });
    }

    /**
     * Pads each channel to two uppercase hex digits and ignores alpha. Example: Color.rgb(255, 10,
     * 0) gives ff, a and 0, which become #FF0A00.
     */
    public static String colorToHex(int color) {
        StringBuffer sb = new StringBuffer();
        String R = Integer.toHexString(Color.red(color));
        String G = Integer.toHexString(Color.green(color));
        String B = Integer.toHexString(Color.blue(color));
        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;
        sb.append("#");
        sb.append(R.toUpperCase());
        sb.append(G.toUpperCase());
        sb.append(B.toUpperCase());
        return sb.toString();
    }
}
