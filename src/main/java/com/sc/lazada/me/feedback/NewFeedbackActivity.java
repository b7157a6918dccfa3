/*
 * Collects a feedback report made of text, a star rating and up to five photos, and sends it to a
 * feedback service. On creation it seeds the photo list from an intent extra, takes the referrer
 * as the feedback source, builds the views and asks for an upload config in the background. Each
 * text edit or rating change decides again whether submit is enabled, and picker and preview
 * results replace or trim photoPaths before the grid is refreshed. Submitting checks connectivity,
 * shows progress, then on a worker task compresses the photos, uploads them with the fetched
 * config and posts the report. The response is handled on the UI thread, which either closes the
 * screen or reports the failure.
 */
package com.sc.lazada.me.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.net.AliyunOssFileNetManager;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.sc.lazada.me.R;
import com.sc.lazada.me.SpmConstants;
import com.sc.lazada.me.feedback.model.FeedbackConfig;
import com.sc.lazada.me.feedback.model.FeedbackUploadManager;
import com.sc.lazada.me.widget.CustomRatingBar;
import com.seller.center.common.device.screen.DimenUtils;
import com.seller.center.common.image.compress.CompressedImage;
import com.seller.center.common.image.compress.ImageFileHelper;
import com.seller.center.common.kit.basic.util.ImageCodec;
import com.seller.center.common.kit.basic.util.TaskManager;
import com.seller.center.common.kit.log.LogUtil;
import com.seller.center.common.kit.net.NetworkUtil;
import com.seller.center.common.kit.net.OssUploadResult;
import common.middleware.core.base.kit.host.config.CountryConfig;
import app.toast.ToastUtils2;
import com.ut.device.UTDevice;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements the photo grid adapter's callback, so taps in the grid call appendPicture and
 * previewPicture here.
 */
public class NewFeedbackActivity extends AbsBaseActivity implements FeedbackPhotoGridAdapter.Callback {

    /**
     * The log tag is taken from FeedbackActivity2's simple name, so log lines from this screen
     * carry that name.
     */
    private static final String TAG = FeedbackActivity2.class.getSimpleName();

    private static final String INIT_PIC_EXTRA = "init_pic";
    /**
     * These request codes let onActivityResult tell a picker result apart from a preview result.
     */
    private static final int REQUEST_PICK_PHOTO = 1;
    private static final int REQUEST_REMOVE_PHOTO = 2;

    /**
     * updateSubmitButton repeats these bounds as literals, so change both places together.
     */
    private static final int MIN_CONTENT_LENGTH = 10;
    private static final int MAX_CONTENT_LENGTH = 300;
    private static final int MAX_PICTURE_COUNT = 5;

    private TextView contentCountView;
    private TextView imageCountView;
    private Button submitButton;
    private FeedbackPhotoGridAdapter photoAdapter;
    private EditText contentEditText;
    private CustomRatingBar ratingBar;

    /**
     * The adapter is built with this list, but a picker result replaces the reference, so every
     * later change goes through photoAdapter.setData.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private FeedbackConfig feedbackConfig;
    private List<String> imageList = new ArrayList<>();
    /**
     * Replaced by the refererUrl extra when present and sent as the "url" field by postFeedback.
     */
    private String feedbackSource = "seller-app-feedback";
    /**
     * -1 means the rating bar has not been touched yet, and submit stays disabled until it
     * changes.
     */
    private int rating = -1;
    private String requiredMarkHtml = "<font color='#FF0000'>*</font>";

    @Override
    public String getUTPageName() {
        return "Page_feedback";
    }

