/*
 * Shows a two-slot ID document field, front and back, bound to one UIEntity, where each slot holds
 * either an image or a PDF. Construction inflates the layout, wires the click handlers and
 * restores any saved value through setUIValue. The add buttons open an UploadExDialog tagged with
 * groupId for the front and groupId + 1 for the back. While the view is attached, upload progress
 * arrives as OnboardingForm events on the main thread, and onMessageEvent routes each one to an
 * update method by message type and groupId offset. The update methods and the delete buttons keep
 * the two UploadBean fields in step with the visible widgets, and handleResult writes the combined
 * result that isValid checks.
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

import com.global.seller.center.onboarding.ImageLoadThread;
import com.global.seller.center.onboarding.OnboardingUtils;
import com.global.seller.center.onboarding.UiClickTracker;
import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.global.seller.center.onboarding.api.bean.UploadBean;
import com.global.seller.center.onboarding.utils.Utils;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.onboarding.form.OnboardingForm;
import popup.PopupDefaults;

/**
 * Implements UIInterface so the hosting form can read the entity back through getUIEntity, check
 * it with isValid and lock it with setEditable.
 */
public class UIIdDocumentView extends FrameLayout implements UIInterface {

    private UIEntity mUIEntity;
    private Context mContext;

    private ImageView iv_front_side;
    private ImageView iv_pdf_front_side;
    private ImageView iv_pdf_back_side;
    private ImageView iv_front_delete;
    private View llyt_front_add;

    private LinearLayout pbPdfLoadingFront;
    private LinearLayout pbPdfLoadingBack;
    private TextView mFrontAddView;
    /**
     * Front-side upload state, where null means no front document. setUIValue or an upload event
     * sets it, and delete or a failed upload clears it.
     */
    private UploadBean frontSideUploadBean;

    private ImageView iv_back_side;
    private ImageView iv_back_delete;
    private View llyt_back_add;
    private TextView mBackAddView;
    private ProgressBar pbLoadingFront;
    private ProgressBar pbLoadingBack;
    /**
     * Back-side counterpart of frontSideUploadBean, fed by events tagged groupId + 1.
     */
    private UploadBean backSideUploadBean;

    /**
     * mUIEntity must be assigned before init runs, because init ends in setUIValue, which reads
     * the entity.
     */
    public UIIdDocumentView(@NonNull Context context, UIEntity entity) {
        super(context);
        mContext = context;
        mUIEntity = entity;
        init();
    }

    /**
     * Leaves result unchanged unless both sides carry a non-empty uploadId. For example, front id
     * a1 and back id b2 give result a1/b2. Each show value takes the local path when one exists
     * and falls back to the download URL otherwise.
     */
    private void handleResult() {
        if (frontSideUploadBean == null || TextUtils.isEmpty(frontSideUploadBean.uploadId)) {
            return;
        }
        if (backSideUploadBean == null || TextUtils.isEmpty(backSideUploadBean.uploadId)) {
            return;
        }
        mUIEntity.result = frontSideUploadBean.uploadId + "/" + backSideUploadBean.uploadId;
        mUIEntity.showValue = TextUtils.isEmpty(frontSideUploadBean.localPath) ? frontSideUploadBean.downloadURL : frontSideUploadBean.localPath;
        mUIEntity.showValue2 = TextUtils.isEmpty(backSideUploadBean.localPath) ? backSideUploadBean.downloadURL : backSideUploadBean.localPath;
    }

