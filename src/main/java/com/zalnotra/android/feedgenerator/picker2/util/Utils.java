/*
 * Collects static helpers for the picker: drawables for buttons, full-screen control, bitmap
 * decoding from a file path or a media content URI, EXIF rotation lookup, and local broadcasts
 * that report cancel or a finished image list. decodeBitmap relies on isMediaImageUri, which in
 * turn relies on the Android Q check.
 */
package com.zalnotra.android.feedgenerator.picker2.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.android.feedgenerator.picker2.external.Image;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * The gradient runs along direction through the given colors; a radius of zero or below leaves
     * the corners square.
     */
    public static Drawable createColorRadioDrawable(int shape, GradientDrawable.Orientation direction, int[] centerColor, float radius) {
        GradientDrawable drawable = new GradientDrawable(direction, centerColor);
        drawable.setShape(shape);
        if (radius > 0) {
            drawable.setCornerRadius(radius);
        }
        return drawable;
    }

    /**
     * The corner radius is always applied, but a stroke is added only when strokeWidth is above
     * zero.
     */
    public static Drawable createStrokeRadioDrawable(int shape, int color, int strokeWidth, int strokeColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(color);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * StateListDrawable uses the first state set that matches, so an enabled view shows
     * pressedDrawable; the empty set matches any state and catches the disabled case, which is why
     * it must be added last.
     */
    public static StateListDrawable newSelector(Drawable normalDrawable, Drawable pressedDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }

    public static void setStatusBarEnable(Window window, boolean enable) {
        if (enable) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//显示状态栏
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏并隐藏状态栏
        }
    }

    /**
     * On Android Q and later, media content URIs are read through the ContentResolver, and the
     * stream is closed by try-with-resources; any failure there returns null. Other paths are
     * decoded straight from the file.
     */
    public static Bitmap decodeBitmap(Context context, String path, BitmapFactory.Options opts){
        if (isMediaImageUri(path)){
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
                return BitmapFactory.decodeStream(in, null, opts);
            } catch (Exception e){
                e.printStackTrace();
                return null;
            }
        } else {
            return BitmapFactory.decodeFile(path, opts);
        }
    }

    public static boolean isMediaImageUri(String path){
        // Needs Android Q or later, a non-empty path, and the external images content URI text
        // somewhere in the path.
        return isAndroidQ() && !TextUtils.isEmpty(path)
                && path.contains(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
    }

    /**
     * Returns the clockwise rotation in degrees taken from the EXIF orientation tag. A file that
     * cannot be read, a missing tag, and mirrored orientations all return 0.
     */
    public static int readExifInterface(String path) {
        int digree = 0;
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }

        int result = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (result) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                digree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                digree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                digree = 270;
                break;
            case ExifInterface.ORIENTATION_NORMAL:
                digree = 0;
                break;
            default:
                digree = 0;
        }
        return digree;
    }

    public static void sendCancelBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("feed.generator.action.cancel.2");
        // LocalBroadcastManager delivers only inside this app's process, and the application
        // context avoids holding on to an activity.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void sendCompleteBroadcast(Context context, List<Image> images) {
        Intent intent = new Intent();
        // The list is cast to ArrayList, so passing any other List type throws ClassCastException.
        intent.putParcelableArrayListExtra("IMAGE_RESULT", (ArrayList)images);
        intent.setAction("feed.generator.action.complete.2");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void sendCompleteBroadcast(Context context, String capturedImagePath){
        // An empty or null path sends no broadcast at all.
        if (TextUtils.isEmpty(capturedImagePath)) {
            return;
        }
        // The single path is wrapped as a one-item Image list, so receivers get the same extra as
        // from the list overload.
        Image image = new Image();
        image.setPath(capturedImagePath);
        List<Image> images = new ArrayList<>();
        images.add(image);

        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("IMAGE_RESULT", (ArrayList)images);
        intent.setAction("feed.generator.action.complete.2");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Check if the Build is Android Q or later
     *
     * @return true if we're on Android Q or later
     */
    public static boolean isAndroidQ() {
        return isAtLeastQ() || android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
    }

    public static boolean isAtLeastQ() {
        // Matches a one-letter preview codename from Q to Z, which catches preview builds before
        // SDK_INT reaches Q.
        return android.os.Build.VERSION.CODENAME.length() == 1 && android.os.Build.VERSION.CODENAME.charAt(0) >= 'Q'
                && android.os.Build.VERSION.CODENAME.charAt(0) <= 'Z';
    }

    public static boolean isHuawei() {
        // The brand check ignores case, so "huawei" also matches.
        return "HUAWEI".equalsIgnoreCase(Build.BRAND);
    }
}
