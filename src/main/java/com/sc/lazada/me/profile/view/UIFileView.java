/*
 * A form row for a file-upload field. The row shows a label, an optional help link, an add button
 * that opens UploadDialog, a thumbnail with the file name, and a delete button. Upload progress
 * arrives as EventBus ProfileMsgEvent messages: code 1 updates this row when the fieldId matches,
 * and code 3 lets certain flag fields show or hide this document field and make it mandatory or
 * optional. UIBean.result holds the uploadId of the current file and is reset to "" on delete. The
 * view is subscribed to EventBus only while it is attached to a window.
 */
package com.sc.lazada.me.profile.view;

import com.sc.lazada.me.widget.IUIView;
import com.sc.lazada.me.model.UIBean;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.sc.lazada.me.profile.model.ProfileMsgEvent;
import com.sc.lazada.me.profile.model.UploadFileBean;
import com.sc.lazada.me.profile.widget.LazProfileTipsView;
import com.sc.lazada.me.profile.widget.UploadDialog;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import popup.PopupDefaults;

import profile.ui.PhenixImageLoader;

import service.ServiceLocator;

public class UIFileView extends FrameLayout implements IUIView {
    private Context mContext;
    private UIBean mUIBean;
    private View llyt_doc_add;
    private ImageView iv_doc;
    private TextView tv_file_name;
    private ImageView iv_doc_delete;
    private ProgressBar pbLoading;
    private TextView mTvName;
    /**
     * The current file, or null when there is none; openFileDetail and setEditable both check it
     * before acting.
     */
    private UploadFileBean mUploadFileBean;

    public UIFileView(@NonNull Context context, UIBean uIBean) {
        super(context);
        this.mContext = context;
        this.mUIBean = uIBean;
        init();
    }

    private void init() {
        FrameLayout.inflate(getContext(), R.layout.ui_file_view, this);
        setVisibility(mUIBean.isVisible ? VISIBLE : GONE);
        mTvName = (TextView) findViewById(R.id.tv_name);
        updateTextName();
        ImageView iv_help = (ImageView) findViewById(R.id.iv_help);
        // The help icon appears only when ext.helpUrl is non-empty, and tapping it opens that URL
        // in a container page.
        if (mUIBean.ext != null && !TextUtils.isEmpty(mUIBean.ext.helpUrl)) {
            iv_help.setVisibility(VISIBLE);
            iv_help.setOnClickListener(v -> {
                ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(mContext, mUIBean.ext.helpUrl, null);
            });
        } else {
            iv_help.setVisibility(GONE);
        }

        llyt_doc_add = findViewById(R.id.llyt_doc_add);
        llyt_doc_add.setOnClickListener(v -> {
            // This view does not take the upload outcome from the dialog directly; it comes from
            // code 1 ProfileMsgEvent messages in onMessageEvent, matched on this fieldId.
            UploadDialog uploadDialog = new UploadDialog(mContext, mUIBean.fieldId, mUIBean.fieldLabel, "", null);
            uploadDialog.show();
        });
        iv_doc = (ImageView) findViewById(R.id.iv_doc);
        iv_doc.setOnClickListener(v -> {
            openFileDetail();
        });
        tv_file_name = (TextView) findViewById(R.id.tv_file_name);
        tv_file_name.setOnClickListener(v -> {
            openFileDetail();
        });
        iv_doc_delete = (ImageView) findViewById(R.id.iv_doc_delete);
        // Deleting clears the thumbnail, the name and the progress bar, drops mUploadFileBean and
        // empties result. pbLoading is assigned further down, but it is only read here when a
        // click happens.
        iv_doc_delete.setOnClickListener(v -> {
            tv_file_name.setText("");
            iv_doc.setImageDrawable(null);
            iv_doc.setVisibility(GONE);
            iv_doc_delete.setVisibility(GONE);
            pbLoading.setVisibility(GONE);
            mUploadFileBean = null;
            mUIBean.result = "";
        });
        // Must be looked up before setUIValue, which sets its visibility.
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);