    private void init() {
        inflate(getContext(), R.layout.ui_iddocument_view, this);
        pbPdfLoadingFront = findViewById(R.id.pb_pdf_loading_front);
        pbPdfLoadingBack = findViewById(R.id.pb_pdf_loading_back);
        mFrontAddView = findViewById(R.id.front_add_view);
        mBackAddView = findViewById(R.id.back_add_view);

        /*
         * 正面图片 预览
         * */
        iv_front_side = findViewById(R.id.iv_front_side);
        iv_pdf_front_side = findViewById(R.id.iv_pdf_front_side);
        iv_pdf_back_side = findViewById(R.id.iv_pdf_back_side);
        // The preview opens only when the thumbnail is visible and a bean exists. A local path is
        // handed to the popup directly. Otherwise the thumbnail's drawing-cache bitmap goes to
        // BitmapImageLoader along with the URL, and with neither path nor URL nothing happens.
        iv_front_side.setOnClickListener(v -> {
            if (iv_front_side.getVisibility() == View.VISIBLE && frontSideUploadBean != null) {
                if (!TextUtils.isEmpty(frontSideUploadBean.localPath)) {
                    new PopupDefaults.PopupBuilder(getContext())
                            .showSingleImage(iv_front_side, frontSideUploadBean.localPath, new ImageDialogCallback())
                            .show();
                } else {
                    if (!TextUtils.isEmpty(frontSideUploadBean.downloadURL)) {
                        iv_front_side.setDrawingCacheEnabled(true);
                        Bitmap map = iv_front_side.getDrawingCache();
                        new PopupDefaults.PopupBuilder(getContext())
                                .showSingleImage(iv_front_side, frontSideUploadBean.downloadURL, new BitmapImageLoader(getContext(), map))
                                .show();
                    }
                }
            }
        });

        /*
         * 反面图片 预览
         * */
        iv_back_side = findViewById(R.id.iv_back_side);
        // Same preview logic as the front thumbnail, using the back-side bean.
        iv_back_side.setOnClickListener(v -> {
            if (iv_back_side.getVisibility() == View.VISIBLE && backSideUploadBean != null) {
                if (!TextUtils.isEmpty(backSideUploadBean.localPath)) {
                    new PopupDefaults.PopupBuilder(getContext())
                            .showSingleImage(iv_back_side, backSideUploadBean.localPath, new ImageDialogCallback())
                            .show();
                } else {
                    if (!TextUtils.isEmpty(backSideUploadBean.downloadURL)) {
                        iv_back_side.setDrawingCacheEnabled(true);
                        Bitmap map = iv_back_side.getDrawingCache();
                        new PopupDefaults.PopupBuilder(getContext())
                                .showSingleImage(iv_back_side, backSideUploadBean.downloadURL, new BitmapImageLoader(getContext(), map))
                                .show();
                    }

                }
            }
        });

        /*
         * 正面图片删除
         * */
        iv_front_delete = findViewById(R.id.iv_front_delete);
        // Resets only the front slot and sets result to empty, so a required field fails isValid
        // until a new front upload reaches status 2. The back bean is kept, which lets
        // handleResult rebuild the pair later.
        iv_front_delete.setOnClickListener(v -> {
            iv_front_side.setImageDrawable(null);
            iv_front_side.setVisibility(View.GONE);
            iv_pdf_front_side.setVisibility(View.GONE);
            iv_front_delete.setVisibility(View.GONE);
            mFrontAddView.setVisibility(View.VISIBLE);
            frontSideUploadBean = null;
            mUIEntity.result = "";
        });

        /*
         * 反面图片删除
         * */
        iv_back_delete = findViewById(R.id.iv_back_delete);
        // Back-side mirror of the front delete. It also empties result even when the front side is
        // still complete.
        iv_back_delete.setOnClickListener(v -> {
            iv_back_side.setImageDrawable(null);
            iv_back_side.setVisibility(View.GONE);
            iv_pdf_back_side.setVisibility(View.GONE);
            iv_back_delete.setVisibility(View.GONE);
            mBackAddView.setVisibility(View.VISIBLE);
            backSideUploadBean = null;
            mUIEntity.result = "";
        });

        //正面添加图片
        llyt_front_add = findViewById(R.id.llyt_front_add);
        // Taps are ignored while a PDF occupies the slot, so the user must delete the PDF before
        // picking again. The dialog carries groupId, which is how later upload events are matched
        // back to the front side.
        llyt_front_add.setOnClickListener(v -> {
            if (iv_pdf_front_side.getVisibility() == VISIBLE) {
                return;
            }
            UiClickTracker.getInstance().trackClick(mUIEntity.uiType, mUIEntity.name);
            //弹出选择图片dialog
            UploadExDialog dialog = new UploadExDialog(mContext, mUIEntity.groupId, mContext.getString(R.string.global_onboarding_front_side), mUIEntity.description, mUIEntity.exampleList);
            dialog.show();
        });
        //反面添加图片
        llyt_back_add = findViewById(R.id.llyt_back_add);
        llyt_back_add.setOnClickListener(v -> {
            if (iv_pdf_back_side.getVisibility() == VISIBLE) {
                return;
            }
            UiClickTracker.getInstance().trackClick(mUIEntity.uiType, mUIEntity.name);
            // groupId + 1 and exampleList2 mark this dialog as the back side. onMessageEvent
            // relies on this same + 1 offset to route its events.
            UploadExDialog dialog = new UploadExDialog(mContext, mUIEntity.groupId + 1, mContext.getString(R.string.global_onboarding_back_side), mUIEntity.description, mUIEntity.exampleList2);
            dialog.show();
        });

        // Tapping a visible PDF icon passes the stored bean to Utils.notifyUpload. This does
        // nothing once a delete or failure has nulled the bean.
        iv_pdf_front_side.setOnClickListener(v -> {
            if (iv_pdf_front_side.getVisibility() == VISIBLE && frontSideUploadBean != null) {
                Utils.notifyUpload(v.getContext(), frontSideUploadBean);
            }
        });
        iv_pdf_back_side.setOnClickListener(v -> {
            if (iv_pdf_back_side.getVisibility() == VISIBLE && backSideUploadBean != null) {
                Utils.notifyUpload(v.getContext(), backSideUploadBean);
            }
        });

        pbLoadingFront = findViewById(R.id.pb_loading_front);
        pbLoadingBack = findViewById(R.id.pb_loading_back);
        // Must run last, because setUIValue touches the views and progress bars looked up above.
        setUIValue();
    }

