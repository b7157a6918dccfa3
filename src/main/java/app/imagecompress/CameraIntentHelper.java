/*
 * Launches the system camera to take a photo into a chosen file, after checking storage, camera
 * hardware and runtime permission. captureImage picks a timestamped .jpg in the external cache and
 * passes it to captureImageToFile. captureImageToFile runs the checks, asks for camera permissions
 * through PermissionRequest2 and returns the file's path. The camera app writes the photo later,
 * and the result reaches the activity under the given request code. startCameraIntent hands the
 * output location to the camera, and showPermissionDenied shows a toast when permission is
 * refused.
 */
package app.imagecompress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.toast.ToastUtils2;

import com.global.seller.center.middleware.kit.utils.FileHelper;
import com.global.seller.center.middleware.kit.utils.FileUriHelper;
import com.shop.sellercenter.R;

import java.io.File;

import permission.PermissionRequest2;

public class CameraIntentHelper {

    public static String captureImage(Activity activity, int requestCode) {
        // With no external cache the file is null, which captureImageToFile turns into a null
        // return after its storage and camera checks.
        File cacheDir = activity.getExternalCacheDir();
        return captureImageToFile(activity,
                cacheDir == null ? null : FileUriHelper.createTimestampFile((cacheDir.getAbsolutePath()), ".jpg"),
                requestCode);
    }

    public static String captureImageToFile(Activity activity,
                                            File file,
                                            int requestCode) {
        // 检查sdcard可用性
        if (!FileHelper.isExternalStorageMounted()) {
            ToastUtils2.showShortResToast(activity, R.string.no_sdcard_forbid_op);
            return null;
        }

        // 检查camera可用性
        if (!hasFeature(activity, PackageManager.FEATURE_CAMERA)) {
            ToastUtils2.showShortResToast(activity, R.string.no_carmera_forbid_op);
            return null;
        }

        // 无效path
        if (file == null) {
            return null;
        }

        // 申请权限后打开camera
        PermissionRequest2.build(activity, PermissionUtils.cameraPermissions())
                .setRationale("You need permission to access album")
                .onGranted(() -> startCameraIntent(activity, file, requestCode))
                .onDenied(() -> showPermissionDenied(activity)).execute();
        // The path is returned whether or not permission is later granted, so a non-null path does
        // not mean a photo was taken.
        return file.getAbsolutePath();
    }

    public static boolean hasFeature(Context context, String feature) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(feature);
    }

    public static void startCameraIntent(Activity activity, File file, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            //用FileProvider的静态方法getUriForFile将文件路径转换成内容uri
            Uri contentUri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".fileprovider",
                    file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }

        intent.putExtra("mime_type", "image/jpeg");
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        // camera
        activity.startActivityForResult(intent, requestCode);
    }

    public static void showPermissionDenied(Activity activity) {
        // Shown only from the onDenied callback, as a long toast with the permission-denied
        // string.
        ToastUtils2.showLongPostToastText(activity, activity.getString(R.string.lazada_addproduct_permission_denied));
    }
}
