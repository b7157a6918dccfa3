/*
 * Base screen for adding return-order evidence: it reads a SKU and an action type from the
 * launching Intent, fills a header, a comment box with a character counter and a grid of evidence
 * tiles, and hands the submit click to a subclass. Media chosen in PickMediaDialog comes back
 * through onActivityResult. Images are compressed on a worker thread and then uploaded. Each video
 * uploads its cover and its file as two separate uploads. A successful upload adds a tile and
 * records the remote result in mUploadedImages or mUploadedVideos, and deleting the tile removes
 * that entry. The launch extras must be present before onCreate, because initView reads mSkuInfo.
 */
package com.global.seller.center.order.returned.ui;

import image.ImageInfo2;
import image.ThumbnailParams;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.returnorder.PickMediaDialog;
import app.task3.TaskLauncher;
import app.toast.ToastUtils2;

import com.global.seller.center.filebroker.TelviLixSDK;
import com.global.seller.center.telvilix.entity.TelviLixUploadResult;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.middleware.net.NetworkUtil2;
import com.global.seller.center.order.returned.bean.history.VideoInfo;
import com.global.seller.center.order.returned.bean.list.SkuInfo;
import com.global.seller.center.order.returned.utils.ui.UIUtils;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dialog.ConfirmDialogFactory;
import com.global.seller.center.order.v2.dialog.TextWatcherAdapter;
import com.global.seller.center.order.v2.utils.ProductPublishBizCodeProvider;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

/**
 * Subclasses supply the title, the layout, the page name used for tracking, and what happens on
 * submit; the layout must contain every view id that initView looks up.
 */
public abstract class BaseOrderReturnedActivity extends AbsBaseActivity {
    public GridLayout mImageLayoutView;
    public ImageView mAddImageView;
    public TextView mImageNumberView;

    public EditText mCommentEditText;
    public SkuInfo mSkuInfo;
    public String mActionType;

    /**
     * Remote URLs of uploaded images, kept in step with the grid by the tile add and delete
     * callbacks.
     */
    public List<String> mUploadedImages = new ArrayList<>();
    /**
     * Holds a video only once both its cover URL and its video URL are set, since updateVideoUI is
     * called only then.
     */
    public List<VideoInfo> mUploadedVideos = new ArrayList<>();


    public abstract int getTitleRes();

    public abstract int getLayoutRes();

    public abstract void handleSubmitClick();

    /**
     * The "data" and "actionType" keys must match the ones onCreate reads; the SkuInfo is read
     * back there as a Serializable extra.
     */
    public static void newInstance(Context context, Class clz, SkuInfo skuInfo, String actionType) {
        Intent intent = new Intent(context, clz);
        intent.putExtra("data", skuInfo);
        intent.putExtra("actionType", actionType);
        context.startActivity(intent);
    }

    /**
     * Shows the loading indicator before the background work starts. The upload callbacks, or a
     * compression that gives no path, hide it.
     */
    public void handleImage(String imagePath) {
        showLazLoading();
        TaskLauncher.execute(() -> compressAndUploadImage(imagePath), "");
    }

    /**
     * No compression happens for video. The loading indicator is hidden by the upload callbacks in
     * uploadSubmitVideo.
     */
    public void handleVideo(String thumbPath, String VideoPath) {
        showLazLoading();
        TaskLauncher.execute(() -> uploadSelectedVideo(thumbPath, VideoPath), "");
    }

