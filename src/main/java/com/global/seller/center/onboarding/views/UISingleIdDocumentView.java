/*
 * A single-side document upload field. It starts with an add prompt and, once a file is uploaded,
 * shows either an image preview or a PDF icon together with a delete button. The uploaded file id
 * is kept in the entity's result. At construction, a saved value and showValue restore the
 * preview. After that, OnboardingForm events on EventBus for this entity's groupId drive the
 * state: image events go to updateFrontSide and PDF events go to updateFrontSidePDF.
 * frontSideUploadBean holds the current upload, so taps can open an image viewer or pass the PDF
 * to Utils.notifyUpload. isValid checks result only when the entity is required.
 */
package com.global.seller.center.onboarding.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import popup.PopupDefaults;

import com.global.seller.center.onboarding.ImageLoadThread;
import com.global.seller.center.onboarding.OnboardingUtils;
import com.global.seller.center.onboarding.UiClickTracker;
import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.global.seller.center.onboarding.api.bean.UploadBean;
import com.global.seller.center.onboarding.utils.Utils;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;

import app.onboarding.form.OnboardingForm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//正面图片
public class UISingleIdDocumentView extends FrameLayout implements UIInterface {

    private Context mContext;
    private UIEntity mUIEntity;

    private TextView mAddView;
    private ImageView iv_front_side;
    private ImageView iv_front_delete;
    private ProgressBar pbLoadingFront;
    private LinearLayout pbPdfLoading;
    private View llyt_front_add;
    private ImageView iv_pdf_front_side;

    /**
     * Null while nothing is shown. It is built from the saved value in setUIValue or taken from
     * upload events, and it is reset by delete or by status 3.
     */
    private UploadBean frontSideUploadBean;

    public UISingleIdDocumentView(@NonNull Context context, UIEntity mUIEntity) {
        super(context);
        this.mContext = context;
        this.mUIEntity = mUIEntity;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.ui_singleiddocument_view, this);
        mAddView = findViewById(R.id.add_view);
        pbPdfLoading = findViewById(R.id.pb_pdf_loading_front);
        iv_front_side = findViewById(R.id.iv_front_side);
        iv_pdf_front_side = findViewById(R.id.iv_pdf_front_side);

        // A tap opens the single-image popup. When a local path exists it is used first.
        // Otherwise, for a download URL, the bitmap currently drawn in the view is captured from
        // its drawing cache and handed to BitmapImageLoader along with the URL.
        iv_front_side.setOnClickListener(v -> {
            if (iv_front_side.getVisibility() == VISIBLE){
                if (frontSideUploadBean != null){
                    if (!TextUtils.isEmpty(frontSideUploadBean.localPath)){
                        new PopupDefaults.PopupBuilder(getContext()).showSingleImage(iv_front_side, frontSideUploadBean.localPath, new ImageDialogCallback()).show();
                    } else if (!TextUtils.isEmpty(frontSideUploadBean.downloadURL)){
                        iv_front_side.setDrawingCacheEnabled(true);
                        Bitmap bitmap = iv_front_side.getDrawingCache();
                        new PopupDefaults.PopupBuilder(getContext()).showSingleImage(iv_front_side, frontSideUploadBean.downloadURL, new BitmapImageLoader(getContext(),bitmap)).show();
                    }
                }
            }
        });

        iv_front_delete = findViewById(R.id.iv_front_delete);
        // Delete returns to the add prompt. It sets result to an empty string, which isValid
        // treats the same as no upload.
        iv_front_delete.setOnClickListener(v -> {
            iv_front_side.setImageDrawable(null);
            iv_front_side.setVisibility(GONE);
            iv_pdf_front_side.setVisibility(GONE);
            iv_front_delete.setVisibility(GONE);
            mAddView.setVisibility(VISIBLE);
            frontSideUploadBean = null;
            mUIEntity.result = "";
        });

        llyt_front_add = findViewById(R.id.llyt_front_add);
        llyt_front_add.setOnClickListener(v -> {
            // While the PDF icon is visible, the add area ignores taps, so an existing PDF must be
            // deleted first. Otherwise the click is tracked and the upload dialog opens with this
            // entity's groupId, so its events match onMessageEvent.
            if(iv_pdf_front_side.getVisibility() == VISIBLE){
                return;
            }
            UiClickTracker.getInstance().trackClick(mUIEntity.uiType,mUIEntity.name);
            new UploadExDialog(mContext, mUIEntity.groupId, mContext.getString(R.string.global_onboarding_front_side), mUIEntity.description, mUIEntity.exampleList).show();
        });

        iv_pdf_front_side.setOnClickListener(v -> {
            if (iv_pdf_front_side.getVisibility() == VISIBLE){
                if(frontSideUploadBean != null){
                    Utils.notifyUpload(v.getContext(),frontSideUploadBean);
                }
            }
        });

