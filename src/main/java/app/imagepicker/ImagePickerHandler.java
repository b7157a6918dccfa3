/*
 * Serves Flutter method-channel calls that pick images from a gallery picker, take a camera photo,
 * preview images and upload them. Pick and capture calls keep the channel result in pendingResult,
 * register this object as an activity-result listener and launch an activity. onActivityResult
 * then unregisters the listener and branches on the request code: 10000 for the picker, 10002 for
 * the camera. It either answers directly or passes the paths to uploadImages, which compresses and
 * uploads each file on a background task and replies once every index has an entry. Replies are
 * maps built by buildResponse.
 */
package app.imagepicker;

import image.ImageInfo2;
import image.ThumbnailParams;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.toast.ToastUtils2;
import app.imagecompress.PermissionUtils;
import app.task3.TaskLauncher;
import permission.PermissionRequest2;
import service.ServiceLocator;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.filebroker.TelviLixSDK;
import com.global.seller.center.telvilix.entity.TelviLixUploadResult;
import com.global.seller.center.flutter.plugin.FlutterActivityEventCall;
import com.global.seller.center.flutter.plugin.IFlutterHandler;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.middleware.kit.utils.FileUriHelper;
import com.shop.sellercenter.R;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImagePickerHandler implements IFlutterHandler, PluginRegistry.ActivityResultListener {

    /**
     * Supplies the current activity and is where the result listener is registered; getActivity
     * returns null while it is null.
     */
    public ActivityPluginBinding binding;
    /**
     * Channel result held between launching an activity and receiving its result; onActivityResult
     * ignores callbacks while it is null.
     */
    public MethodChannel.Result pendingResult;
    /**
     * Set by pickImages or takePhoto; decides whether onActivityResult uploads the chosen paths or
     * returns them as they are.
     */
    public boolean needUpload;
    /**
     * Camera limits filled by takePhoto and checked in onActivityResult; the gallery path hands
     * its limits to PhotoPicker and leaves these untouched.
     */
    public final SizeOptions sizeOptions = new SizeOptions();
    /**
     * File the camera app writes into, created in takePhoto and read back under request code
     * 10002.
     */
    public String cameraImagePath;

    public ImagePickerHandler(ActivityPluginBinding binding) {
        this.binding = binding;
    }

    public final Activity getActivity() {
        return this.binding != null ? this.binding.getActivity() : null;
    }

    @Override
    public void handle(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "selectImages":
                pickImages((Map) call.arguments, result);
                break;
            case "previewImages":
                previewImages((Map) call.arguments, result);
                break;
            case "uploadImages":
                // The arguments must be a map whose imagePaths entry is a list of path strings, or
                // the casts throw.
                Map data = (Map) call.arguments;
                List<String> imagePaths = (List<String>) data.get("imagePaths");
                uploadImages(imagePaths, result);
                break;
            case "takePhoto":
                takePhoto((Map)call.arguments, result);
                break;
        }
    }

    /**
     * Opens the image service's preview at index 0 with request code 10001; nothing opens when the
     * list is null or empty or there is no activity.
     */
    public final void previewImages(Map data, MethodChannel.Result result) {
        List<String> imagePaths = (List<String>) data.get("imagePaths");
        if (imagePaths != null && !imagePaths.isEmpty() && getActivity() != null){
            ServiceLocator.getInstance().getService(IImageService.class).preview(getActivity(),
                    10001, imagePaths, 0, false, false, false);
        }
    }

    public final void pickImages(Map data, MethodChannel.Result result){
        // Every key read here must be present: unboxing a missing value into int or boolean throws
        // NullPointerException before any listener is registered.
        int maxCount = (int)data.get("maxCount");
        needUpload = (boolean) data.get("needUpload");
        int sizeLimitMinWidth = (int) data.get("minWidth");
        int sizeLimitMaxWidth = (int) data.get("maxWidth");
        int sizeLimitMinHeight = (int) data.get("minHeight");
        int sizeLimitMaxHeight = (int) data.get("maxHeight");
        boolean need_camera = (boolean) data.get("needCamera");
        List<String> ratios = (List<String>) data.get("ratios");

        if (getActivity() == null) {
            return;
        }
        // Result and listener are set before launch so onActivityResult can answer this call; a
        // second call before then replaces pendingResult.
        pendingResult = result;
        binding.addActivityResultListener(this);

        // Gallery picker with GIFs excluded, ratio strings passed as an array (null when absent)
        // and request code 10000, which onActivityResult matches on.
        PhotoPicker.from()
                .pickMode(1)
                .needCamera(need_camera)
                .maxCount(maxCount)
                .setExcludeGif(true)
                .ratioLimit(ratios != null ? ratios.toArray(new String[0]) : null)
                .sizeLimit(sizeLimitMinWidth, sizeLimitMaxWidth, sizeLimitMinHeight, sizeLimitMaxHeight)
                .startForResult(getActivity(), 10000);
    }



    /**
     * Answers only while a call is pending, and removes the listener on any result it receives
     * while a call is pending, whatever the request code. Returns true for codes 10000 and 10002
     * and false for all others.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        if (pendingResult == null) {
            return false;
        }

        if (binding != null) {
            binding.removeActivityResultListener(this);
        }

        if (requestCode == 10000) {
            boolean ok = resultCode == Activity.RESULT_OK;
            if (ok) {
                // The picker returns URI strings under k_photo_list; each is copied into the app
                // cache so the reply carries file paths, with null for any that fail to copy.
                List<String> photos = UriFileUtils.copyUrisToCache(data.getStringArrayListExtra("k_photo_list"));
                if (needUpload){
                    uploadImages(photos, pendingResult);
                } else {
                    pendingResult.success(buildResult(true, photos, null));
                }
            } else {
                // Cancel or any other non-OK result code is answered with success false and
                // errorCode -1.
                pendingResult.success(buildResponse(false, -1, null, null));
            }
            return true;
        } else if (requestCode == 10002) {
            boolean ok = resultCode == Activity.RESULT_OK;
            if (ok) {
                List<String> photos = new ArrayList<>();
                photos.add(cameraImagePath);

                // inJustDecodeBounds reads only the image header, giving outWidth and outHeight
                // without allocating pixels; both are -1 if the file cannot be decoded.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(cameraImagePath, options);
                int width = options.outWidth;
                int height = options.outHeight;
                // Bounds are inclusive: with minWidth 800 and maxWidth 4000, a photo 4000 pixels
                // wide passes and one 4001 wide is answered with errorCode -1000.
                if (width < sizeOptions.minWidth || width > sizeOptions.maxWidth
                        || height < sizeOptions.minHeight || height > sizeOptions.maxHeight) {
                    pendingResult.success(buildResponse(false, -1000, null, null));
                    return  true;
                }

                if (sizeOptions.ratios != null && sizeOptions.ratios.length > 0){
                    // a photo whose ratio matches none of the given ratios is reported with -1001
                    boolean matched = matchesRatio(width, height, sizeOptions.ratios);
                    if (!matched) {
                        pendingResult.success(buildResponse(false, -1001, null, null));
                        return  true;
                    }
                }
                // Same branch as the picker path, applied to the single captured file.
                if (needUpload){
                    uploadImages(photos, pendingResult);
                } else {
                    pendingResult.success(buildResult(true, photos, null));
                }
            } else {
                pendingResult.success(buildResponse(false, -1, null, null));
            }
            return true;
        }
        return false;
    }

    /**
     * Each entry is read as "a:b" and compared with height divided by width, so "4:3" matches a
     * 4000-high, 3000-wide image. Double.compare needs the two doubles to be equal, not merely
     * close. Entries without a colon or with non-numeric parts throw, are printed and skipped. The
     * loop stops at the first match.
     */
    public final boolean matchesRatio(int width, int height, String[] ratios){
        boolean res = false;
        for (String ratioStr: ratios){
            try {
                // parse ratio
                String[] ratioParts = ratioStr.split(":");
                double ratio = Double.parseDouble(ratioParts[0]) / Double.parseDouble(ratioParts[1]);
                double wh = (height * 1.0) / width;
                if (Double.compare(ratio, wh) == 0) {
                    res = true;
                    break;
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        }
        return res;
    }

    /**
     * Shows the host activity's loading indicator when it implements FlutterActivityEventCall,
     * then runs compression and upload through TaskLauncher off the calling thread. A null or
     * empty list returns at once.
     */
    public final void uploadImages(List<String> imagePaths, MethodChannel.Result result) {
        if (imagePaths == null || imagePaths.isEmpty()) {
            return;
        }
        Map bizData = new HashMap<>();
        // Business tag passed to the upload SDK in bizData.
        String business = "flutter_image_upload";
        bizData.put("business", business);
        FlutterActivityEventCall activity = null;
        if (getActivity() instanceof FlutterActivityEventCall) {
            activity = (FlutterActivityEventCall) getActivity();
        }
        if (activity != null) {
            activity.showLoading();
        }
        // Effectively final copy so the lambda can capture the activity.
        FlutterActivityEventCall finalActivity = activity;
        TaskLauncher.execute(() -> uploadImageFiles(imagePaths, bizData, result, finalActivity), "ImagePickerHandler");
    }

    /**
     * Each path is compressed synchronously, then uploaded with a callback that stores its outcome
     * at that path's index. When results.size() reaches the path count, the callback or branch
     * that filled the last slot sends the single reply and hides the loading indicator, so the
     * reply's success flag comes from that last outcome.
     */
    private void uploadImageFiles(List<String> imagePaths, Map bizData, MethodChannel.Result result, FlutterActivityEventCall activity) {
        // Keyed by path index so callbacks that arrive out of order still land in position; failed
        // slots hold the SDK's message or "compress failed" instead of a URL.
        SparseArray results = new SparseArray(imagePaths.size());
        for (int i = 0; i < imagePaths.size(); i++){
            String path = imagePaths.get(i);
            JSONObject params = ThumbnailParams.buildParams(path);
            ImageInfo2 imageInfo2 = ServiceLocator.getInstance().getService(IImageService.class).compress(params);
            // An empty compressed path fills its slot as a failure at once, without any upload.
            if (!TextUtils.isEmpty(imageInfo2.path)) {
                final int index = i;
                TelviLixSDK.Callback callback = new TelviLixSDK.Callback() {
                    @Override
                    public void onFail(String s, Throwable throwable) {
                        results.put(index, s);
                        if (results.size() == imagePaths.size()) {
                            result.success(buildResult(false, imagePaths, results));
                            if (activity != null) {
                                activity.hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String requestId, TelviLixUploadResult telviLixUploadResult) {
                        results.put(index, telviLixUploadResult.url);
                        if (results.size() == imagePaths.size()) {
                            result.success(buildResult(true, imagePaths, results));
                            if (activity != null) {
                                activity.hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onTimeout(String s, Throwable throwable) {
                        results.put(index, s);
                        if (results.size() == imagePaths.size()) {
                            result.success(buildResult(false, imagePaths, results));
                            if (activity != null) {
                                activity.hideLoading();
                            }
                        }
                    }
                };
                // ProductPublishBizCode supplies the business code the SDK uploads under.
                TelviLixSDK.uploadImagesByModuleNoTimeout(ProductPublishBizCode.class, bizData, callback, imageInfo2.path);
            } else {
                results.put(i, "compress failed");
                if (results.size() == imagePaths.size()) {
                    result.success(buildResult(false, imagePaths, results));
                    if (activity != null) {
                        activity.hideLoading();
                    }
                }
            }
        }
    }

    /**
     * Null paths or urls become empty lists. urls are read by keys 0 to size-1, so with slots 0, 1
     * and 2 filled, imageUrls lists their values in path order. errorCode is 0 from buildResult,
     * -1 on cancel or denial, -1000 on size bounds and -1001 on ratio.
     */
    public final Map buildResponse(boolean success, int code, List<String> paths, SparseArray<String> urls){
        Map res = new HashMap();

        if(paths == null) {
            res.put("imagePaths", new ArrayList<>());
        } else {
            res.put("imagePaths", paths);
        }

        if (urls == null) {
            res.put("imageUrls", new ArrayList<>());
        } else {
            List<String> urlList = new ArrayList<>(urls.size());
            for (int i = 0; i < urls.size(); i++){
                urlList.add(urls.get(i));
            }
            res.put("imageUrls", urlList);
        }
        res.put("errorCode", code);
        res.put("success", success);
        return res;
    }

    /**
     * Fixes errorCode at 0; upload outcomes also go through here, with the success flag carrying
     * the result.
     */
    public final Map buildResult(boolean success, List<String> paths, SparseArray<String> urls){
        return buildResponse(success, 0, paths, urls);
    }


    /**
     * Unlike pickImages, limits and ratios are stored in sizeOptions because the camera app does
     * not apply them; onActivityResult checks them after capture.
     */
    public final void takePhoto(Map data, MethodChannel.Result result) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        this.needUpload = (boolean) data.get("needUpload");
        sizeOptions.minWidth = (int) data.get("minWidth");
        sizeOptions.maxWidth = (int) data.get("maxWidth");
        sizeOptions.minHeight = (int) data.get("minHeight");
        sizeOptions.maxHeight = (int) data.get("maxHeight");

        List<String> ratios = (List<String>) data.get("ratios");
        sizeOptions.ratios = ratios != null ? ratios.toArray(new String[0]) : null;

        // The listener is registered before the permission prompt; on denial it is removed again
        // and the call is answered with errorCode -1.
        pendingResult = result;
        binding.addActivityResultListener(this);

        // The target file is created in the external cache with a timestamp name before launch, so
        // its path is already known when the result arrives.
        String cropPath = activity.getExternalCacheDir().getAbsolutePath();
        File file = FileUriHelper.createTimestampFile(cropPath, ".jpg");
        this.cameraImagePath = file.getAbsolutePath();

        PermissionRequest2.with(activity, PermissionUtils.getPermissions())
                .setRationale("You need permission to access album")
                .onGranted(() -> startCamera(activity, file))
                .onDenied(() -> {
                    showPermissionDenied(activity);
                    if (binding != null) {
                        binding.removeActivityResultListener(this);
                    }
                    result.success(buildResponse(false, -1, null, null));
                })
                .request();
    }

    /**
     * From API 24, file URIs cannot be handed to other apps, so a FileProvider content URI under
     * the package's .fileprovider authority is passed with a write grant. Older versions pass the
     * file URI directly. Request code 10002 selects the camera branch of onActivityResult.
     */
    public static void startCamera(Activity activity, File file) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri imageUri = FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileprovider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            intent.putExtra("mime_type", "image/jpeg");
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            activity.startActivityForResult(intent, 10002);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showPermissionDenied(Activity activity) {
        ToastUtils2.showLongResToast(activity, R.string.lazada_plugin_permission_denied);
    }


    /**
     * Camera limits with inclusive pixel bounds; null or empty ratios skip the ratio check.
     */
    public static class SizeOptions {
        public int minWidth;
        public int maxWidth;
        public int minHeight;
        public int maxHeight;
        public String[] ratios;
    }
}
