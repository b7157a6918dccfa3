/*
 * Shows an image in a cropping view, lets the user crop it, writes the crop to a temporary file in
 * the cache directory and hands the file path back to the calling activity. onCreate prepares the
 * shared ImageLoader, the buttons and the CropImageParams from the intent. The first window focus
 * gain calls loadImageSource, which either decodes inline base64 data or starts an asynchronous
 * load whose listener calls showBitmap. Tapping save runs cropImage and then saveCroppedBitmap;
 * cancel and failures go through setFailResult. Results carry JSON under the "RESPONSE" extra.
 */
package com.global.seller.center.image.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.context.AppContext2;
import app.toast.ToastUtils2;

import app.util.Base64Codec;

import app.util.Logger2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.image.Utils;
import com.global.seller.center.image.api.CropImageParams;
import com.global.seller.center.middleware.core.utils.FileTools;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.log.LogHelper;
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

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

public class CropImageActivity extends AbsBaseActivity implements View.OnClickListener{

    /**
     * Assigned from the layout in onCreate; null before that.
     */
    public FixedCropImageView cropImageView;
    /**
     * Read from the intent in onCreate; applyCropParams, saveCroppedBitmap and
     * onWindowFocusChanged read its fields and rely on that assignment.
     */
    public CropImageParams   cropParams   = null;
    public boolean           enabled      = true;
    /**
     * Used only for fileurl and remoteurl loads: no memory or disk caching, EXIF orientation
     * applied, placeholder drawable while loading or for an empty URI.
     */
    public DisplayImageOptions displayOptions = null;
    public boolean           imageLoaded  = false;// set once the image source has been requested

    /**
     * Carries a bitmap to onEventMainThread, which shows it through showBitmap like any other
     * loaded image.
     */
    public class BitmapEvent {
        public BitmapEvent(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap bitmap = null;

    }

