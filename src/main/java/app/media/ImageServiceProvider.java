/*
 * Implements the image service behind the "/image/service" route by passing each request to a
 * dedicated helper: the print module, the photo preview screen, the capture launcher, and the
 * attachment, upload, compress, select, preview and crop helpers. Each call builds a new helper,
 * and no state is kept between calls. Several methods guard against a null activity: preview,
 * capture and getFileData then do nothing, and the service getters return null. The print and
 * upload methods have no such check. compress is the only method that works synchronously and
 * returns a value, an ImageInfo2 or null.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.image.ImageCaptureActivity;
import com.global.seller.center.image.Utils;
import com.global.seller.center.image.api.IImageCallBack;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.image.api.services.ICropService;
import com.global.seller.center.image.api.services.IPreviewService;
import com.global.seller.center.image.api.services.ISelectService;
import com.global.seller.center.image.module.ModuleUpdateQaCount;
import com.global.seller.center.image.picker.SelectFilesPlugin;
import com.global.seller.center.image.preview.ImagePreview;
import com.global.seller.center.image.preview.PhotoPreviewActivity;
import com.global.seller.center.image.print.ModuleCommonPrint;

import image.ImageInfo2;
import app.crop.ImageCropPlugin;
import ck.ImageAttachmentPlugin;
import app.upload.ImageUploadPlugin;
import app.imagecompress.ImageCompressUtils;
import capture.CaptureLauncher;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/image/service")
public class ImageServiceProvider implements IImageService {

    /**
     * Needs no setup; nothing is initialised here.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void qaCount(int count) {
        ModuleUpdateQaCount.getInstance().notifyQaCountUpdate(count);
    }

    @Override
    public void print(Activity activity, JSONObject map, IImageCallBack imageCallBack) {
        ModuleCommonPrint moduleCommonPrint = new ModuleCommonPrint(activity);
        moduleCommonPrint.printFromJson(map, imageCallBack);
    }

    @Override
    public void print(Activity activity, String html, IImageCallBack imageCallBack) {
        ModuleCommonPrint moduleCommonPrint = new ModuleCommonPrint(activity);
        moduleCommonPrint.printHtml(html, imageCallBack);
    }

    @Override
    public void preview(Activity activity, int requestCode, String url, boolean showDelete, boolean showEdit, boolean showMore) {
        // Nothing is launched if the activity or the url is null; the preview's result comes back
        // to the activity under requestCode.
        if (activity != null && url != null) {
            activity.startActivityForResult(PhotoPreviewActivity.getIntent(activity, url, showDelete, showEdit, showMore), requestCode);

        }
    }

    @Override
    public void preview(Activity activity, int requestCode, List<String> uriList, int currentIndex, boolean showDelete, boolean showEdit, boolean showMore) {
        // A null or empty list launches nothing.
        if (activity != null && uriList != null && uriList.size() > 0) {
            // The cast requires the caller to pass an ArrayList; any other List type throws
            // ClassCastException here.
            activity.startActivityForResult(PhotoPreviewActivity.getIntent(activity, (ArrayList<String>) uriList, currentIndex, showDelete, showEdit, showMore), requestCode);
        }
    }

    @Override
    public void capture(Activity activity) {
        if (activity != null) {
            CaptureLauncher captureLauncher = new CaptureLauncher(activity);
            captureLauncher.setTargetActivity(ImageCaptureActivity.class);
            captureLauncher.launch();
        }
    }

    @Override
    public void getFileData(Activity activity, JSONObject map, IImageCallBack imageCallBack) {
        if (activity != null) {
            ImageAttachmentPlugin imageAttachmentPlugin = new ImageAttachmentPlugin(activity);
            imageAttachmentPlugin.getFileData(map, imageCallBack);
        }
    }

    @Override
    public void upload(Activity activity, JSONObject map, IImageCallBack imageCallBack) {
        ImageUploadPlugin imageUploadPlugin = new ImageUploadPlugin(activity);
        imageUploadPlugin.uploadWithPermission(map, imageCallBack);
    }

    @Override
    public ImageInfo2 compress(JSONObject map) {
        if (map == null) {
            return null;
        }
        // fastjson's getIntValue gives 0 for a missing key, so
        // {"imagePath":"/sdcard/a.jpg","width":800} compresses with height 0 and quality 0.
        int widthExpected = map.getIntValue("width");
        int heightExpected = map.getIntValue("height");
        int quality = map.getIntValue("quality");
        String originImagePath = map.getString("imagePath");
        // With no "imagePath", this returns null before any work is done.
        if (originImagePath == null) {
            return null;
        }
        if (originImagePath.startsWith("content://")) {
            originImagePath = Utils.copyUriToCache(Uri.parse(originImagePath));
        }
        return ImageCompressUtils.compressImage(originImagePath, widthExpected, heightExpected, quality);
    }

    @Override
    public ISelectService getSelectService(Activity activity) {
        if (activity == null) {
            return null;
        }
        // A fresh selector is built for each call and bound to the given activity.
        SelectFilesPlugin selectFilesPlugin = new SelectFilesPlugin(activity);
        return selectFilesPlugin;
    }

    @Override
    public IPreviewService getPreviewService(Activity activity) {
        if (activity == null) {
            return null;
        }
        ImagePreview imagePreview = new ImagePreview(activity);
        return imagePreview;
    }

    @Override
    public ICropService getCropService(Activity activity) {
        if (activity == null) {
            return null;
        }
        // Each call returns a new crop helper tied to this activity.
        ImageCropPlugin imageCropPlugin = new ImageCropPlugin(activity);
        return imageCropPlugin;
    }
}