    /**
     * Rebuilds both slots from saved data: value and value2 are upload ids, and showValue and
     * showValue2 are what to display. The back side is restored only when the front value is
     * non-empty. With only value present, result is left as it was.
     */
    private void setUIValue() {
        if (!TextUtils.isEmpty(mUIEntity.value)) {
            frontSideUploadBean = new UploadBean();
            frontSideUploadBean.uploadId = mUIEntity.value;
            if (!TextUtils.isEmpty(mUIEntity.showValue)) {
                // For a PDF, only the icon is shown and the show value is kept as downloadURL. For
                // an image, the thumbnail is revealed and the spinner hidden.
                if (Utils.isPdfPath(mUIEntity.showValue)) {
                    iv_pdf_front_side.setVisibility(View.VISIBLE);
                    frontSideUploadBean.downloadURL = mUIEntity.showValue;
                } else {
                    iv_front_side.setVisibility(View.VISIBLE);
                    pbLoadingFront.setVisibility(View.GONE);
                    // Placeholder set before either loader starts on the thumbnail.
                    iv_front_side.setImageResource(R.drawable.onboarding_example);
                    // An http URL is stored as downloadURL and loaded by ImageLoadThread. Anything
                    // else is treated as a local path and loaded with Phenix, which also makes the
                    // preview click use the local branch.
                    if (OnboardingUtils.isHttpUrl(mUIEntity.showValue)) {
                        frontSideUploadBean.downloadURL = mUIEntity.showValue;
                        new ImageLoadThread(mContext, mUIEntity.showValue, iv_front_side).start();
                    } else {
                        frontSideUploadBean.localPath = mUIEntity.showValue;
                        Phenix.instance().load(mUIEntity.showValue).into(iv_front_side);
                    }
                }

                // The delete button appears and the add prompt hides only when there is something
                // to show, so a bare upload id without a show value leaves the slot looking empty.
                iv_front_delete.setVisibility(View.VISIBLE);
                mFrontAddView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mUIEntity.value2)) {
                // Restored result uses the same id/id form as handleResult, for example a1/b2.
                mUIEntity.result = mUIEntity.value + "/" + mUIEntity.value2;
                backSideUploadBean = new UploadBean();
                backSideUploadBean.uploadId = mUIEntity.value2;
                if (!TextUtils.isEmpty(mUIEntity.showValue2)) {
                    if (Utils.isPdfPath(mUIEntity.showValue2)) {
                        iv_pdf_back_side.setVisibility(View.VISIBLE);
                        backSideUploadBean.downloadURL = mUIEntity.showValue2;
                    } else {
                        iv_back_side.setVisibility(View.VISIBLE);
                        pbLoadingBack.setVisibility(View.GONE);
                        iv_back_side.setImageResource(R.drawable.onboarding_example);

                        if (OnboardingUtils.isHttpUrl(mUIEntity.showValue2)) {
                            backSideUploadBean.downloadURL = mUIEntity.showValue2;
                            new ImageLoadThread(mContext, mUIEntity.showValue2, iv_back_side).start();
                        } else {
                            backSideUploadBean.localPath = mUIEntity.showValue2;
                            Phenix.instance().load(mUIEntity.showValue2).into(iv_back_side);
                        }
                    }

                    iv_back_delete.setVisibility(View.VISIBLE);
                    mBackAddView.setVisibility(View.GONE);
                }
            }
        }
    }


    // status: 1 uploading, 2 uploaded, 3 failed
    private void updateBackSide(UploadBean upload) {
        // Status 1 previews the local file under a spinner, and status 2 reveals delete and tries
        // to complete the result. Status 3 clears the slot and empties result. The add prompt is
        // hidden for statuses 1 and 2 and shown for any other value. Any other status still
        // replaces the stored bean.
        if (upload == null) return;
        backSideUploadBean = upload;
        mBackAddView.setVisibility(upload.status == 1 || upload.status == 2 ? View.GONE : View.VISIBLE);
        if (upload.status == 1) {
            iv_back_side.setVisibility(View.VISIBLE);
            pbLoadingBack.setVisibility(View.VISIBLE);
            Phenix.instance().load(upload.localPath).into(iv_back_side);
        } else if (upload.status == 2) {
            iv_back_side.setVisibility(View.VISIBLE);
            iv_back_delete.setVisibility(View.VISIBLE);
            pbLoadingBack.setVisibility(View.GONE);
            handleResult();
        } else if (upload.status == 3) {
            iv_back_side.setImageDrawable(null);
            iv_back_side.setVisibility(View.GONE);
            iv_back_delete.setVisibility(View.GONE);
            pbLoadingBack.setVisibility(View.GONE);
            backSideUploadBean = null;
            mUIEntity.result = "";
        }
    }

    /**
     * Unlike the image variant, the PDF icon appears only at status 2, and the add prompt is
     * changed only for statuses 1 to 3. Any other status keeps the new bean and leaves the widgets
     * as they are.
     */
    private void updateBackSidePDF(UploadBean upload) {
        if (upload == null) return;
        backSideUploadBean = upload;
        if (upload.status == 1) {
            pbPdfLoadingBack.setVisibility(View.VISIBLE);
            mBackAddView.setVisibility(View.GONE);
        } else if (upload.status == 2) {
            iv_pdf_back_side.setVisibility(View.VISIBLE);
            iv_back_delete.setVisibility(View.VISIBLE);
            pbPdfLoadingBack.setVisibility(View.GONE);
            mBackAddView.setVisibility(View.GONE);
            handleResult();
        } else if (upload.status == 3) {
            iv_pdf_back_side.setVisibility(View.GONE);
            iv_back_delete.setVisibility(View.GONE);
            pbPdfLoadingBack.setVisibility(View.GONE);
            mBackAddView.setVisibility(View.VISIBLE);
            backSideUploadBean = null;
            mUIEntity.result = "";
        }
    }

    /**
     * Front-side twin of updateBackSide, driven by events whose groupId equals the entity's
     * groupId.
     */
    private void updateFrontSide(UploadBean upload) {
        if (upload == null) return;
        frontSideUploadBean = upload;
        mFrontAddView.setVisibility(upload.status == 1 || upload.status == 2 ? View.GONE : View.VISIBLE);

        if (upload.status == 1) {
            iv_front_side.setVisibility(View.VISIBLE);
            pbLoadingFront.setVisibility(View.VISIBLE);
            Phenix.instance().load(upload.localPath).into(iv_front_side);
        } else if (upload.status == 2) {
            iv_front_side.setVisibility(View.VISIBLE);
            iv_front_delete.setVisibility(View.VISIBLE);
            pbLoadingFront.setVisibility(View.GONE);
            handleResult();
        } else if (upload.status == 3) {
            iv_front_side.setImageDrawable(null);
            iv_front_side.setVisibility(View.GONE);
            iv_front_delete.setVisibility(View.GONE);
            pbLoadingFront.setVisibility(View.GONE);
            frontSideUploadBean = null;
            mUIEntity.result = "";
        }
    }

    /**
     * Front-side twin of updateBackSidePDF. The visible PDF icon it sets at status 2 then blocks
     * the front add button.
     */
    private void updateFrontSidePDF(UploadBean upload) {
        if (upload == null) return;
        frontSideUploadBean = upload;
        if (upload.status == 1) {
            pbPdfLoadingFront.setVisibility(View.VISIBLE);
            mFrontAddView.setVisibility(View.GONE);
        } else if (upload.status == 2) {
            iv_pdf_front_side.setVisibility(VISIBLE);
            iv_front_delete.setVisibility(View.VISIBLE);
            pbPdfLoadingFront.setVisibility(View.GONE);
            mFrontAddView.setVisibility(View.GONE);
            handleResult();
        } else if (upload.status == 3) {
            iv_pdf_front_side.setVisibility(View.GONE);
            iv_front_delete.setVisibility(View.GONE);
            pbPdfLoadingFront.setVisibility(View.GONE);
            mFrontAddView.setVisibility(View.VISIBLE);
            frontSideUploadBean = null;
            mUIEntity.result = "";
        }
    }

    @Override
    public UIEntity getUIEntity() {
        return mUIEntity;
    }

    @Override
    public boolean isValid() {
        // Optional fields always pass. Required ones pass only after handleResult or setUIValue
        // has produced a non-empty combined result, and any later delete or failure on either side
        // makes them fail again.
        if (mUIEntity.require) {
            return !TextUtils.isEmpty(mUIEntity.result);
        }
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so upload events
        // reach this view only while it is attached. Events sent while it is detached are not
        // applied here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    //使用EventBus监听图片上传的状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnboardingForm form) {
        // Message 4 carries image uploads and message 12 carries PDF uploads. An event whose
        // groupId matches neither this view's groupId nor groupId + 1 is ignored, so several
        // document views can share the bus.
        if (form.getMessage() == 4) {
            if (form.groupId == mUIEntity.groupId + 0) {
                updateFrontSide(form.upload);
            } else if (form.groupId == mUIEntity.groupId + 1) {
                updateBackSide(form.upload);
            }
        }else if (form.getMessage() == 12) {
            if (form.groupId == mUIEntity.groupId + 0) {
                updateFrontSidePDF(form.upload);
            } else if (form.groupId == mUIEntity.groupId + 1) {
                updateBackSidePDF(form.upload);
            }
        }
    }

    @Override
    public void setEditable(boolean can) {
        // Only disables. Passing true does not re-enable anything, and the preview thumbnails and
        // PDF icons stay clickable. The null checks cover calls made before init has looked up the
        // views.
        if (!can) {
            if (iv_front_delete != null) iv_front_delete.setEnabled(false);
            if (llyt_front_add != null) llyt_front_add.setEnabled(false);
            if (iv_back_delete != null) iv_back_delete.setEnabled(false);
            if (llyt_back_add != null) llyt_back_add.setEnabled(false);
        }
    }
}