    /**
     * Writes the bitmap in the format and quality from cropParams, then sets a success result
     * holding the file path. A null bitmap gives fail code -1 with an empty message.
     */
    public final void saveCroppedBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                File tempdir = this.getCacheDir();
                // createTempFile puts random characters between the millisecond prefix and the
                // suffix, so two saves in the same millisecond still get distinct files; the
                // suffix is ".jpg" whatever format is written.
                File tempfile = File.createTempFile(System.currentTimeMillis()+"", ".jpg", tempdir);
                String file = tempfile.getAbsolutePath();
                File outputfile = FileTools.saveBitmap(file, bitmap, cropParams.format, cropParams.quality);
                if (outputfile == null) {
                    // Removes the empty temp file so a failed save leaves nothing behind in the
                    // cache.
                    tempfile.delete();
                    finishWithError("save bitmap failed");
                    return;
                }
                JSONObject response = new JSONObject();
                JSONObject responseData = new JSONObject();
                if (outputfile != null) {
                    responseData.put("data", outputfile.getAbsolutePath());
                }
                // "res" holds the inner object as a string, e.g. {"res":"{\"data\":\"<cache
                // path>.jpg\"}","Crop_Image_needfilldata":"true"}, which setSuccessResult then
                // wraps under "success".
                response.put("res", responseData.toString());
                response.put("Crop_Image_needfilldata", "true");
                setSuccessResult(response.toString());
            } catch (IOException e) {
                LogHelper.info("CropImageActivity", "finishAcitivity exception:" + e.getMessage());
                // Covers failures creating the temp file or writing it; the activity still
                // finishes below.
                setFailResult(buildFailJson(-1, e.getMessage()));
            }

        } else {
            setFailResult(buildFailJson(-1, ""));
        }
        // Reached after success, after an IOException and for a null bitmap; the save-failure
        // branch already finished through finishWithError.
        finish();
    }

    public final void finishWithError(String errorMessage){
        setFailResult(buildFailJson(-1, errorMessage));
        finish();
    }

    public final void loadImageSource(CropImageParams params) {
        if (params == null) {
            return;
        }
        // inline base64 image data
        if (params.type.equals("dataurl") && params.data != null) {
            // Bytes that cannot be decoded, or an OutOfMemoryError while decoding, end the
            // activity with a fail result.
            byte[] decode = Base64Codec.decode(params.data.getBytes());
            Bitmap src = null;
            try{
                // decodeByteArray returns null when the bytes are not a decodable image, which the
                // next check turns into a fail result.
                src = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                if (src == null) {
                    finishWithError("decode bitmap failed");
                    return;
                }
                showBitmap(src);
            }catch(OutOfMemoryError er){
                LogHelper.info("upload-", er.getMessage());
                finishWithError(er.getMessage());
                return;
            }
            // Stops the inline case from falling into the URL branches below.
            return;
        }

        if (params.type.equals("fileurl")) {
            // Asynchronous; ImageLoadListener receives either the bitmap or the failure.
            ImageLoader.getInstance().loadImage("file://" + params.data, displayOptions, new ImageLoadListener());
        }else if(params.type.equals("remoteurl")){
            ImageLoader.getInstance().loadImage(params.data, displayOptions, new ImageLoadListener());
        }
    }

    /**
     * Code -2 separates a user cancel from the -1 used for errors.
     */
    public void cancle(View view) {
        setFailResult(buildFailJson(-2, ""));
        AppMonitor.Alarm.commitSuccess("Page_ImagePicker", "ImagePickerEditCancel");
        this.finish();
    }

    /**
     * The optional "minWidth"/"minHeight" intent extras default to 0, which turns the size check
     * off. Example: minimum 800x600 and a 640x480 crop show a toast quoting "800*600" and
     * "640*480", save nothing and keep the activity open.
     */
    public void cropImage(View view) {
        Bitmap bitmap = null;
        try {
            bitmap = cropImageView.getCropImage();
            int minWidth = getIntent().getIntExtra("minWidth", 0);
            int minHeight = getIntent().getIntExtra("minHeight", 0);
            if(bitmap != null && minWidth > 0 && minHeight > 0 && (bitmap.getWidth() < minWidth || bitmap.getHeight() < minHeight )){
                ToastUtils2.showLongPostToastText(AppContext2.getContext(),
                                                  AppContext2.getContext()
                                                            .getString(R.string.crop_image_min_size, minWidth + "*"
                                                                    + minHeight, bitmap.getWidth() + "*"
                                                                    + bitmap.getHeight()));
                return;
            }
        } catch (Exception e) {
            LogHelper.moduleError(LZDLogBase.Module.QAP, e.getMessage(), e.getMessage());
        }
        if (bitmap == null)
            return;
        saveCroppedBitmap(bitmap);
    }

    /**
     * Builds an object with "msg" and "code". A JSONException yields "", which setFailResult turns
     * into "{}".
     */
    public final String buildFailJson(int code, String errormsg) {
        org.json.JSONObject response = new org.json.JSONObject();
        try {
            response.put("msg", errormsg);
            response.put("code", code);
        } catch (JSONException e) {
            return "";
        }
        return response.toString();
    }

    /**
     * Matches by substring with "jpg" checked first, so "a.png.jpg" gives JPEG. Strings containing
     * neither, including "jpeg", also fall back to JPEG.
     */
    public final Bitmap.CompressFormat getCompressFormat(String formatstr) {
        Bitmap.CompressFormat format;
        if (formatstr.contains("jpg")) {
            format = Bitmap.CompressFormat.JPEG;
        } else if (formatstr.contains("png")) {
            format = Bitmap.CompressFormat.PNG;
        } else {
            format = Bitmap.CompressFormat.JPEG;
        }
        return format;
    }

    /**
     * Must run before the bitmap is set, which showBitmap ensures. Example: on a 1080x1920 screen
     * with clipWidth -1 and clipHeight -1, the initial crop box is 864x1536.
     */
    public final void applyCropParams(){
        cropImageView.setMaxSize(cropParams.maxWidth, cropParams.maxHeight);
        Point screensize = Utils.getScreenSizeCompat(this);
        cropImageView.setNeedInitCrop(cropParams.needInitCrop);
        // negative clip sizes default to 80% of the screen
        cropImageView.setInitSize(cropParams.clipWidth < 0 ? (int) (screensize.x * 0.8) : cropParams.clipWidth,
                cropParams.clipHeight < 0 ? (int) (screensize.y * 0.8) : cropParams.clipHeight);
        switch (cropParams.mFixedRatio) {
            case nonfixed:
                cropImageView.setFixedType(CropImageViewParams.FixedTYPE.NONE);
                break;
            case fixedSize:
                cropImageView.setFixedType(CropImageViewParams.FixedTYPE.FIXEDSIZE);
                break;
            case fixedRatio:
                cropImageView.setFixedType(CropImageViewParams.FixedTYPE.FIXEDRATIO);
                break;
        }
    }

    /**
     * Null bitmaps, such as a failed decode from a listener, are ignored and the view stays as it
     * was.
     */
    public final void showBitmap(Bitmap src){
        if(src != null){
            applyCropParams();
            cropImageView.setImageBitmap(src);
        }
    }

    /**
     * Views absent from the layout are skipped, so any of the four button ids may be missing.
     */
    public final void bindClickListener(int resId)
    {
        View targetView = findViewById(resId);
        if (targetView != null)
        {
            targetView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The text button and the image variant of each action do the same thing.
        if (id == R.id.btn_save_image || id == R.id.img_save_image) {
            cropImage(view);
        } else if(id == R.id.btn_cancle || id == R.id.img_cancle) {
            cancle(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        // Configures the process-wide loader only if nothing has yet. It uses a LIFO queue on the
        // shared pool, disk caching and MD5 cache file names; displayOptions below overrides these
        // per load.
        if (!ImageLoader.getInstance()
                .isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
                    .build();

            ImageLoaderConfiguration imageconfig = new ImageLoaderConfiguration.Builder(AppContext2.getContext()).taskExecutor(LocalExecutor.getLifoPool())
                    .taskExecutorForCachedImages(LocalExecutor.getLifoPool())
                    .defaultDisplayImageOptions(options)
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(imageconfig);
        }

        bindClickListener(R.id.btn_save_image);
        bindClickListener(R.id.img_save_image);
        bindClickListener(R.id.btn_cancle);
        bindClickListener(R.id.img_cancle);
        cropImageView = findViewById(R.id.CropImageView);
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).considerExifParams(true)
                .cacheOnDisk(false).showImageOnLoading(R.drawable.jdy_widget_default_pic)
                .showImageForEmptyUri(R.drawable.jdy_widget_default_pic).build();
        // The same key returns the params to the caller in setSuccessResult.
        cropParams = (CropImageParams) getIntent().getSerializableExtra("com.taobao.qianniu.biz.protocol.ProtocolManager.ser");
        // Finishing without setting a result leaves the default RESULT_CANCELED with no data.
        if(cropParams.needClip == false) finish();
    }

    public void onEventMainThread(BitmapEvent bitmapEvent) {
        showBitmap(bitmapEvent.bitmap);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag keeps later focus changes from starting another load.
        if (!imageLoaded){
            loadImageSource(cropParams);
            imageLoaded = true;
        }
    }

    /**
     * Empty data becomes "{}". The string is inserted unescaped, so data must already be JSON,
     * giving e.g. {"fail":{"msg":"","code":-2}}.
     */
    public void setFailResult(String data) {
        Intent result = new Intent();
        if(StringUtils2.isEmpty(data)){
            data = "{}";
        }
        String responseData = String.format("{\"fail\":%s}", data);
        result.putExtra("RESPONSE", responseData);
        setResult(RESULT_CANCELED, result);
    }

    /**
     * Besides the wrapped JSON, sends cropParams back under the key they arrived with.
     */
    public void setSuccessResult(String data) {
        Intent result = new Intent();
        String responseData = String.format("{\"success\":%s}", data);
        result.putExtra("com.taobao.qianniu.biz.protocol.ProtocolManager.ser", cropParams);
        result.putExtra("RESPONSE", responseData);
        setResult(RESULT_OK, result);
        AppMonitor.Alarm.commitSuccess("Page_ImagePicker", "ImagePickerEditSuccess");
    }

    public class ImageLoadListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // showBitmap ignores a null image, so only the log line needs its own null check.
            showBitmap(loadedImage);
            if(loadedImage != null){
                Logger2.logDebug("CropImageActivity", "{width:" + loadedImage.getWidth() + ", height:" + loadedImage.getHeight() +"}");
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            LogHelper.info("CropImageActivity", "type:" + failReason.getType().toString() + failReason.toString());
            // The enum name of the failure type becomes the "msg" of the fail result.
            finishWithError(failReason.getType().toString());
        }
    }
}