    /**
     * Runs on the TaskLauncher worker thread. The upload starts only when compression returned a
     * non-empty path; otherwise the loading indicator is hidden and the upload failure is shown.
     */
    private void compressAndUploadImage(String imagePath) {
        com.alibaba.fastjson.JSONObject params = ThumbnailParams.buildParams(imagePath);
        ImageInfo2 imageInfo = ServiceLocator.getInstance().getService(IImageService.class).compress(params);
        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.path)) {
            uploadSubmitImage(imageInfo.path);
        } else {
            runOnUiThread(() -> {
                hideLazLoading();
                ToastUtils2.showShortResToast(this, R.string.lazada_addproduct_image_upload_fail);
            });
        }
    }

    /**
     * Only forwards to uploadSubmitVideo, so this work runs on the TaskLauncher thread.
     */
    private void uploadSelectedVideo(String thumbPath, String VideoPath) {
        uploadSubmitVideo(thumbPath, VideoPath);
    }

    public void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(getTitleRes()));

        TextView skuTitle = findViewById(R.id.sku_title);
        TUrlImageView skuImg = findViewById(R.id.sku_img);
        TextView skuInfo = findViewById(R.id.sku_info);

        skuTitle.setText(mSkuInfo.getItemName());
        skuImg.setImageUrl(mSkuInfo.getItemPicUrl());
        skuInfo.setText(mSkuInfo.getSellerSku());

        TextView commentTextView = findViewById(R.id.comment_view);
        // The HTML font tag adds a red asterisk after the label, which marks the field as
        // required; Html.fromHtml turns it into styled text.
        String text = getResources().getString(R.string.order_returned_forward_comment) + "<font color='#FF0000'> *</font>";
        commentTextView.setText(Html.fromHtml(text));

        TextView imgTextView = findViewById(R.id.image_text);
        String text1 = getResources().getString(R.string.order_returned_evidence) + "<font color='#FF0000'> *</font>";
        imgTextView.setText(Html.fromHtml(text1));

        mCommentEditText = findViewById(R.id.edit_text);
        TextView commentNumberTextView = findViewById(R.id.edit_text_number);
        mCommentEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against 500. Typing "abc" passes (3, 500)
                // to formatCount. The length is only displayed here, not enforced.
                int number = s.toString().length();
                commentNumberTextView.setText(ConfirmDialogFactory.formatCount(number, 500));
            }
        });

        mAddImageView = findViewById(R.id.img_add_view);
        mImageLayoutView = findViewById(R.id.evidence_layout);
        mImageNumberView = findViewById(R.id.image_number);
        mAddImageView.setOnClickListener(this::onAddImageClick);
        TextView submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this::onSubmitClick);
    }

    private void onAddImageClick(View v) {
        pickMedia();
    }

    /**
     * Returns true when no video is present. With a video, it returns true only if at least one
     * image was uploaded as well: one video and no images gives false, and one video with two
     * images gives true.
     */
    public boolean uploadVideoHasImage() {
        if (!mUploadedVideos.isEmpty()) {
            return !mUploadedImages.isEmpty();
        }
        return true;
    }

    public boolean maxImagesOrVideos() {
        // Images and videos share one grid, so they share the limit. The result is true only when
        // the grid holds exactly 10 children.
        return mImageLayoutView.getChildCount() == 10;
    }

    private void onSubmitClick(View v) {
        handleSubmitClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results that carry no Intent.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Request code 1 is handled as an image pick and 2 as a video pick; any other code is
        // ignored.
        if (requestCode == 1) {
            List<String> imageFiles = data.getStringArrayListExtra("k_photo_list");
            if (imageFiles != null && !imageFiles.isEmpty()) {
                // Only the first returned path is used, even if the list holds several.
                handleImage(imageFiles.get(0));
            }
        } else if (requestCode == 2) {
            List<String> imageFiles = data.getStringArrayListExtra("k_photo_list");
            // The thumbnail path may be absent; it is passed on as is and becomes both the cover
            // upload source and the local cover.
            String thumbFilePath = data.getStringExtra("k_video_thumb_path");
            if (imageFiles != null && !imageFiles.isEmpty()) {
                handleVideo(thumbFilePath, imageFiles.get(0));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        setStatusBarTranslucent();
        // Has to run before initView, which dereferences mSkuInfo.
        mSkuInfo = (SkuInfo) getIntent().getSerializableExtra("data");
        mActionType = getIntent().getStringExtra("actionType");
        initView();
    }

    /**
     * UT统计
     */
    @Override
    public abstract String getUTPageName();

    @Override
    public void onPause() {
        super.onPause();
        // Both lifecycle events use the subclass page name, suffixed with the lifecycle step.
        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_onResume");
    }

    public void pickMedia() {
        PickMediaDialog pickMediaDialog = new PickMediaDialog(this);
        // After a video has been uploaded, the dialog opens image picking directly and does not
        // show the image-or-video choice.
        if (!mUploadedVideos.isEmpty()) {
            pickMediaDialog.pickImage();
        } else {
            pickMediaDialog.show();
        }
    }

    public void updateVideoUI(VideoInfo videoInfo) {
        AnalyticsTracker.sendEvent("Page_return_order_add_evidence", "Page_return_order_add_evidence_uploadVideo_success");
        // The listener keeps mUploadedVideos in line with the grid. add appends this VideoInfo and
        // delete removes the same instance.
        UIUtils.addVideoItem(this, mImageLayoutView, videoInfo, new UIUtils.UploadImageOrVideoListener() {
            @Override
            public void add() {
                mImageNumberView.setText(UIUtils.getImageCountText(mImageLayoutView));
                mUploadedVideos.add(videoInfo);

                // Hides the add button once the grid reaches the limit; after a delete it shows
                // the button again.
                mAddImageView.setVisibility(maxImagesOrVideos() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void delete() {
                mImageNumberView.setText(UIUtils.getImageCountText(mImageLayoutView));
                mUploadedVideos.remove(videoInfo);
                mAddImageView.setVisibility(maxImagesOrVideos() ? View.GONE : View.VISIBLE);
            }
        });
    }

    public void uploadSubmitImage(String imagePath) {
        Map<String, String> extras = new HashMap<>();
        extras.put("business", "order_returned");
        // Tags the upload with the order_returned business key. The local imagePath passed last is
        // the file that gets uploaded.
        TelviLixSDK.uploadImagesByModuleNoTimeout(ProductPublishBizCodeProvider.class, extras, new TelviLixSDK.Callback() {
            @Override
            public void onSuccess(String bizId, TelviLixUploadResult data) {
                hideLazLoading();
                // A success without a URL still hides the loading indicator, but it adds no tile,
                // records nothing and shows no message.
                if (data == null || TextUtils.isEmpty(data.url)) return;
                AnalyticsTracker.sendEvent("Page_return_order_add_evidence", "Page_return_order_add_evidence_uploadImage_success");
                // The tile shows the local imagePath and is linked to the remote URL, which is
                // what add and delete store in, or remove from, mUploadedImages.
                UIUtils.addImageItem(BaseOrderReturnedActivity.this, mImageLayoutView, imagePath, data.url, new UIUtils.UploadImageOrVideoListener() {
                    @Override
                    public void add() {
                        mImageNumberView.setText(UIUtils.getImageCountText(mImageLayoutView));
                        mUploadedImages.add(data.url);
                        mAddImageView.setVisibility(maxImagesOrVideos() ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void delete() {
                        mImageNumberView.setText(UIUtils.getImageCountText(mImageLayoutView));
                        mUploadedImages.remove(data.url);
                        mAddImageView.setVisibility(maxImagesOrVideos() ? View.GONE : View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFail(String bizId, Throwable e) {
                hideLazLoading();
                // Shows the generic upload failure when a network is available, and the network
                // error message when there is none.
                ToastUtils2.showShortResToast(BaseOrderReturnedActivity.this,
                        NetworkUtil2.isNetworkAvailable(BaseOrderReturnedActivity.this) ? R.string.lazada_addproduct_image_upload_fail :
                                R.string.lazada_mtop_networkerror);

            }

            @Override
            public void onTimeout(String bizId, Throwable e) {
                hideLazLoading();
                ToastUtils2.showShortResToast(BaseOrderReturnedActivity.this,
                        R.string.lazada_addproduct_image_upload_timeout);
            }


        }, imagePath);
    }


    public void uploadSubmitVideo(String thumbPath, String videoPath) {
        Map<String, String> extras = new HashMap<>();
        extras.put("business", "order_returned");

        // Both upload callbacks share this VideoInfo. Each one stores its own URL and calls
        // updateVideoUI only if the other URL is already set, so the upload that finishes second
        // adds the tile. For example, if the cover finishes first, the video URL is still null and
        // nothing is shown; when the video finishes, the cover URL is present and the tile
        // appears. If either upload fails, no tile is added.
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setVideoLocalUrl(videoPath);
        videoInfo.setVideoLocalCoverUrl(thumbPath);

        TelviLixSDK.uploadImagesByModuleNoTimeout(ProductPublishBizCodeProvider.class, extras, new TelviLixSDK.Callback() {
            @Override
            public void onSuccess(String bizId, TelviLixUploadResult data) {
                hideLazLoading();
                if (data == null || TextUtils.isEmpty(data.url)) return;
                videoInfo.setCoverUrl(data.url);
                if (videoInfo.getVideoUrl() != null) {
                    updateVideoUI(videoInfo);
                }
            }

            @Override
            public void onFail(String bizId, Throwable e) {
                // A cover failure hides the indicator without a toast. The video upload may still
                // succeed, but the cover URL stays null, so the tile is never added.
                hideLazLoading();
            }

            @Override
            public void onTimeout(String bizId, Throwable e) {
                hideLazLoading();
            }


        }, thumbPath);

        // The video file uses uploadFilesByModule rather than the image upload call used for the
        // cover, with the same business extras.
        TelviLixSDK.uploadFilesByModule(ProductPublishBizCodeProvider.class, extras, new TelviLixSDK.Callback() {
            @Override
            public void onSuccess(String bizId, TelviLixUploadResult data) {
                // Both uploads hide the indicator, so it disappears as soon as the first of the
                // two finishes, while the other may still be running.
                hideLazLoading();
                if (data == null || TextUtils.isEmpty(data.url)) return;
                videoInfo.setVideoUrl(data.url);
                if (videoInfo.getCoverUrl() != null) {
                    updateVideoUI(videoInfo);
                }
            }

            @Override
            public void onFail(String bizId, Throwable e) {
                hideLazLoading();
                // Same message choice as the image upload: the failure text when a network is
                // available, otherwise the network error.
                ToastUtils2.showShortResToast(BaseOrderReturnedActivity.this,
                        NetworkUtil2.isNetworkAvailable(BaseOrderReturnedActivity.this) ? R.string.lazada_addproduct_image_upload_fail :
                                R.string.lazada_mtop_networkerror);

            }

            @Override
            public void onTimeout(String bizId, Throwable e) {
                hideLazLoading();
                ToastUtils2.showShortResToast(BaseOrderReturnedActivity.this,
                        R.string.lazada_addproduct_image_upload_timeout);
            }


        }, videoPath);
    }


}
