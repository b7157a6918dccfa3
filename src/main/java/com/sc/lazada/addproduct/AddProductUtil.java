/*
 * Static helpers for adding a product: reading only an image's size, launching the camera into a
 * new cache file after a permission request, building a locale from the stored language and
 * country, and fetching and showing an onboarding slice dialog from a remote API.
 */
package com.sc.lazada.addproduct;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import permission.PermissionRequest2;
import app.toast.ToastUtils2;
import com.global.seller.center.middleware.kit.utils.FileHelper;
import common.middleware.core.base.kit.host.config.CountryConfig;
import shared.seller.center.base.kit.io.file.FileUtils;
import service.ServiceLocator;
import shared.app.seller.common.AppResources;
import shared.app.seller.common.SliceDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddProductUtil
{
    /**
     * With inJustDecodeBounds set, decodeFile reads only the header and fills outWidth, outHeight
     * and outMimeType without loading pixels.
     */
    public static BitmapFactory.Options readImageBounds(String imagePath)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return options;
    }

    /**
     * The camera target path is returned at once, while the camera opens only later inside
     * onGranted. It returns null with a toast when external storage is not mounted or the device
     * has no camera. It returns an empty string, and never opens the camera, when the file could
     * not be created. The context must be an Activity, because the result goes to its
     * onActivityResult under requestCode.
     */
    public static String openCamera(Context context, final int requestCode)
    {
        if (!FileHelper.isExternalStorageMounted())
        {
            ToastUtils2.showShortResToast(context, AppResources.StringRes2.no_sdcard_forbid_op);
            return null;
        }

        // 判断是否具备拍照条件
        PackageManager pm = context.getPackageManager();
        boolean isCameraFeature = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        if (!isCameraFeature)
        {
            ToastUtils2.showShortResToast(context, AppResources.StringRes2.no_carmera_forbid_op);
            return null;
        }
        // 创建File对象用于存储拍照后的图片
        final File outputImage = FileUtils.createFile(context.getExternalCacheDir().getAbsolutePath(), ".jpg");
        String cameraImagePath = "";
        if(outputImage != null){
            cameraImagePath = outputImage.getAbsolutePath();
        }
        PermissionRequest2.request(context,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA})
                .setRationale("You need permission to access album")
                .onGranted(new Runnable() {
                    @Override
                    public void run() {
                        if (outputImage == null)
                        {
                            return;
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        if (Build.VERSION.SDK_INT >= 24)
                        {
                            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                                    context, context.getPackageName() + ".fileprovider", outputImage));
                        }
                        else
                        {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));
                        }
                        intent.putExtra("mime_type", "image/jpeg");
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

                        ((Activity) context).startActivityForResult(intent, requestCode);
                    }
                })
                .onDenied(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ToastUtils2.showShortToast(context, context.getString(AppResources.StringRes2.lazada_addproduct_permission_denied));
                    }
                })
                .start();
        // The caller gets this path even if permission is later denied and no photo is taken.
        return cameraImagePath;
    }

    /**
     * Joins the resolved language code and the upper-cased country code with an underscore; for
     * example, a resolved "en" with country code "sg" gives "en_SG".
     */
    public static String getLocaleCode()
    {
        String language = CountryConfig.getStoredLanguageName();
        return CountryConfig.resolveLanguageCode(CountryConfig.getCountry(), language)+"_"+CountryConfig.getCountryCode().toUpperCase();
    }

    /**
     * Falls back to Locale.ENGLISH when either the stored language or the country is empty;
     * otherwise the Locale carries only a language and no country.
     */
    public static Locale  getLocale()
    {
        String language = CountryConfig.getStoredLanguageName();
        if (TextUtils.isEmpty(language))
        {
            return Locale.ENGLISH;
        }
        String country = CountryConfig.getCountry();

        if (TextUtils.isEmpty(country))
        {
            return Locale.ENGLISH;
        }
        else
        {
            return new Locale(CountryConfig.resolveLanguageCode(country, language));
        }
    }

    /**
     * Posts type "1" and the session's seller id to the slice-init API. The dialog is shown only
     * when the first element of the response's "data" array has non-empty title, desc and url.
     * showClose is false when that field is missing, and error responses are ignored.
     */
    public static void showOnboardingSliceDialog(final Context context)
    {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("sellerId", ServiceLocator.getInstance().getService(ISessionService.class).getSellerId());
        NetUtil.postDefaultMap("mtop.global.merchant.onboard.registration.app.sliceinit", params, new AbsMtopListener()
        {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data)
            {
                JSONArray dataNodes = data.optJSONArray("data");
                if(null != dataNodes && dataNodes.length() > 0)
                {
                    JSONObject dataNode = dataNodes.optJSONObject(0);
                    boolean showClose = dataNode.optBoolean("showClose");
                    String title = dataNode.optString("title");
                    String desc = dataNode.optString("desc");
                    String url = dataNode.optString("url");

                    if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc) && !TextUtils.isEmpty(url))
                    {
                        SliceDialog dialog = new SliceDialog(context, title, desc, url, showClose);
                        dialog.show();
                    }
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data)
            {

            }
        });
    }
}
