/*
 * Builds one document-upload row of an onboarding form: the title and an add area open an upload
 * dialog, and the row shows either an image thumbnail or a PDF icon with a delete button. Upload
 * progress reaches the row as OnboardingForm events on the main thread, received only while it is
 * attached to a window. Each event is matched by groupId and routed to the image or PDF handler,
 * which toggle views and copy a finished uploadId into mUIEntity.result. That result is what
 * isValid checks. A prefilled mUIEntity.value is rendered once at construction by setUIValue.
 */
package com.global.seller.center.onboarding.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import popup.PopupDefaults;

import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.global.seller.center.onboarding.api.bean.UploadBean;
import com.global.seller.center.onboarding.ImageLoadThread;
import com.global.seller.center.onboarding.OnboardingUtils;
import com.global.seller.center.onboarding.UiClickTracker;
import com.global.seller.center.onboarding.utils.Utils;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;

import app.onboarding.form.OnboardingForm;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIBizDocumentView extends FrameLayout implements UIInterface {

    private Context mContext;
    private UIEntity mUIEntity;
    private TextView mDocTitle;
    private ProgressBar pbLoading;
    private LinearLayout pbPdfLoading;
    private TextView mAddView;
    private ImageView iv_doc;
    private ImageView iv_pdf;
    private ImageView iv_doc_delete;
    /**
     * Example images pushed by a case-7 event; when non-empty they replace mUIEntity.exampleList
     * in the upload dialog.
     */
    private List<String> mBankExampleList;
    private View llyt_doc_add;
    /**
     * Holds the current upload, or the prefilled value; cleared on delete and on a failed upload,
     * which makes the preview clicks do nothing.
     */
    private UploadBean mUploadBean;

    public UIBizDocumentView(@NonNull Context context, UIEntity uiEntity) {
        super(context);
        this.mContext = context;
        this.mUIEntity = uiEntity;
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout, so the findViewById calls below
        // search this row.
        inflate(getContext(), R.layout.ui_bizdocument_view, this);
        setVisible();
        mDocTitle = findViewById(R.id.tv_doc_title);
        pbPdfLoading = findViewById(R.id.pb_pdf_loading);
        mAddView = findViewById(R.id.add_view);
        llyt_doc_add = findViewById(R.id.llyt_doc_add);
        llyt_doc_add.setOnClickListener(view -> {
            //show example and upload
            if (iv_pdf.getVisibility() == View.VISIBLE) {
                //已经上传成功,不可点击
                return;
            }
            // The bank examples win only when they are non-empty, so an event carrying an empty
            // tag list keeps the entity's own examples.
            List<String> exampleList = mUIEntity.exampleList;
            if (mBankExampleList != null && !mBankExampleList.isEmpty()) {
                exampleList = mBankExampleList;
            }
            // descHtml is preferred, and the plain description is used when it is empty.
            String viewDesc = TextUtils.isEmpty(mUIEntity.descHtml) ? mUIEntity.description : mUIEntity.descHtml;
            new UploadExDialog(mContext, mUIEntity.groupId, mUIEntity.content, viewDesc, exampleList).show();

            UiClickTracker.getInstance().trackClick(mUIEntity.uiType, mUIEntity.name);
        });
        iv_doc = findViewById(R.id.iv_doc);
        iv_pdf = findViewById(R.id.iv_pdf);
        iv_doc.setOnClickListener(view -> {
            if (iv_doc.getVisibility() == View.VISIBLE) {
                if (mUploadBean != null) {
                    if (!TextUtils.isEmpty(mUploadBean.localPath)) {
                        // A local file is previewed from its path; for a remote URL the bitmap
                        // already drawn in iv_doc is handed to the loader along with the URL.
                        new PopupDefaults.PopupBuilder(getContext()).showSingleImage(iv_doc, mUploadBean.localPath,
                                new ImageDialogCallback()).show();
                    } else if (!TextUtils.isEmpty(mUploadBean.downloadURL)) {
                        iv_doc.setDrawingCacheEnabled(true);
                        Bitmap sourceBitmap = iv_doc.getDrawingCache();
                        new PopupDefaults.PopupBuilder(getContext()).showSingleImage(iv_doc, mUploadBean.downloadURL,
                                new BitmapImageLoader(getContext(), sourceBitmap)).show();
                    }
                }
            }
        });

        iv_pdf.setOnClickListener(view -> {
            if (iv_pdf.getVisibility() == View.VISIBLE) {
                if (mUploadBean != null) {
                    // A finished PDF is handed to Utils.notifyUpload together with the current
                    // upload bean rather than previewed here.
                    Utils.notifyUpload(view.getContext(), mUploadBean);
                }
            }
        });
        iv_doc_delete = findViewById(R.id.iv_doc_delete);
        // Delete resets the row to its empty state and clears the result, so a required field
        // fails isValid until something is uploaded again.
        iv_doc_delete.setOnClickListener(view -> {
            iv_doc.setImageDrawable(null);
            iv_doc.setVisibility(GONE);
            iv_pdf.setVisibility(GONE);
            iv_doc_delete.setVisibility(GONE);
            pbLoading.setVisibility(GONE);
            mAddView.setVisibility(VISIBLE);
            mUploadBean = null;
            mUIEntity.result = "";
        });
        // pbLoading is looked up after the listeners are set, which works because the lambdas read
        // it only on click; setUIValue uses it, so it must stay after this line.
        pbLoading = findViewById(R.id.pb_loading);
        setLabelStr();
        setUIValue();

    }

    private void setLabelStr() {
        if (!TextUtils.isEmpty(mUIEntity.content)) {
            mDocTitle.setVisibility(View.VISIBLE);
            String subject = mUIEntity.content;
            if (mUIEntity.require) {
                // Required fields get a red asterisk; because of Html.fromHtml, markup in content
                // is rendered rather than shown as text.
                subject = "<font color='#FF0000'>*</font>" + subject;
            }
            mDocTitle.setText(Html.fromHtml(subject));
        } else {
            mDocTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Treats value as an existing uploadId and makes it the result at once, so isValid passes even
     * if no preview can be shown; the preview is drawn only when showValue is set.
     */
    private void setUIValue() {
        if (!TextUtils.isEmpty(mUIEntity.value)) {
            mUIEntity.result = mUIEntity.value;
            //已经有值
            mUploadBean = new UploadBean();
            mUploadBean.uploadId = mUIEntity.value;
            if (!TextUtils.isEmpty(mUIEntity.showValue)) {
                // A PDF path shows only the PDF icon; any other showValue gets a placeholder
                // image, which is then replaced from the network for http URLs or loaded through
                // Phenix for local paths.
                if (Utils.isPdfPath(mUIEntity.showValue)) {
                    iv_pdf.setVisibility(VISIBLE);
                    mUploadBean.downloadURL = mUIEntity.showValue;
                } else {
                    iv_doc.setVisibility(VISIBLE);
                    pbLoading.setVisibility(GONE);
                    iv_doc.setImageResource(R.drawable.onboarding_example);
                    if (OnboardingUtils.isHttpUrl(mUIEntity.showValue)) {
                        mUploadBean.downloadURL = mUIEntity.showValue;
                        new ImageLoadThread(mContext, mUIEntity.showValue, iv_doc).start();
                    } else {
                        mUploadBean.localPath = mUIEntity.showValue;
                        Phenix.instance().load(mUIEntity.showValue).into(iv_doc);
                    }
                }
                iv_doc_delete.setVisibility(VISIBLE);
                mAddView.setVisibility(GONE);
            }
        }
    }

    private void setVisible() {
        setVisibility(mUIEntity.visible ? VISIBLE : GONE);
    }

    /**
     * Status 1 shows the local image with a spinner, status 2 shows it with the delete button and
     * stores the upload, and status 3 clears the thumbnail and drops the bean.
     */
    private void updateImageView(UploadBean uploadBean) {
        if (uploadBean == null) {
            return;
        }
        mUploadBean = uploadBean;
        // The add view is hidden while an image uploads or is shown, like the PDF flow.
        mAddView.setVisibility(uploadBean.status == 1 || uploadBean.status == 2 ? GONE : VISIBLE);
        if (uploadBean.status == 1) {
            //进行中
            iv_doc.setVisibility(VISIBLE);
            pbLoading.setVisibility(VISIBLE);
            Phenix.instance().load(uploadBean.localPath).into(iv_doc);
        } else if (uploadBean.status == 2) {
            //完成
            iv_doc.setVisibility(VISIBLE);
            iv_doc_delete.setVisibility(VISIBLE);
            pbLoading.setVisibility(GONE);
            if (mUploadBean != null && !TextUtils.isEmpty(mUploadBean.uploadId)) {
                // The result is taken only when the upload returned a non-empty uploadId;
                // showValue becomes the local path, not a URL.
                mUIEntity.result = mUploadBean.uploadId;
                mUIEntity.showValue = mUploadBean.localPath;
            }
        } else if (uploadBean.status == 3) {
            //失败
            iv_doc.setImageDrawable(null);
            iv_doc.setVisibility(GONE);
            iv_doc_delete.setVisibility(GONE);
            pbLoading.setVisibility(GONE);
            mUploadBean = null;
        }
    }

    /**
     * Follows the same status codes as updateImageView, but uses the separate PDF spinner and icon
     * and sets the add view explicitly in each branch.
     */
    private void updatePDFView(UploadBean uploadBean) {
        if (uploadBean == null) {
            return;
        }
        this.mUploadBean = uploadBean;
        if (uploadBean.status == 1) {
            //进行中
            pbPdfLoading.setVisibility(VISIBLE);
            iv_pdf.setVisibility(GONE);
            mAddView.setVisibility(GONE);
        } else if (uploadBean.status == 2) {
            //完成
            iv_pdf.setVisibility(VISIBLE);
            iv_doc_delete.setVisibility(VISIBLE);
            pbPdfLoading.setVisibility(GONE);
            mAddView.setVisibility(GONE);
            if (mUploadBean != null && !TextUtils.isEmpty(mUploadBean.uploadId)) {
                mUIEntity.result = mUploadBean.uploadId;
                mUIEntity.showValue = mUploadBean.localPath;
            }
        } else if (uploadBean.status == 3) {
            //失败
            iv_pdf.setVisibility(GONE);
            iv_doc_delete.setVisibility(GONE);
            pbPdfLoading.setVisibility(GONE);
            mAddView.setVisibility(VISIBLE);
            mUploadBean = null;
        }
    }

    @Override
    public UIEntity getUIEntity() {
        return mUIEntity;
    }

    @Override
    public boolean isValid() {
        if (mUIEntity.require) {
            return !TextUtils.isEmpty(mUIEntity.result);
        } else {
            return true;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with detach, so events arrive only while the row is on screen;
        // ThreadMode.MAIN lets the handlers touch views directly.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnboardingForm event) {
        switch (event.getMessage()) {
            case 4:
                // Every upload row receives every event, and the groupId match keeps a row from
                // reacting to another row's upload.
                if (event.groupId == mUIEntity.groupId) {
                    updateImageView(event.upload);
                }
                break;
            case 12:
                if (event.groupId == mUIEntity.groupId) {
                    updatePDFView(event.upload);
                }
                break;
            case 7:
                if ("bankInfoDocument".equals(mUIEntity.aliasName)) {
                    List<String> tags = event.tags;
                    if (tags != null && !tags.isEmpty()) {
                        mBankExampleList = event.tags;
                    }
                }
                break;
            case 14:
                if ("sstRegistrationDocument".equals(mUIEntity.aliasName)) {
                    // Visibility and requirement both follow whether the option value is "1"; a
                    // hidden row is never required, so isValid returns true for it. setLabelStr
                    // reruns so the asterisk matches.
                    mUIEntity.visible = "1".equals(event.option.value);
                    mUIEntity.require = mUIEntity.visible;
                    setVisible();
                    setLabelStr();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setEditable(boolean editable) {
        // Only disables the add area and delete button; passing true does not re-enable them.
        if (!editable) {
            if (llyt_doc_add != null) {
                llyt_doc_add.setEnabled(false);
            }

            if (iv_doc_delete != null) {
                iv_doc_delete.setEnabled(false);
            }
        }
    }
}
