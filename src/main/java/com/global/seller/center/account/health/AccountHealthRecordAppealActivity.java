/*
 * Presents a bottom-anchored sheet, three quarters of the screen tall, where the user writes
 * appeal text for the record named by the "recordId" query parameter of the launching intent and
 * may attach one picture. A tap on the add view opens PhotoPicker. onActivityResult then
 * compresses the chosen file, shows it and starts an upload whose success callback fills imageUrl,
 * while a failure or timeout calls resetImage. submit sends imageName, imageUrl, recordId and the
 * text, and on success posts an "appeal_success" event on the default EventBus and closes. Because
 * the upload is asynchronous, a submit sent before its callback runs carries whatever imageUrl
 * held then, which is null if no upload has succeeded.
 */
package com.global.seller.center.account.health;

import image.ImageInfo2;
import image.ThumbnailParams;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.context.AppContext2;
import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.account.health.model.AccountHealthMsgEvent;
import com.global.seller.center.account.health.utils.AccountHealthTelviLixModule;
import com.global.seller.center.account.health.utils.AccountHealthPages;
import com.global.seller.center.account.health.utils.NetUtils;
import com.global.seller.center.filebroker.TelviLixSDK;
import com.global.seller.center.telvilix.entity.TelviLixUploadResult;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.middleware.net.NetworkUtil2;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

import org.greenrobot.eventbus.EventBus;

import service.ServiceLocator;

public class AccountHealthRecordAppealActivity extends AbsBaseActivity {
    public TUrlImageView addImageView;
    public ImageView deleteImageView;
    public EditText appealText;
    public Button submitButton;
    public ImageView closeImageView;
    public String localImagePath;
    public String imageUrl;
    public String imageName;
    public String recordId;

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * 窗口、控件初始化
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets the slide-in animation for opening; finish() applies the matching exit animation.
        overridePendingTransition(R.anim.layout_down_up, R.anim.layout_center);
        super.onCreate(savedInstanceState);
        // Window size, gravity and background are set before the layout is inflated.
        setupWindow();
        setFinishOnTouchOutside(true); //外部可点击
        setContentView(R.layout.dialog_appeal);

        // initData attaches listeners to the fields that initViews fills, so the order matters:
        // reversed, the listeners would be set on null views.
        initViews();
        initData();

        Intent intent = getIntent();
        // recordId is read only from the data URI; when there is none it stays null, and submit
        // refuses with a service-error toast.
        if (intent.getData() != null) {
            recordId = intent.getData().getQueryParameter("recordId");
        }
        // Portrait is requested on every API level except 26.
        if (Build.VERSION.SDK_INT!= Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The delete icon's visibility doubles as the "image attached" flag. When it is GONE, a tap
     * opens the picker for one image, with camera allowed, GIFs excluded and request code 1.
     * Otherwise a tap previews the original, uncompressed file.
     */
    public final void pickImage() {
        if (deleteImageView.getVisibility() == View.GONE) {
            PhotoPicker.from().pickMode(1)
                    .needCamera(true)
                    .maxCount(1)
                    .setExcludeGif(true)
                    .sizeLimit(330,5000,330,5000)
                    .startForResult(this,1);
        } else {
            if (!TextUtils.isEmpty(localImagePath)) {
                ServiceLocator.getInstance().getService(IImageService.class)
                        .preview(this, 1, localImagePath,false,false,false);
            }
        }
    }

    /**
     * 窗口初始化
     */
    public final void setupWindow() {
        // The sheet spans the full screen width and 75% of the height, truncated by the int cast;
        // for example, a 2001 px tall display gives 1500 px.
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(d);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        lp.height = (int) ((d.heightPixels)*0.75);
        lp.width = d.widthPixels;
        lp.windowAnimations = R.style.GlobalDialogStyle;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);// 设置透明背景
    }

    /**
     * 申诉成功事件
     */
    public final void postAppealSuccess() {
        // AccountHealthRecordFragment compares against this exact string and reloads its first
        // page when it arrives.
        AccountHealthMsgEvent appealSuccess = new AccountHealthMsgEvent("appeal_success");
        EventBus.getDefault().post(appealSuccess);
    }

