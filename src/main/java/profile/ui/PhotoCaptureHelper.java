/*
 * Starts the system camera to capture a photo into a new timestamped JPEG in the app's external
 * cache, after checking storage, camera hardware and runtime permissions. openCamera returns the
 * target path at once and stores it in capturedImagePath. The camera itself launches later, from
 * the permission grant callback, and its result returns to the activity under the given request
 * code. The set of permissions requested depends on the Android API level.
 */
package profile.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import permission.PermissionRequest2;
import app.toast.ToastUtils2;
import com.global.seller.center.middleware.kit.utils.FileHelper;
import com.global.seller.center.middleware.kit.utils.FileUriHelper;
import com.shop.sellercenter.R;

import java.io.File;

/**
 * 照片捕获辅助类
 * 处理相机打开和照片拍摄的相关功能
 */
public class PhotoCaptureHelper {

    public static String tempPath = "";

    /** 已拍摄的照片路径 */
    public static String capturedImagePath = "";

    /**
     * 获取所需权限列表
     * 根据Android版本返回相应的权限
     * @return 权限数组
     */
    public static String[] getRequiredPermissions() {
        // 根据Android版本返回所需权限
        String[] permissions = null;
        if (Build.VERSION.SDK_INT >= 33) {
            // Android 13及以上版本：使用READ_MEDIA_IMAGES和READ_MEDIA_VIDEO权限
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.CAMERA
            };
        } else if (Build.VERSION.SDK_INT >= 29) {
            // Android 10-12：存储只需要READ_EXTERNAL_STORAGE权限
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
            };
        } else {
            // Android 10以下：需要READ和WRITE_EXTERNAL_STORAGE权限
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
            };
        }
        return permissions;
    }

    /**
     * 打开相机并启动拍摄
     * 检查SD卡、相机功能和权限后启动相机
     * @param activity Activity实例
     * @param cameraRequestCode 相机请求码
     * @return 照片路径（失败返回null）
     */
    public static String openCamera(Context activity, int cameraRequestCode) {
        String realPath = "";
        // 检查SD卡是否挂载
        if (!FileHelper.isExternalStorageMounted()) {
            ToastUtils2.showShortResToast(activity, R.string.laz_profile_no_sdcard);
            // Null, not an empty string, tells the caller an early check failed; both early exits
            // show a toast first.
            return null;
        }
        // 检查设备是否有相机功能
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            ToastUtils2.showShortResToast(activity, R.string.laz_profile_no_carmera);
            return null;
        }
        // 创建相片文件
        File photoFile = FileUriHelper.createTimestampFile(activity.getExternalCacheDir().getAbsolutePath(), ".jpg");
        // realPath stays "" when no file is created, so an empty result differs from the null
        // returned by the early checks.
        if (null != photoFile) {
            realPath = photoFile.getAbsolutePath();
        }
        // 请求权限并启动相机
        PermissionRequest2.create(activity, getRequiredPermissions())
                .setRationale("You need permission to access album")
                .onGranted(() -> {
                    // This runs from the grant callback, which may be after openCamera has already
                    // returned its path.
                    launchCameraIntent(activity, photoFile, cameraRequestCode);
                })
                .onDenied(() -> {
                    showPermissionDenied(activity);
                })
                .request();
        // The path is stored and returned before the permission outcome is known, so it does not
        // show whether the camera actually opened.
        capturedImagePath = realPath;
        return capturedImagePath;
    }

    /**
     * 启动相机Intent
     * 创建相机Intent并启动相机拍摄
     * @param activity Activity实例
     * @param photoFile 相片文件
     * @param cameraRequestCode 相机请求码
     */
    public static void launchCameraIntent(Context activity, File photoFile, int cameraRequestCode) {
        // ACTION_IMAGE_CAPTURE writes the full-size photo to the EXTRA_OUTPUT URI instead of
        // returning only a thumbnail.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android 7.0及以上使用FileProvider
            cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // 获取Uri
            Uri uri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".fileprovider",
                    photoFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            // Android 6.0及以下直接使用Uri.fromFile
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        // 设置MIME类型
        cameraIntent.putExtra("mime_type", "image/jpeg");
        // 设置视频质量
        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // 启动相机
        ((Activity) activity).startActivityForResult(cameraIntent, cameraRequestCode);
    }

    /**
     * 显示权限被拒绝提示
     * 当用户拒绝权限时显示提示信息
     * @param activity Activity实例
     */
    public static void showPermissionDenied(Context activity) {
        // 权限被拒绝时显示提示
        ToastUtils2.showLongPostToastText(activity, activity.getString(R.string.laz_profile_permission_denied));
    }
}