        pbLoadingFront = findViewById(R.id.pb_loading_front);
        // This runs last because it touches pbLoadingFront and the delete button, which must
        // already be looked up.
        setUIValue();
    }

    /**
     * A non-empty value is a saved upload id and becomes result. showValue then picks the preview:
     * a PDF path shows the PDF icon, an http URL is loaded by ImageLoadThread over the example
     * placeholder, and anything else is loaded through Phenix as a local path. If value is set but
     * showValue is empty, result is restored but the add prompt stays.
     */
    private void setUIValue() {
        if (!TextUtils.isEmpty(mUIEntity.value)) {
            mUIEntity.result = mUIEntity.value;
            frontSideUploadBean = new UploadBean();
            frontSideUploadBean.uploadId = mUIEntity.value;
            if (!TextUtils.isEmpty(mUIEntity.showValue)) {
                if (Utils.isPdfPath(mUIEntity.showValue)) {
                    iv_pdf_front_side.setVisibility(VISIBLE);
                    frontSideUploadBean.downloadURL = mUIEntity.showValue;
                } else {
                    iv_front_side.setVisibility(VISIBLE);
                    pbLoadingFront.setVisibility(GONE);
                    iv_front_side.setImageResource(R.drawable.onboarding_example);
                    if (OnboardingUtils.isHttpUrl(mUIEntity.showValue)) {
                        frontSideUploadBean.downloadURL = mUIEntity.showValue;
                        new ImageLoadThread(mContext, mUIEntity.showValue, iv_front_side).start();
                    } else {
                        frontSideUploadBean.localPath = mUIEntity.showValue;
                        Phenix.instance().load(mUIEntity.showValue).into(iv_front_side);
                    }
                }
                iv_front_delete.setVisibility(VISIBLE);
                mAddView.setVisibility(GONE);
            }
        }
    }

    /**
     * For images, status 1 shows the local file under a spinner. Status 2 shows the delete button,
     * and when uploadId is non-empty it copies uploadId and localPath into result and showValue.
     * Status 3 clears the preview. The add prompt is hidden for statuses 1 and 2 and shown for any
     * other value.
     */
    private void updateFrontSide(UploadBean uploadBean) {
        if (uploadBean == null) {
            return;
        }
        frontSideUploadBean = uploadBean;
        mAddView.setVisibility(uploadBean.status == 1 || uploadBean.status == 2 ? GONE : VISIBLE);
        if (uploadBean.status == 1) {
            iv_front_side.setVisibility(VISIBLE);
            pbLoadingFront.setVisibility(VISIBLE);
            Phenix.instance().load(uploadBean.localPath).into(iv_front_side);
        } else if (uploadBean.status == 2) {
            iv_front_side.setVisibility(VISIBLE);
            iv_front_delete.setVisibility(VISIBLE);
            pbLoadingFront.setVisibility(GONE);
            if (frontSideUploadBean != null && !TextUtils.isEmpty(frontSideUploadBean.uploadId)) {
                mUIEntity.result = frontSideUploadBean.uploadId;
                mUIEntity.showValue = frontSideUploadBean.localPath;
            }
        } else if (uploadBean.status == 3) {
            iv_front_side.setImageDrawable(null);
            iv_front_side.setVisibility(GONE);
            iv_front_delete.setVisibility(GONE);
            pbLoadingFront.setVisibility(GONE);
            frontSideUploadBean = null;
        }
    }

    /**
     * For PDFs, status 1 shows the PDF spinner and hides the prompt. Status 2 shows the PDF icon
     * and delete button and copies the ids as in the image path. Status 3 restores the prompt. Any
     * other status only replaces frontSideUploadBean.
     */
    private void updateFrontSidePDF(UploadBean uploadBean) {
        if (uploadBean == null) {
            return;
        }
        frontSideUploadBean = uploadBean;
        if (uploadBean.status == 1) {
            pbPdfLoading.setVisibility(VISIBLE);
            mAddView.setVisibility(GONE);
        } else if (uploadBean.status == 2) {
            iv_pdf_front_side.setVisibility(VISIBLE);
            iv_front_delete.setVisibility(VISIBLE);
            pbPdfLoading.setVisibility(GONE);
            mAddView.setVisibility(GONE);
            if (frontSideUploadBean != null && !TextUtils.isEmpty(frontSideUploadBean.uploadId)) {
                mUIEntity.result = frontSideUploadBean.uploadId;
                mUIEntity.showValue = frontSideUploadBean.localPath;
            }
        } else if (uploadBean.status == 3) {
            iv_pdf_front_side.setVisibility(GONE);
            iv_front_delete.setVisibility(GONE);
            pbPdfLoading.setVisibility(GONE);
            mAddView.setVisibility(VISIBLE);
            frontSideUploadBean = null;
        }
    }

    @Override
    public UIEntity getUIEntity() {
        return mUIEntity;
    }

    @Override
    public boolean isValid() {
        // A required entry is valid only with a non-empty result. result comes from a saved value
        // or a successful upload and is emptied by delete.
        if (mUIEntity.require) {
            return !TextUtils.isEmpty(mUIEntity.result);
        } else {
            return true;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering only while attached limits delivery to views on screen. An event with a null
        // upload reaches an update method and is dropped there.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    // 4: image upload, 12: PDF upload
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnboardingForm onboardingForm) {
        if (onboardingForm.getMessage() == 4) {
            // Both message kinds are filtered by groupId, so other fields' uploads leave this view
            // untouched.
            if (onboardingForm.groupId == mUIEntity.groupId) {
                updateFrontSide(onboardingForm.upload);
            }
        } else if (onboardingForm.getMessage() == 12) {

            if (onboardingForm.groupId == mUIEntity.groupId) {
                updateFrontSidePDF(onboardingForm.upload);
            }
        }
    }

    @Override
    public void setEditable(boolean editable) {
        // Only disabling has an effect: add and delete stop responding, while preview taps stay
        // active. Passing true does not re-enable anything.
        if (!editable) {
            if (iv_front_delete != null) {
                iv_front_delete.setEnabled(false);
            }

            if (llyt_front_add != null) {
                llyt_front_add.setEnabled(false);
            }
        }
    }
}
