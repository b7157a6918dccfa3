/*
 * Shows one document upload field of a form: a label, an add area, a thumbnail with file name, a
 * delete icon and a progress bar. Tapping add opens FileChooserDialog for this field. Upload
 * progress comes back as ProfileMsgEvent on EventBus, which the view receives only while it is
 * attached to a window. Events with message 1 and this field's id drive updateImageView. A
 * successful upload writes the upload id into UIBean.result; delete clears it. mUploadFileBean
 * holds the current file, or null when there is none, and openFileDetail and setEditable both
 * depend on it.
 */
package com.sc.lazada.me.widget;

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
import com.sc.lazada.me.model.ProfileMsgEvent;
import com.sc.lazada.me.model.UIBean;
import com.sc.lazada.me.model.UploadFileBean;
import com.taobao.phenix.intf.Phenix;

import common.profile.app.module.R;
import common.profile.app.module.dialog.FileChooserDialog;
import common.profile.app.module.image.ImageLoadTask;
import service.ServiceLocator;
import common.seller.app.base.image.loader.PreviewImageLoader;
import common.seller.app.base.widget.preview.viewer.ImageViewer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIFileView extends FrameLayout implements IUIView{

    private Context mContext;
    private UIBean mUIBean;

    private TextView mTvName;
    private View llyt_doc_add;
    private ImageView iv_doc;
    private TextView tv_file_name;
    private ImageView iv_doc_delete;
    private ProgressBar pbLoading;

    /**
     * Set from fieldValue at start or from upload events; null after delete or a failed upload.
     */
    private UploadFileBean mUploadFileBean;
    public UIFileView(@NonNull Context context,UIBean uiBean) {
        super(context);
        mContext = context;
        mUIBean = uiBean;
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.ui_file_view, this);
        mTvName = findViewById(R.id.tv_name);
        String fieldName = mUIBean.fieldLabel;
        // Mandatory fields are marked with a red asterisk
        if("1".equals(mUIBean.isMandatory)){
            fieldName = "<font color='#FF0000'>*</font>" + fieldName;
        }
        mTvName.setText(Html.fromHtml(fieldName));
        llyt_doc_add = findViewById(R.id.llyt_doc_add);
        llyt_doc_add.setOnClickListener((view) -> {
            // The field id passed here is the same value onMessageEvent compares with
            // event.fieldId to pick up upload updates for this row.
            FileChooserDialog fileChooserDialog = new FileChooserDialog(mContext,
                    mUIBean.fieldId,
                    mUIBean.fieldLabel,
                    "" ,
                    null);
            fileChooserDialog.show();
        });
        iv_doc = findViewById(R.id.iv_doc);
        iv_doc.setOnClickListener((v) -> openFileDetail());
        tv_file_name = findViewById(R.id.tv_file_name);
        tv_file_name.setOnClickListener((v) -> openFileDetail());
        iv_doc_delete = findViewById(R.id.iv_doc_delete);
        iv_doc_delete.setOnClickListener((v) -> {
            // Clears the shown file and sets the result to an empty string; fieldValue is left
            // unchanged.
            tv_file_name.setText("");
            iv_doc.setImageDrawable(null);
            iv_doc.setVisibility(GONE);
            iv_doc_delete.setVisibility(GONE);
            pbLoading.setVisibility(View.GONE);
            mUploadFileBean = null;
            mUIBean.result = "";
        });
        // Must be found before setUIValue, which changes its visibility; the delete listener only
        // uses it later, on a tap.
        pbLoading = findViewById(R.id.pb_loading);
        setUIValue();
        LazProfileTipsView lazProfileTipsView = findViewById(R.id.profile_tips_view);
        // LazProfileTipsView gets the same UIBean to set up its own content.
        lazProfileTipsView.init(mUIBean);
    }

    private void openBrowser(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        // The URL is opened through the IContainerService obtained from ServiceLocator, with no
        // extra parameters.
        ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(mContext, pageUrl, null);
    }

    // Local files are previewed in place, remote files are opened in the container page
    private void openFileDetail() {
        // Both checks are needed: the thumbnail is hidden and the bean is null after delete or
        // failure, so taps then do nothing.
        if (iv_doc.getVisibility() == VISIBLE && mUploadFileBean != null) {
            if (!TextUtils.isEmpty(mUploadFileBean.localPath)) {
                new ImageViewer(getContext())
                    .bind(iv_doc, mUploadFileBean.localPath, new PreviewImageLoader()).show();
            } else if (!TextUtils.isEmpty(mUploadFileBean.downloadURL)) {
                openBrowser(mUploadFileBean.downloadURL);
            }
        }
    }

    private void setUIValue(){
        if(!TextUtils.isEmpty(mUIBean.fieldValue)){
            // A value loaded from fieldValue has only an uploadId and no localPath, so
            // openFileDetail opens its download URL.
            mUploadFileBean = new UploadFileBean();
            mUploadFileBean.uploadId = mUIBean.fieldValue;
            if(mUIBean.props != null){
                if(!TextUtils.isEmpty(mUIBean.props.originalName)){
                    // Without props or an originalName the file name text is left unchanged.
                    tv_file_name.setText(mUIBean.props.originalName);
                }
            }
            iv_doc.setVisibility(View.VISIBLE);
            iv_doc_delete.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.GONE);
            // With an imgURL the generic file icon is shown first and then replaced by the loaded
            // image; otherwise fileURL becomes the link and the icon stays.
            if(mUIBean.props != null && !TextUtils.isEmpty(mUIBean.props.imgURL)){
                mUploadFileBean.downloadURL = mUIBean.props.imgURL;
                iv_doc.setImageResource(R.drawable.profile_file);
                ImageLoadTask imageLoadTask = new ImageLoadTask(mContext,mUIBean.props.imgURL,iv_doc);
                imageLoadTask.start();
            }else {
                // When props is null the download URL is null, so tapping the file does nothing.
                mUploadFileBean.downloadURL = mUIBean.props != null ? mUIBean.props.fileURL : null;
                iv_doc.setImageResource(R.drawable.profile_file);
            }
        }
    }

    // Status 1: uploading, 2: uploaded, 3: failed
    private void updateImageView(UploadFileBean uploadFileBean){
        if(uploadFileBean == null){
            return;
        }
        // The bean is stored before the status check, so a status other than 1 to 3 only replaces
        // the current file.
        mUploadFileBean = uploadFileBean;
        int status = uploadFileBean.status;
        if(status == 1){
            iv_doc.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.VISIBLE);
            // The local file is loaded as the thumbnail while uploading; the delete icon and the
            // result are not changed in this state.
            Phenix.instance().load(uploadFileBean.localPath).into(iv_doc);
        }else if(status == 2){
            iv_doc.setVisibility(View.VISIBLE);
            iv_doc_delete.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.GONE);
            if(mUploadFileBean != null && !TextUtils.isEmpty(mUploadFileBean.name)){
                tv_file_name.setText(mUploadFileBean.name);
            }
            if(mUploadFileBean != null && !TextUtils.isEmpty(mUploadFileBean.uploadId)){
                // The result is updated only when the server returned a non-empty upload id.
                mUIBean.result = mUploadFileBean.uploadId;
            }
        }else if(status == 3){
            iv_doc.setImageDrawable(null);
            iv_doc.setVisibility(View.GONE);
            iv_doc_delete.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
            mUploadFileBean = null;
        }
    }

    @Override
    public UIBean getUIBean() {
        return mUIBean;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here and removal in onDetachedFromWindow keep the view from receiving
        // events while it is off screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode is needed because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProfileMsgEvent event){
        // Only message 1 is handled; other message codes are ignored here.
        if(event.getMsg() == 1){
            if(event.fieldId == mUIBean.fieldId){
                updateImageView(event.uploadFileBean);
            }
        }
    }

    @Override
    public void setEditable(boolean isEditable){
        if(llyt_doc_add != null){
            llyt_doc_add.setEnabled(isEditable);
        }
        if(iv_doc_delete != null && mUploadFileBean != null){
            iv_doc_delete.setEnabled(isEditable);
            iv_doc_delete.setVisibility(isEditable ? VISIBLE : GONE);
        }
    }
}
