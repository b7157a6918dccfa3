/*
 * Crops an image described by a serialized CropImageParams extra and reports the outcome to the
 * caller through setResult. onCreate sets up the shared ImageLoader if nothing has yet, wires the
 * save and cancel controls, reads the params and closes when no clipping is asked for. The image
 * is loaded on the first window focus change, either from a base64 data string, a local file or a
 * remote URL. Every loaded bitmap goes through displayBitmap, which configures the crop view
 * first. Saving crops, enforces optional minimum sizes, writes a temp file and returns
 * {"success":...} with RESULT_OK, while errors and cancel return {"fail":{"msg","code"}} with
 * RESULT_CANCELED.
 */
package com.global.seller.center.foundation.plugin.ui.activity.cropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.image.Utils;
import com.global.seller.center.image.api.CropImageParams;
import com.global.seller.center.image.crop.CropImageViewParams;
import com.global.seller.center.image.crop.FixedCropImageView;
import com.global.seller.center.middleware.core.utils.FileTools;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.threadmanager.extra.LocalExecutor;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.shop.sellercenter.R;
import app.util.Base64Codec;
import com.global.seller.center.middleware.core.util.LogUtil2;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.AppLogger;
import app.toast.ToastUtils2;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

public class CropImageActivity extends AbsBaseActivity implements View.OnClickListener {
    /**
     * These values are compared against params.type to choose the loading path.
     */
    private static final String TYPE_DATA_URL = "dataurl";
    private static final String TYPE_FILE_URL = "fileurl";
    private static final String TYPE_REMOTE_URL = "remoteurl";
    private static final String FORMAT_JPG = "jpg";//图片类型定义
    private static final String FORMAT_PNG = "png";
    private static final int CODE_FAIL = -1;//上传图片结果结果为失败
    private static final int CODE_CANCEL = -2;//上传图片结果状态为取消
    private static final String KEY_DATA = "data";
    private static final String KEY_RES = "res";
    /**
     * Turns a plain file path into a URI the image loader accepts.
     */
    private static final String FILE_PREFIX = "file://";
    private CropImageParams cropParams = null;//入参实体
    public FixedCropImageView cropImageView; //裁剪的显示view
    private boolean pendingInit = true;
    private DisplayImageOptions displayOptions = null;//图片加载参数
    private boolean dataLoaded = false;//数据是否已加载
    /**
     * Intent extra keys read in cropImage; the size check only applies when both are above zero.
     */
    public static final String MIN_WIDTH = "minWidth";//最小宽度
    public static final String MIN_HEIGHT = "minHeight";//最小高度

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_crop_image);
        // The loader is a process-wide singleton, so it is configured only if no other code has
        // initialized it: LIFO pools, disk caching and MD5 file names.
        if (!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(AppContextHolder.getContext()).taskExecutor(LocalExecutor.getLifoPool()).taskExecutorForCachedImages(LocalExecutor.getLifoPool()).defaultDisplayImageOptions(options).diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
            ImageLoader.getInstance().init(config);
        }
        // Each action has both a button and an image, and all of them route to onClick.
        bindClick(R.id.btn_save_image);
        bindClick(R.id.img_save_image);
        bindClick(R.id.btn_cancle);
        bindClick(R.id.img_cancle);
        cropImageView = (FixedCropImageView) findViewById(R.id.CropImageView);
        // Per-load options skip both caches, honour EXIF orientation and show the placeholder
        // while loading and for an empty URI.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(false).considerExifParams(true).cacheOnDisk(false);
        int defRes = R.drawable.jdy_widget_default_pic;
        displayOptions = builder.showImageOnLoading(defRes).showImageForEmptyUri(defRes).build();
        // The params arrive under the same extra key that setSuccessResult later uses to send them
        // back.
        cropParams = (CropImageParams) getIntent().getSerializableExtra(
                "com.taobao.qianniu.biz.protocol.ProtocolManager.ser");
        // Finishing here sets no result, so the caller receives RESULT_CANCELED with no data.
        if (!cropParams.needClip) {
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can change many times; the flag limits loading to the first change. It is set even
        // when the params are null.
        if (!dataLoaded) {
            loadImageSource(cropParams);
            dataLoaded = true;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save_image || id == R.id.img_save_image) {
            cropImage(v);
        } else if (id == R.id.btn_cancle || id == R.id.img_cancle) {
            cancle(v);
        }
    }

    private void loadImageSource(CropImageParams params) {
        if (params == null) {
            return;
        }

        // params.type must not be null; an unknown type, or a data-URL type with null data, loads
        // nothing and leaves the screen open.
        if (params.type.equals(TYPE_DATA_URL)) { //bitmap型的dataurl
            if (params.data != null) {
                // The base64 text is decoded to raw bytes. A null decode result or an
                // OutOfMemoryError ends the screen through failWith.
                byte[] bao = Base64Codec.decode(params.data.getBytes());
                try {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bao, 0, bao.length);
                    if (bitmap == null) {
                        failWith("decode bitmap failed");
                    } else {
                        displayBitmap(bitmap);
                    }
                } catch (OutOfMemoryError e) {
                    AppLogger.logError("upload-", e.getMessage());
                    failWith(e.getMessage());
                }
            }
        } else if (params.type.equals(TYPE_FILE_URL)) { //fileurl
            ImageLoader.getInstance().loadImage(FILE_PREFIX + params.data, displayOptions,
                    new ImageLoadListener());
        } else if (params.type.equals(TYPE_REMOTE_URL)) {//remoteurl
            ImageLoader.getInstance().loadImage(params.data, displayOptions,
                    new ImageLoadListener());
        }
    }

    /**
     * 裁剪保存图片，并返回数据
     */
    private void saveCroppedImage(Bitmap img) {
        // Stays empty when img is null, so the failure JSON carries an empty msg.
        String result = "";
        try {
            if (img != null) {
                File outputDir = this.getCacheDir();
                // createTempFile places the file in the app cache dir and names it from the
                // current millis plus a generated suffix.
                File outputFile = File.createTempFile(System.currentTimeMillis() + "", ".jpg", outputDir);
                String localPath = outputFile.getAbsolutePath();
                // A null return means writing failed: the temp file is removed and failWith
                // finishes, so the return skips the second finish below.
                File file = FileTools.saveBitmap(localPath, img, cropParams.format, cropParams.quality);
                if (file == null) {
                    outputFile.delete();
                    failWith("save bitmap failed");
                    return;
                }
                JSONObject resultObj = new JSONObject();
                JSONObject fileInfo = new JSONObject();
                // fileInfo holds the saved file's path under "data".
                if (file != null) {
                    fileInfo.put(KEY_DATA, file.getAbsolutePath());
                }
                // res holds fileInfo as an escaped JSON string, not a nested object, so readers
                // must parse it a second time.
                resultObj.put(KEY_RES, fileInfo.toString());
                resultObj.put("Crop_Image_needfilldata", "true");
                result = resultObj.toString();
                setSuccessResult(result);
            } else {
                setFailResult(buildResponseJson(CODE_FAIL, result));
            }
        } catch (IOException e) {
            AppLogger.logError("CropImageActivity", "finishAcitivity exception:" + e.getMessage());
            setFailResult(buildResponseJson(CODE_FAIL, e.getMessage()));
        }
        // Reached on both the success and failure paths, closing the screen after the result is
        // set.
        finish();
    }

    /**
     * Loading errors end here, setting a code -1 failure before closing.
     */
    private void failWith(String msg) {
        setFailResult(buildResponseJson(CODE_FAIL, msg));
        finish();
    }

    /**
     * Produces {"msg":...,"code":...}. On JSONException it returns "", which setFailResult turns
     * into {}.
     */
    private String buildResponseJson(int code, String errormsg) {
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("msg", errormsg);
            obj.put("code", code);
        } catch (JSONException ignore) {
            return "";
        }
        return obj.toString();
    }

    /**
     * Matches by substring with jpg checked first, so "image/png" gives PNG, "jpg,png" gives JPEG,
     * and anything else defaults to JPEG.
     */
    private Bitmap.CompressFormat getCompressFormat(String format) {
        Bitmap.CompressFormat formatInstance = Bitmap.CompressFormat.JPEG;
        if (format.contains(FORMAT_JPG)) {
            formatInstance = Bitmap.CompressFormat.JPEG;
        } else if (format.contains(FORMAT_PNG)) {
            formatInstance = Bitmap.CompressFormat.PNG;
        }
        return formatInstance;
    }

    private void initCropView() {
        cropImageView.setMaxSize(cropParams.maxWidth, cropParams.maxHeight);
        Point point = Utils.getScreenSizeCompat(CropImageActivity.this);
        cropImageView.setNeedInitCrop(cropParams.needInitCrop);
        // A negative clip size defaults to 80% of the screen: a 1080x1920 screen gives an initial
        // crop of 864x1536.
        int clipWidth = cropParams.clipWidth < 0 ?
                (int) (point.x * 0.8) : cropParams.clipWidth;
        int clipHeigth = cropParams.clipHeight < 0 ?
                (int) (point.y * 0.8) : cropParams.clipHeight;
        cropImageView.setInitSize(clipWidth, clipHeigth);
        // A mode outside these three cases leaves the view's fixed type as it was.
        switch (cropParams.mFixedRatio) {
            case fixedRatio:
                cropImageView.setFixedType(CropImageViewParams.FixedTYPE.FIXEDRATIO);
                break;
            case nonfixed:
                cropImageView.setFixedType(CropImageViewParams.FixedTYPE.NONE);
                break;

            case fixedSize:
                cropImageView.setFixedType(CropImageViewParams.FixedTYPE.FIXEDSIZE);
                break;
        }
    }

    /**
     * The crop view is reconfigured from cropParams before each bitmap is set; a null bitmap is
     * ignored.
     */
    private void displayBitmap(Bitmap bitmap) {
        if (null != bitmap) {
            initCropView();
            this.cropImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Ids with no view in the layout are skipped.
     */
    private void bindClick(int id) {
        View view = findViewById(id);
        if (null != view) {
            view.setOnClickListener(this);
        }
    }

    public void cancle(View v) {
        // The caller receives {"fail":{"msg":"","code":-2}}.
        setFailResult(buildResponseJson(CODE_CANCEL, ""));
        finish();
    }

    public void cropImage(View v) {
        final Bitmap b;
        Bitmap result = null;
        try {
            result = cropImageView.getCropImage();
            int minWidth = getIntent().getIntExtra(MIN_WIDTH, 0);
            int minHeight = getIntent().getIntExtra(MIN_HEIGHT, 0);
            // With minimums of 800*800, a 600*900 crop shows the toast with "800*800" and
            // "600*900" and keeps the screen open for another try.
            if (result != null && minWidth > 0 && minHeight > 0 &&
                    (result.getWidth() < minWidth || result.getHeight() < minHeight)) {
                Context context = AppContextHolder.getContext();
                ToastUtils2.showToast(AppContextHolder.getContext(), context.getString(R.string.crop_image_min_size,
                        "" + minWidth + "*" + minHeight,
                        "" + result.getWidth() + "*" + result.getHeight()));
                return;
            }
        } catch (Exception e) {
            // A crop exception is only logged; result stays null and the return below keeps the
            // screen open.
            AppLogger.logModuleError(LZDLogBase.Module.QAP, e.getMessage(), e.getMessage());
        }
        if (result == null) {
            return;
        }
        b = result;
        saveCroppedImage(b);
    }

    /**
     * 图片加载监听
     */
    public class ImageLoadListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
            // A null loaded image is ignored by displayBitmap, but its size is logged only when it
            // is not null.
            displayBitmap(loadedImage);
            if (loadedImage != null) {
                LogUtil2.logDebug("CropImageActivity", "{width:" + loadedImage.getWidth() + ", height:" + loadedImage.getHeight() + "}");
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            AppLogger.logError("CropImageActivity", "type:" + failReason.getType().toString() + failReason.toString());
            // The failure type's name becomes the msg of the code -1 result.
            failWith(failReason.getType().toString());
        }
    }

    /**
     * Event bitmaps take the same display path as loaded images.
     */
    public void onBitmapEvent(BitmapEvent event) {
        displayBitmap(event.bitmap);
    }

    public class BitmapEvent {
        public Bitmap bitmap = null;

        public BitmapEvent(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    /**
     * 失败返回
     */
    public void setFailResult(String result) {
        Intent data = new Intent();
        // An empty result becomes {"fail":{}}; otherwise the given JSON is embedded as is.
        data.putExtra("RESPONSE", String.format("{\"fail\":%s}", StringUtils2.isEmpty(result) ? "{}" : result));
        setResult(Activity.RESULT_CANCELED, data);
    }

    /**
     * 成功返回
     */
    public void setSuccessResult(String result) {
        Intent data = new Intent();
        // The result is embedded without checks, and the params go back under the same key they
        // arrived with.
        String json = String.format("{\"success\":%s}", result);
        data.putExtra("com.taobao.qianniu.biz.protocol.ProtocolManager.ser", cropParams);
        data.putExtra("RESPONSE", json);
        setResult(Activity.RESULT_OK, data);
    }
}