    /**
     * 图片复位
     */
    public final void resetImage() {
        // Hiding the delete icon makes the next tap on the add view open the picker again, and
        // clearing imageUrl and imageName keeps submit from sending the discarded image.
        // localImagePath is left as is but is not read again while the icon is hidden.
        deleteImageView.setVisibility(View.GONE);
        imageUrl = null;
        imageName = null;
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_account_health_file_add);
        addImageView.setImageDrawable(drawable);
    }

    @Override
    public void finish() {
        // Every close path here goes through this override, so the slide-down animation is applied
        // after super.finish().
        super.finish();
        overridePendingTransition(R.anim.layout_center, R.anim.layout_up_down);
    }

    /**
     * Callers pass the compressed local path, which the image view loads directly; making the
     * delete icon visible marks an image as attached.
     */
    public final void showImage(String https) {
        deleteImageView.setVisibility(View.VISIBLE);
        addImageView.setImageUrl(https);
    }


    public final void initData() {
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        closeImageView.setOnClickListener(this::onCloseClick);

        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetImage();
            }
        });
    }

    /**
     * 初始化控件
     */
    public final void initViews() {
        appealText = (EditText) findViewById(R.id.dialog_appeal_et);
        addImageView = (TUrlImageView) findViewById(R.id.dialog_appeal_image_add);
        submitButton = (Button) findViewById(R.id.dialog_appeal_submit);
        closeImageView = findViewById(R.id.iv_close);
        deleteImageView = (ImageView) findViewById(R.id.dialog_appeal_image_del);
    }

    /**
     * requestCode and resultCode are not checked, so any result carrying a "k_photo_list" extra is
     * handled; a null intent, an empty list or a failed compression returns without changing
     * state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        List<String> pathList = data.getStringArrayListExtra("k_photo_list");

        if (pathList == null || pathList.size() < 1) {
            return;
        }

        String srcLocalPath = pathList.get(0);

        JSONObject paramJson = ThumbnailParams.buildParams(srcLocalPath);

        // compress returns its result directly, and only a non-empty output path continues.
        ImageInfo2 imageInfo = ServiceLocator.getInstance()
                .getService(IImageService.class)
                .compress(paramJson);

        if (imageInfo == null || TextUtils.isEmpty(imageInfo.path)) {
            return;
        }

        String compressedImagePath = imageInfo.path;
        // The file name is the last path segment; for example, "/cache/img/abc.jpg" gives
        // "abc.jpg".
        String[] split = compressedImagePath.split("/");
        imageName = split[split.length - 1];

        // The original path is kept for preview, while the compressed copy is the one shown and
        // uploaded.
        localImagePath = srcLocalPath;
        showImage(compressedImagePath);
        uploadImage(compressedImagePath);
    }

    @Override
    public String getUTPageName() {
        return "Page_account_health_appeal";
    }

    @Override
    public String getUTSpm() {
        return AccountHealthPages.appealPage;
    }

    /**
     * Validation runs in order: a missing recordId is reported first, then empty text. The text is
     * not trimmed, so whitespace-only input passes.
     */
    public final void submit() {
        String textValue = appealText.getText().toString();

        if (TextUtils.isEmpty(recordId)) {//申诉id为空
            ToastUtils2.showShortResToast(this, R.string.lazada_mtop_serviceerror);
            return;
        }

        if (TextUtils.isEmpty(textValue)) {
            ToastUtils2.showShortResToast(this, R.string.account_health_appeal_fill_content);
            return;
        }

        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_submit");

        // imageName and imageUrl are null when no image is attached or after resetImage.
        NetUtils.submitAppeal(
                imageName
                , imageUrl
                , recordId
                , textValue
                , new AbsMtopListener() {
                    @Override
                    public void onResponseError(String retCode, String retMsg, org.json.JSONObject jsonObject) {
                        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_submit_fail");
                        // The server's own message is shown on failure, and the sheet stays open
                        // so the user can retry.
                        ToastUtils2.showShortPostToastText(AccountHealthRecordAppealActivity.this, retMsg);
                    }

                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject jsonObject) {
                        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_submit_succ");
                        // The event is posted before finishing so the record list refreshes to
                        // show the appeal.
                        postAppealSuccess();
                        finish();
                    }
                });
    }

    public final void uploadImage(String... filePaths) {
        // Every upload is tagged with the business value "photo_grid". startTime is captured
        // before the call so each callback can report the elapsed time.
        Map<String, String> uploadExtraData = new HashMap<>(1);
        uploadExtraData.put("business", "photo_grid");

        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_add_image");
        final long startTime = System.currentTimeMillis();
        TelviLixSDK.uploadImagesByModuleNoTimeout(
                AccountHealthTelviLixModule.class,
                uploadExtraData,
                new TelviLixSDK.Callback() {
                    @Override
                    public void onSuccess(String moduleId, TelviLixUploadResult result) {
                        reportUploadTiming(startTime, "_add_image_succ");
                        // imageUrl is replaced only by a non-empty URL. A success without one
                        // leaves the previous value and shows no error.
                        if (result != null && !TextUtils.isEmpty(result.url)) {
                            imageUrl = result.url;
                        }
                    }

                    @Override
                    public void onFail(String moduleId, Throwable throwable) {
                        // The preview is cleared before the toast. The toast shows a network error
                        // when offline and an upload-failure message otherwise.
                        resetImage();
                        reportUploadTiming(startTime, "_add_image_fail");
                        ToastUtils2.showShortResToast(AccountHealthRecordAppealActivity.this, !NetworkUtil2.isNetworkAvailable(AppContext2.getContext()) ? R.string.lazada_mtop_networkerror : R.string.lazada_addproduct_image_upload_fail);

                    }

                    @Override
                    public void onTimeout(String moduleId, Throwable throwable) {
                        // A timeout is handled like a failure, and its event is also reported with
                        // the fail suffix.
                        resetImage();
                        reportUploadTiming(startTime, "_add_image_fail");
                        ToastUtils2.showShortResToast(AccountHealthRecordAppealActivity.this, !NetworkUtil2.isNetworkAvailable(AppContext2.getContext()) ? R.string.lazada_mtop_networkerror :  R.string.lazada_addproduct_image_upload_timeout);
                    }
                },
                filePaths);
    }


    /**
     * The elapsed time is sent in milliseconds under a suffixed event name; for example, start
     * 1000 and now 3500 send time "2500" with event "Page_account_health_appeal_add_image_succ".
     */
    public final void reportUploadTiming(long startTime, String eventCode) {
        final long timeCost = System.currentTimeMillis()- startTime;
        Map<String, String> eventMap = new HashMap<>(1);
        eventMap.put("time", String.valueOf(timeCost));
        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + eventCode, eventMap);
    }

}