    @Override
    public String getUTSpm() {
        return SpmConstants.FEEDBACK;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_feedback);
        setStatusBarTranslucent();
        // An optional image path passed by the caller becomes the first selected photo.
        String initPic = getIntent().getStringExtra(INIT_PIC_EXTRA);
        if (!TextUtils.isEmpty(initPic)) {
            photoPaths.add(initPic);
        }
        String src = getIntent().getStringExtra("refererUrl");
        if (!TextUtils.isEmpty(src)) {
            feedbackSource = src;
        }
        initView();
        fetchFeedbackConfig();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than OK, such as a cancelled picker, leave the current selection
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (data != null) {
            switch (requestCode) {
                case REQUEST_PICK_PHOTO:
                    // The picker is opened with the current selection, so it returns the whole new
                    // selection, and that list replaces photoPaths instead of being appended.
                    photoPaths = data.getStringArrayListExtra("k_photo_list");
                    photoAdapter.setData(photoPaths);
                    updateImageCount();
                    break;
                case REQUEST_REMOVE_PHOTO:
                    // Removal matches by string equality, and a path that is not in the list
                    // leaves it unchanged.
                    String removePath = data.getStringExtra("k_unselected_path");
                    photoPaths.remove(removePath);
                    photoAdapter.setData(photoPaths);
                    updateImageCount();
                    break;
                default:
                    break;
            }
        }


    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the title bar back action go through the confirmation
        // dialog.
        showBackConfirmDialog();
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard using the edit text's window token, so it does not stay open after
        // the screen closes.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void appendPicture() {
        // Passes the current selection and the five-photo cap, so the picker opens with those
        // photos checked and cannot exceed the cap in total.
        PhotoPicker.from()
                .pickMode(1)
                .rowCount(3)
                .maxCount(MAX_PICTURE_COUNT)
                .setSelected(photoPaths)
                .startForResult(NewFeedbackActivity.this, REQUEST_PICK_PHOTO);
    }

    @Override
    public void previewPicture(String path) {
        // Uses REQUEST_REMOVE_PHOTO so that the preview's result lands in the removal branch of
        // onActivityResult.
        ARouter.getInstance().navigation(IImageService.class)
                .preview(NewFeedbackActivity.this, REQUEST_REMOVE_PHOTO, path, true, false, false);
    }

    private void updateContentCountView(int contentLength) {
        // For example, 305 characters shows "305/300" in the over-limit color, while 300 or fewer
        // use the normal color.
        contentCountView.setText(contentLength + "/" + MAX_CONTENT_LENGTH);
        contentCountView.setTextColor(contentLength > MAX_CONTENT_LENGTH ? getResources().getColor(R.color.qn_ff0000) : getResources().getColor(R.color.qn_8e969c));
    }

    private void updateImageCount() {
        imageCountView.setText("(" + photoPaths.size() + "/" + MAX_PICTURE_COUNT + ")");
    }

    private void updateSubmitButton() {
        // Counts characters, so 9 keeps submit disabled, 10 through 300 enable it once a rating is
        // set, and 301 disables it again.
        int length = 0;
        if (contentEditText.getText() != null) {
            length = contentEditText.getText().toString().length();
        }
        boolean isValidContent = length >= 10 && length <= 300;
        boolean isTouchedRatingBar = rating != -1;
        boolean enable = isValidContent && isTouchedRatingBar;
        submitButton.setEnabled(enable);
        submitButton.setBackground(enable ? getResources().getDrawable(R.drawable.globalui_btn_bg_blue) : getResources().getDrawable(R.drawable.globalui_btn_bg_disable));
    }

    private void initView() {
        LazadaTitleBar titleBar = (LazadaTitleBar) findViewById(R.id.title_bar);
        titleBar.setBackActionListener(view -> onBackPressed());

        TextView contentTitleTV = (TextView) findViewById(R.id.tv_content);
        // Puts the required mark HTML in front of the title text from the layout, and does the
        // same for the rating title below.
        contentTitleTV.setText(Html.fromHtml(requiredMarkHtml + contentTitleTV.getText().toString()));
        contentEditText = findViewById(R.id.et_content);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refreshes both the counter and the submit state.
                updateContentCountView(s.length());
                updateSubmitButton();
            }
        });
        contentCountView = findViewById(R.id.tv_count);
        updateContentCountView(0);
        imageCountView = findViewById(R.id.tv_img_count);
        updateImageCount();
        RecyclerView photoView = findViewById(R.id.grid_picture);
        // The grid shows four photos per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        photoView.setLayoutManager(layoutManager);
        // The activity serves both as context and as callback, and the adapter receives the shared
        // list and the same cap the picker uses.
        photoAdapter = new FeedbackPhotoGridAdapter(this, this, this.photoPaths, MAX_PICTURE_COUNT);
        photoView.setAdapter(photoAdapter);

        TextView ratingTitleTV = (TextView) findViewById(R.id.tv_rating);
        ratingTitleTV.setText(Html.fromHtml(requiredMarkHtml + ratingTitleTV.getText().toString()));
        ratingBar = findViewById(R.id.rb_feedback);
        ratingBar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The cast drops any fraction, so 3.5 becomes 3, and any change from -1 counts as
                // touched.
                rating = (int) ratingCount;
                updateSubmitButton();
            }
        });
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(view -> submitFeedback());
        // Runs once after setup, and because rating is still -1 the button starts disabled.
        updateSubmitButton();
    }

    private void submitFeedback() {
        // Returns before showProgress, so no progress indicator is left showing when offline.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showShortToast(this, getString(R.string.lazada_app_nonet));
            return;
        }

        showProgress();

        // Compression and upload run on the executor so the UI thread is not blocked, and the
        // second argument names the task.
        TaskManager.executor.execute(() -> {
            buildAndSendFeedback();
        }, "uploadFeedback");
    }

    private void buildAndSendFeedback() {
        List<String> imageList = new ArrayList<>();
        // Images whose compression returns nothing or an empty path are skipped, so imageList can
        // be shorter than photoPaths.
        for (String path : photoPaths) {
            CompressedImage file = ARouter.getInstance().
                    navigation(IImageService.class).compress(ImageFileHelper.toFile(path));
            if (null != file && !TextUtils.isEmpty(file.path)) {
                imageList.add(file.path);
            }
        }
        // The local src falls back to "setting" and is used only in extraParam, while postFeedback
        // is given the feedbackSource field.
        String src = getIntent().getStringExtra("refererUrl");
        if (TextUtils.isEmpty(src)) {
            src = "setting";
        }
        String content = contentEditText.getText().toString();
        JSONObject extraParam = new JSONObject();
        // If any put throws, the rest of the entries are skipped and only the stack trace is
        // printed.
        try {
            extraParam.put("sellerId", LoginModule.getInstance().getRealSellerId());
            extraParam.put("userId", LoginModule.getInstance().getRealSellerId());
            extraParam.put("userNick", LoginModule.getInstance().getShowNick());
            extraParam.put("title", "Report an Issue");
            extraParam.put("content", content);
            extraParam.put("sellerEmail", LoginModule.getInstance().getLoginEmail());
            extraParam.put("clientVersion", EnvConfig.getInstance().getVersionName());
            extraParam.put("appKey", EnvConfig.getInstance().getAppKey());
            extraParam.put("utdid", UTDevice.getUtdid(this));
            extraParam.put("nation", CountryConfig.getCountryCode());
            extraParam.put("uploadTime", System.currentTimeMillis());
            extraParam.put("feedbackSource", src);
            extraParam.put("networkType", NetworkUtil.getNetworkType());
            extraParam.put("osType", "android");
            extraParam.put("osVersion", Build.VERSION.RELEASE);
            extraParam.put("deviceModel", Build.MODEL);
            extraParam.put("productName", "Lazada Seller Mobile");
            extraParam.put("source", "Android");
            extraParam.put("lang", CountryConfig.getLanguageCode());
            extraParam.put("type", "1");
            extraParam.put("resolution", DimenUtils.getScreenWidth(this) + "x" + DimenUtils.getScreenHeight(this));
            extraParam.put("userAgent", System.getProperty("http.agent"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //upload images
        List<String> cloudImgUrls = uploadImages(imageList);
        // Uses the current rating field and feedbackConfig, which stays null if the config request
        // has not succeeded.
        postFeedback(rating, content, cloudImgUrls, feedbackConfig, feedbackSource);
    }


    /**
     * Returns no URLs when no config has been fetched. Otherwise it joins the paths into one
     * string with a trailing comma, for example "a.jpg,b.jpg,". ref is filled only inside the
     * upload callback, so what the caller receives depends on when doFeedbackUpload calls it.
     */
    private List<String> uploadImages(List<String> images) {

        List<String> ref = new ArrayList<>(images.size());
        if (feedbackConfig == null) {
            return ref;
        }
        final List<String> list = images;
        StringBuilder imageBuilder = new StringBuilder();
        for (String img : images) {
            imageBuilder.append(img);
            imageBuilder.append(",");
        }

        FeedbackUploadManager.doFeedbackUpload(feedbackConfig.getAccessId(),
                feedbackConfig.getKeyPrefix(),
                feedbackConfig.getHost(),
                "",
                feedbackConfig.getPolicy(),
                feedbackConfig.getSignature(),
                imageBuilder.toString(), new AliyunOssFileNetManager.SsuUploadCallback() {
                    @Override
                    public void callback(List<OssUploadResult> objs) {
                        if (objs != null && objs.size() > 0) {
                            // All or nothing: if three images were sent and two results come back,
                            // a toast is shown and no URLs are added.
                            if (objs.size() != list.size()) {
                                ToastUtils2.showShortToast(NewFeedbackActivity.this, "some img upload failed,please try again");
                                return;
                            }
                            for (int i = 0; i < objs.size(); i++) {
                                OssUploadResult uploadObj = objs.get(i);
                                // Each URL is host, a slash, key prefix and result url; host "h",
                                // prefix "p/" and url "x.jpg" give "h/p/x.jpg".
                                String imgUrl = feedbackConfig.getHost() + "/" + feedbackConfig.getKeyPrefix() + uploadObj.url;

                                ref.add(imgUrl);
                            }
                        } else {
                            ToastUtils2.showShortToast(NewFeedbackActivity.this, "upload return list is empty");
                        }
                    }
                });
        return ref;
    }


    /**
     * Reads each file fully, encodes it and posts it, counting the latch down on every success or
     * error response. It waits at most 30 seconds and returns a map from local path to returned
     * URL that holds only the successes. An empty list returns an empty map at once, and a file
     * that throws never counts down, so the wait runs its full time.
     */
    private Map<String, String> uploadLocalImages(List<String> images) {
        CountDownLatch countDownLatch = new CountDownLatch(images.size());

        Map<String, String> result = new HashMap<>(images.size());
        for (String uri : images) {
            try {
                File file = new File(uri);
                // The buffer size comes from the file length cast to int, and a single read call
                // fills it.
                byte[] byteArray = new byte[(int) file.length()];
                FileInputStream inputStream = new FileInputStream(file);
                inputStream.read(byteArray);
                Map<String, String> params = new HashMap<>();
                params.put("data", new String(ImageCodec.encode(byteArray)));
                NetUtil.postMtop("mtop.lazada.mobile.ulysses.app.feedback.imageupload", params, new DegradeMtopListener() {
                    @Override
                    public void onResponseSuccess(String requestApi, String requestV, JSONObject dataJsonObject) {
                        if (dataJsonObject != null && dataJsonObject.has("model")) {
                            String imageUrl = dataJsonObject.optString("model");
                            if (!TextUtils.isEmpty(imageUrl)) {
                                result.put(uri, imageUrl);
                            }
                        }
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onResponseError(String requestApi, String requestV, JSONObject dataJsonObject) {
                        countDownLatch.countDown();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            countDownLatch.await(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The cancel button dismisses the dialog and leaves the screen, while the confirm button only
     * dismisses it and keeps the user here.
     */
    private void showBackConfirmDialog() {
        DialogImp.Builder alertDialogBuilder = new DialogImp.Builder();
        alertDialogBuilder.setContent(this.getString(R.string.laz_feedback_back_msg));
        alertDialogBuilder.setCancelButton(this.getString(R.string.laz_feedback_back_cancel), null);
        alertDialogBuilder.setConfirmButton(this.getString(R.string.laz_feedback_back_confirm), null);

        DialogImp dialog = alertDialogBuilder.build(this);
        // Both buttons take the theme color, and cancel is also set bold.
        dialog.getConfirmView().setTextColor(getResources().getColor(R.color.daraz_seller_theme_color));
        TextView cancelView = dialog.getCancelView();
        cancelView.setTextColor(getResources().getColor(R.color.daraz_seller_theme_color));
        cancelView.setTypeface(Typeface.DEFAULT_BOLD);
        dialog.setListener(new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dlg) {
                dlg.dismiss();
                NewFeedbackActivity.this.finish();
            }

            @Override
            public void onConfirm(DialogImp dlg) {
                dlg.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Called once from onCreate. A success replaces feedbackConfig, while an error leaves it null,
     * and then uploadImages sends no images and postFeedback omits domainId.
     */
    private void fetchFeedbackConfig() {
        NetUtil.postMtop("mtop.daraz.autofeedback.feedback.portal.oss.getConfig", new HashMap<>(), new DegradeMtopListener() {
            @Override
            public void onResponseSuccess(String requestApi, String requestV, JSONObject dataJsonObject) {
                JSONObject json = dataJsonObject.optJSONObject("result");
                if (json != null) {
                    // The "result" object is parsed into FeedbackConfig, and a null parse keeps
                    // any earlier config.
                    FeedbackConfig config = JSON.parseObject(json.toString(), FeedbackConfig.class);
                    if (config != null) {
                        feedbackConfig = config;
                    }
                }
            }

            @Override
            public void onResponseError(String requestApi, String requestV, JSONObject dataJsonObject) {
            }
        });
    }

    /**
     * All fields go into one JSON object, which is sent as a string under the single "query" key.
     */
    private void postFeedback(int rate, String content, List<String> imgs, FeedbackConfig config, String src) {

        com.alibaba.fastjson.JSONObject requestData = new com.alibaba.fastjson.JSONObject();

        try {
            if (imgs != null && !imgs.isEmpty()) {
                JSONArray imgJsonArr = JSON.parseArray(JSON.toJSONString(imgs));
                requestData.put("imageUrlList", imgJsonArr);
            } else {
                // With no URLs, the literal string "[]" is stored in place of an array.
                requestData.put("imageUrlList", "[]");
            }
            requestData.put("rate", rate);
            requestData.put("answerText", content);
            if (config != null) {
                // domainId is sent only when an upload config was fetched.
                requestData.put("domainId", "16");
            }
            requestData.put("url", src);
            requestData.put("platform", "asc_app");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("query", requestData.toJSONString());

        NetUtil.postDefaultMap("mtop.daraz.autofeedback.feedback.portal.submit", requestMap, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String requestApi, String requestV, JSONObject dataJsonObject) {

                LogUtil.log(TAG, "onResponseSuccess: " + dataJsonObject.toString());
                // Callbacks move to the UI thread, and the isFinishing check skips UI work when
                // the screen is already closing.
                runOnUiThread(() -> {
                    if (isFinishing()) {
                        return;
                    }

                    hideProgress();

                    ToastUtils2.showLongToast(NewFeedbackActivity.this, R.string.laz_feedback_succ);

                    // Success returns RESULT_OK to the caller and closes the screen.
                    setResult(RESULT_OK);
                    finish();
                });
            }

            @Override
            public void onResponseError(String requestApi, String requestV, JSONObject dataJsonObject) {


                LogUtil.log(TAG, "onResponseError: retCode = " + requestApi + ", retMsg = " + requestV + ", dataJson = " + dataJsonObject.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }

                        hideProgress();
                        ToastUtils2.showShortToast(NewFeedbackActivity.this, getString(R.string.lazada_feedback_fail));
                        // On failure the screen stays open with its input intact, so the user can
                        // submit again, and leaving now reports RESULT_CANCELED.
                        setResult(RESULT_CANCELED);
                    }
                });

            }
        });
    }

}