        // Runs after every child view is found, because it writes to the name, the thumbnail, the
        // delete button and the progress bar.
        setUIValue();
        LazProfileTipsView profileTipsView = findViewById(R.id.profile_tips_view);
        profileTipsView.init(mUIBean);
    }

    @Override
    public UIBean getUIBean() {
        return mUIBean;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps detached rows from receiving
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery lets the handler touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProfileMsgEvent event) {
        switch (event.getMsg()) {
            case 1: {
                // Only the row whose fieldId matches the event reacts to upload status changes.
                if (event.fieldId == mUIBean.fieldId) {
                    updateImageView(event.uploadFileBean);
                }
            }
            break;
            case 3: {
                // For tax-exemption and annual-sales proofs, the flag's result is used if set and
                // its fieldValue otherwise. The proof is shown only if the flag row itself is
                // visible and the flag is "1". For example, a visible flag with result "1" shows
                // this row and marks it mandatory, while "0" hides it and sets isMandatory to "0".
                if (isEventBetweenTaxExemption(event, mUIBean) || isEventBetweenEstimateAnnualSales(event, mUIBean)) {
                    String exceedFlag;
                    if (!TextUtils.isEmpty(event.uiBean.result)) {
                        exceedFlag = event.uiBean.result;
                    } else {
                        exceedFlag = event.uiBean.fieldValue;
                    }
                    mUIBean.isVisible = event.uiBean.isVisible && "1".equals(exceedFlag);
                    setVisibility(mUIBean.isVisible ? VISIBLE : GONE);

                    mUIBean.isMandatory = mUIBean.isVisible ? "1" : "0";
                    updateTextName();
                }

                // SST, TTX and TIN documents follow only the flag's result; there is no fieldValue
                // fallback, and the flag row's visibility is not checked.
                if (isSST(event) || isTTX(event) || isTIN(event)) {

                    mUIBean.isVisible = "1".equals(event.uiBean.result);
                    setVisibility(mUIBean.isVisible ? VISIBLE : GONE);

                    mUIBean.isMandatory = mUIBean.isVisible ? "1" : "0";
                    updateTextName();

                }
            }
            break;
        }
    }

    /**
     * Each helper pairs a flag field name with its document field name, in both an individual and
     * a non-individual variant; a match needs the event's field and this row's field to form one
     * such pair.
     */
    private boolean isSST(ProfileMsgEvent event) {
        return (event.uiBean.fieldName.equals("individual_sst_registered_flag") && mUIBean.fieldName.equals("individual_sst_registration_document")) ||
                (event.uiBean.fieldName.equals("sst_registered_flag") && mUIBean.fieldName.equals("sst_registration_document"));
    }

    private boolean isTTX(ProfileMsgEvent event) {
        return (event.uiBean.fieldName.equals("individual_ttx_registered_flag") && mUIBean.fieldName.equals("individual_ttx_registration_document")) ||
                (event.uiBean.fieldName.equals("ttx_registered_flag") && mUIBean.fieldName.equals("ttx_registration_document"));
    }

    private boolean isTIN(ProfileMsgEvent event) {
        return (event.uiBean.fieldName.equals("individual_tin_identification_flag") && mUIBean.fieldName.equals("individual_document_tax_info")) ||
                (event.uiBean.fieldName.equals("tin_identification_flag") && mUIBean.fieldName.equals("document_tax_info"));
    }

    private boolean isEventBetweenTaxExemption(ProfileMsgEvent event, UIBean uiBean) {
        return ("individual_tax_exemption_group_flag".equals(event.uiBean.fieldName) && "individual_tax_exemption_proof".equals(uiBean.fieldName)) ||
                ("tax_exemption_group_flag".equals(event.uiBean.fieldName) && "tax_exemption_proof".equals(uiBean.fieldName));
    }

    private boolean isEventBetweenEstimateAnnualSales(ProfileMsgEvent event, UIBean uiBean) {
        return ("individual_estimate_annual_sales_exceed_flag".equals(event.uiBean.fieldName) && "individual_estimate_annual_sales_proof".equals(uiBean.fieldName)
                || ("estimate_annual_sales_exceed_flag".equals(event.uiBean.fieldName) && "estimate_annual_sales_proof".equals(uiBean.fieldName)));
    }

    @Override
    public void setEditable(boolean isEditable) {
        if (llyt_doc_add != null) {
            llyt_doc_add.setEnabled(isEditable);
        }
        // The delete button is touched only when a file is present, so an empty row never shows
        // it.
        if (iv_doc_delete != null && mUploadFileBean != null) {
            iv_doc_delete.setEnabled(isEditable);
            iv_doc_delete.setVisibility(isEditable ? VISIBLE : GONE);
        }
    }

    private void openFileDetail() {
        // A local path is preferred and shown as an image popup; otherwise the download URL opens
        // in a container page. Nothing happens when the thumbnail is hidden or no file is held.
        if (iv_doc.getVisibility() == VISIBLE && mUploadFileBean != null) {
            if (!TextUtils.isEmpty(mUploadFileBean.localPath)) {
                new PopupDefaults.PopupBuilder(getContext())
                        .showSingleImage(iv_doc, mUploadFileBean.localPath, new PhenixImageLoader()).show();
            } else if (!TextUtils.isEmpty(mUploadFileBean.downloadURL)) {
                openBrowser(mUploadFileBean.downloadURL);
            }

        }
    }

    private void openBrowser(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        IContainerService containerService = ServiceLocator.getInstance().getService(IContainerService.class);
        containerService.gotoContainerPage(mContext, url, null);
    }

    /**
     * Status 1 shows the local image while uploading and keeps the progress bar visible. Status 2
     * hides the progress bar, shows delete and the name, and copies uploadId into result. Status 3
     * clears the thumbnail, the buttons and mUploadFileBean. A null bean is ignored.
     */
    private void updateImageView(UploadFileBean uploadFileBean) {
        if (uploadFileBean == null) {
            return;
        }
        mUploadFileBean = uploadFileBean;
        if (uploadFileBean.status == 1) {
            iv_doc.setVisibility(VISIBLE);
            pbLoading.setVisibility(VISIBLE);

            Phenix.instance()
                    .load(uploadFileBean.localPath)
                    .into(iv_doc);

        } else if (uploadFileBean.status == 2) {
            iv_doc.setVisibility(VISIBLE);
            iv_doc_delete.setVisibility(VISIBLE);
            pbLoading.setVisibility(GONE);

            if (mUploadFileBean != null && !TextUtils.isEmpty(mUploadFileBean.name)) {
                tv_file_name.setText(mUploadFileBean.name);
            }
            if (mUploadFileBean != null && !TextUtils.isEmpty(mUploadFileBean.uploadId)) {
                mUIBean.result = mUploadFileBean.uploadId;
            }

        } else if (uploadFileBean.status == 3) {
            iv_doc.setImageDrawable(null);
            iv_doc.setVisibility(GONE);
            iv_doc_delete.setVisibility(GONE);
            pbLoading.setVisibility(GONE);
            mUploadFileBean = null;
        }

    }

    /**
     * A non-empty fieldValue is treated as the uploadId of an existing file. The generic file icon
     * and the download URL are set only when props.fileURL is present, so without it the thumbnail
     * is visible but empty and tapping it does nothing.
     */
    private void setUIValue() {
        if (!TextUtils.isEmpty(mUIBean.fieldValue)) {
            mUploadFileBean = new UploadFileBean();
            mUploadFileBean.uploadId = mUIBean.fieldValue;
            if (mUIBean.props != null && !TextUtils.isEmpty(mUIBean.props.originalName)) {
                tv_file_name.setText(mUIBean.props.originalName);
            }

            iv_doc.setVisibility(VISIBLE);
            iv_doc_delete.setVisibility(VISIBLE);
            pbLoading.setVisibility(GONE);
            if (mUIBean.props != null && !TextUtils.isEmpty(mUIBean.props.fileURL)) {
                mUploadFileBean.downloadURL = mUIBean.props.fileURL;
                iv_doc.setImageResource(R.drawable.profile_file);
            }
        }
    }

    /**
     * Rebuilds the label, with a red asterisk when isMandatory is "1", so that visibility changes
     * from code 3 events can flip the mandatory marker.
     */
    private void updateTextName() {
        String name = mUIBean.fieldLabel;
        if ("1".equals(mUIBean.isMandatory)) {
            name = "<font color='#FF0000'>*</font>" + name;
        }
        mTvName.setText(Html.fromHtml(name));
    }
}
