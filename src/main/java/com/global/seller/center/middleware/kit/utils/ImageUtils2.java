/*
 * Static image helpers for an Android app: sizing against half the screen width and a third of its
 * height, adding and reading size query parameters on URLs, rewriting resize suffixes on certain
 * CDN URLs, reading EXIF rotation and image bounds from files, sniffing the image type from header
 * bytes, and saving a bitmap as JPEG. The two screen fields are shared state set by
 * initDisplaySize and read by calculateScaledSize, so that call should come first for the bounds
 * to reflect the real display.
 */
package com.global.seller.center.middleware.kit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public class ImageUtils2 {

    /**
     * Both stay -1 until initDisplaySize runs; with -1 the ratios in calculateScaledSize turn
     * negative, are clamped to 1, and positive sizes come back unchanged.
     */
    public static int halfScreenWidth = -1;
    public static int thirdScreenHeight = -1;
    public static final Pattern thumbFilePattern = Pattern.compile("^\\d+x\\d+.jpg$");

    public static Bitmap decodeThumbnail(Context context, Uri fileUri, int targetWidth, int targetHeight, String mimeType, int maxsize) {
        return decodeThumbnailFull(context, fileUri, targetWidth, targetHeight, mimeType, maxsize, false);
    }

    public static Bitmap decodeThumbnailFull(Context context, Uri fileUri, int targetWidth, int targetHeight, String mimeType, int maxsize, boolean forceInSampleSize) {
        return null;
    }

    /**
     * Returns a Rect at the origin whose right and bottom hold the width and height to use.
     */
    public static Rect calculateScaledSize(int width, int height) {
        Rect result = new Rect(0, 0, width, height);
        // Unknown or zero sizes fall back to the screen bounds themselves, or -1 by -1 before
        // initialisation.
        if (width <= 0 || height <= 0) {
            result.right = halfScreenWidth;
            result.bottom = thirdScreenHeight;
            return result;
        }
        float rw = (float) width / halfScreenWidth;
        float rh = (float) height / thirdScreenHeight;
        // The smaller ratio is used, so the result fits one bound exactly and may still exceed the
        // other: with bounds 540x640, a 1080x1920 image gives rw 2, rh 3, ratio 2, result 540x960.
        float ratio = rw < rh ? rw : rh;
        // No upscaling, and no scaling unless both sides exceed their bounds: 300x1920 against
        // 540x640 has rw below 1 and stays 300x1920.
        ratio = ratio < 1 || rw < 1 || rh < 1 ? 1 : ratio;
        result.right = (int) (width / ratio);
        result.bottom = (int) (height / ratio);
        return result;
    }

    public static String appendSizeParams(String url, int targetWidth, int targetHeight) {
        // Always joins with '&', so the URL needs an existing query string; getSizeFromUrl reads
        // back these width and height keys.
        return TextUtils.isEmpty(url) ? url : url + "&width=" + targetWidth + "&height=" + targetHeight;
    }

    public static String appendThumbParams(String url, int targetWidth, int targetHeight) {
        // These thumb_ keys are not read by getSizeFromUrl.
        return TextUtils.isEmpty(url) ? url : url + "&thumb_width=" + targetWidth + "&thumb_height=" + targetHeight;
    }

    public static Rect getSizeFromUrl(String url) {
        // -1 marks a dimension that was not found in the URL.
        Rect sizeFromUrl = new Rect(0, 0, -1, -1);
        if (!TextUtils.isEmpty(url)) {
            String[] countArray = url.split("\\?");
            // Exactly one '?' is required; a URL with none or several gives -1 by -1.
            if (null != countArray && countArray.length == 2) {
                String params = countArray[1];
                if (null != params) {
                    String[] paramArray = params.split("&");
                    if (null != paramArray && paramArray.length > 0) {
                        for (String param : paramArray) {
                            if (null != param) {
                                String[] pair = param.split("=");
                                // Only name=value pairs with one '=' count; a later duplicate key
                                // overwrites an earlier one, and a digit string beyond int range
                                // makes parseInt throw.
                                if (null != pair && pair.length == 2) {
                                    if (pair[0].equals("width") && TextUtils.isDigitsOnly(pair[1])) {
                                        sizeFromUrl.right = Integer.parseInt(pair[1]);
                                    } else if (pair[0].equals("height") && TextUtils.isDigitsOnly(pair[1])) {
                                        sizeFromUrl.bottom = Integer.parseInt(pair[1]);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return sizeFromUrl;
    }

    /**
     * 读取图片EXIF旋转角度
     */
    public static int readExifRotation(String filePath) {
        int result = 0;
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.getMessage();
            // An unreadable file reports no rotation.
            return result;
        }
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        // A missing tag (-1), normal and mirrored orientations all fall through to 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                break;
        }
        return 0;
    }

    /**
     * 只解析边界，读取图片文件的宽高
     */
    public static Rect readImageBounds(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so no pixel memory is allocated; when decoding fails the out
        // sizes are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        Rect rect = new Rect(0, 0, 0, 0);
        rect.right = options.outWidth;
        rect.bottom = options.outHeight;
        return rect;
    }

    public static void initDisplaySize(Context pContext) {
        // Computed once per process; later calls, even after a rotation, keep the first values.
        if (halfScreenWidth != -1 && thirdScreenHeight != -1) {
            return;
        }
        // Integer division: a 1080x1920 display gives 540 and 640.
        halfScreenWidth = pContext.getResources().getDisplayMetrics().widthPixels / 2;
        thirdScreenHeight = pContext.getResources().getDisplayMetrics().heightPixels / 3;
    }

    /**
     * 为CDN图片地址追加或替换尺寸后缀
     */
    public static String toCdnResizeUrl(String url, int targetWidth, int targetHeight) {
        // The host text must appear after index 0 to count; other URLs are returned untouched.
        if (!TextUtils.isEmpty(url) && (url.indexOf("taobaocdn.com") > 0 || url.indexOf("taobaocdn.net") > 0)) {
            int index = url.lastIndexOf("_");
            if (index == -1) {
                return new StringBuilder(url).append("_").append(targetWidth).append("x").append(targetHeight).append(".jpg").toString();
            }
            String thumbFile = url.substring(index + 1);
            // An existing size suffix is replaced: "a_100x100.jpg" becomes "a_200x300.jpg" for
            // 200x300, while "a_b.jpg" gets "_200x300.jpg" appended whole.
            if (thumbFilePattern.matcher(thumbFile).find()) {
                return new StringBuilder(url.substring(0, index)).append("_").append(
                        targetWidth).append("x").append(targetHeight).append(".jpg").toString();
            }
            return new StringBuilder(url).append("_").append(
                    targetWidth).append("x").append(targetHeight).append(".jpg").toString();
        }
        return url;
    }

    /**
     * 检测图片类型
     */
    public static String detectImageType(byte[] bytes) {
        // Null or short arrays give null, as does any header that matches none of the three
        // signatures.
        if (bytes == null || bytes.length < 9) {
            return null;
        }
        String imageType = null;
        try {
            // Checks fixed offsets: PNG letters at 1 to 3, GIF at 0 to 2, JFIF at 6 to 9.
            if (bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
                imageType = "PNG";
            } else if (bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') {
                imageType = "GIF";
            } else if (bytes[6] == 'J' && bytes[7] == 'F' && bytes[8] == 'I' && bytes[9] == 'F') {
                imageType = "JPG";
            }
        } catch (Exception e) {
        }
        return imageType;
    }

    public static boolean saveBitmapAsJpeg(String filePath, Bitmap bitmap) {
        // A recycled bitmap cannot be compressed, so it is rejected before any file is touched.
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        FileOutputStream fos = null;
        File targetFile = new File(filePath);
        File targetDirFile = targetFile.getParentFile();
        // Missing parent directories are created so the output stream can open the file.
        if (!targetDirFile.exists()) {
            targetDirFile.mkdirs();
        }
        if (!targetFile.exists()) {
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.getMessage();
            }
        }
        try {
            fos = new FileOutputStream(targetFile);
            // Quality 60 of 100; true is returned only when compress reports success and the
            // stream flushes and closes.
            boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            if (result) {
                fos.flush();
                fos.close();
                return true;
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return false;
    }
}
