/*
 * A form widget that pairs a Select entry with the ConsentForm entry that follows it. It renders
 * the Select's options as checkboxes that act like radio buttons, and shows the consent upload
 * area only while the option with value "0" is chosen. The chosen option value goes into the
 * Select entity's result, and the uploaded file id goes into the form entity's result. Tapping the
 * upload area opens UploadExDialog. Progress then arrives as OnboardingForm events on EventBus,
 * matched by the form entity's groupId while the view is attached. The download view queues the
 * form entity's first example file with the system DownloadManager.
 */
package com.global.seller.center.onboarding.views;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.global.seller.center.onboarding.OnboardingUtils;
import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.global.seller.center.onboarding.api.bean.UploadBean;
import com.shop.sellercenter.R;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.phenix.intf.Phenix;

import app.context.AppContext2;
import app.toast.DensityUtil;
import app.toast.ToastUtils2;
import app.onboarding.form.OnboardingForm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UISelectView extends FrameLayout implements UIInterface {

    private View mUploadTextView;
    private View mUploadLoadingView;
    private ImageView mUploadPlaceholderView;
    private View mUploadDeleteView;
    private Context mContext;
    /**
     * The Select entry. Its value picks the initially checked option, and its result is set to the
     * value of the tapped option.
     */
    private UIEntity mSelectEntity;
    /**
     * The ConsentForm entry. Its value and showValue seed the initial preview. Its result is set
     * by upload events and cleared by delete or a failed upload.
     */
    private UIEntity mFormEntity;

    private View downloadView;
    private View uploadLayout;

    public UISelectView(@NonNull Context context, UIEntity selectEntity, UIEntity formEntity) {
        super(context);
        mContext = context;
        mSelectEntity = selectEntity;
        mFormEntity = formEntity;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.ui_select_view, this);
        downloadView = findViewById(R.id.download_view);
        uploadLayout = findViewById(R.id.upload_layout);
        mUploadTextView = findViewById(R.id.upload_text);
        mUploadLoadingView = findViewById(R.id.upload_loading_view);
        mUploadPlaceholderView = findViewById(R.id.upload_placeholder);
        mUploadDeleteView = findViewById(R.id.upload_delete_view);
        TextView tvLabel = findViewById(R.id.tv_label);
        LinearLayout checkboxLayout = findViewById(R.id.checkbox_layout);
        LinearLayout contentFormLayout = findViewById(R.id.content_form_layout);

        String label = getResources().getString(R.string.global_onboarding_under_20);
        if (mSelectEntity.require) {
            // Html.fromHtml renders this red asterisk for required entries; for optional ones the
            // plain label is used.
            label = "<font color='#FF0000'>*</font>" + label;
        }
        tvLabel.setText(Html.fromHtml(label));
        downloadView.setOnClickListener(v -> {
            handleDownload();
        });
        uploadLayout.setOnClickListener(v -> {
            handleUpload();
        });

        // A saved value shows the preview and delete button in place of the upload prompt. If
        // showValue ends in "pdf", no image is loaded into the placeholder.
        if (mFormEntity != null && !TextUtils.isEmpty(mFormEntity.value)) {
            mUploadPlaceholderView.setVisibility(VISIBLE);
            mUploadDeleteView.setVisibility(VISIBLE);
            mUploadTextView.setVisibility(GONE);
            if (!TextUtils.isEmpty(mFormEntity.showValue)) {
                if (!mFormEntity.showValue.endsWith("pdf")) {
                    Phenix.instance().load(mFormEntity.showValue).into(mUploadPlaceholderView);
                }
            }
        }

        // Delete only hides the preview and clears result. The form entity's showValue stays as it
        // was until a later successful upload overwrites it.
        mUploadDeleteView.setOnClickListener(v -> {
            mUploadPlaceholderView.setVisibility(GONE);
            mUploadDeleteView.setVisibility(GONE);
            mUploadTextView.setVisibility(VISIBLE);
            mFormEntity.result = null;
        });

        if (mSelectEntity.options != null) {
            List<CheckBox> checkBoxList = new ArrayList<>();
            for (UIEntity.Option option : mSelectEntity.options) {
                CheckBox checkBox = new CheckBox(getContext());
                checkBox.setText(option.label);
                checkBox.setPadding(DensityUtil.dp2px(getContext(),10),0,0,0);
                checkBox.setButtonDrawable(R.drawable.onboarding_checkbox_bg);
                checkBox.setChecked(option.isSelect);
                // Only the option with value "0" reveals the consent form area. Every other option
                // hides it.
                boolean isSelectOption = option.value.equals("0");
                // The tap records the option value, shows or hides the consent area, and then
                // forces single choice. checkBoxList is still being filled in this loop, but it is
                // complete before any tap can happen.
                checkBox.setOnClickListener(v -> {
                    mSelectEntity.result = option.value;
                    contentFormLayout.setVisibility(isSelectOption ? VISIBLE : GONE);
                    handleCheckChanged(checkBoxList, checkBox);
                });
                // The checked state comes from matching the saved Select value, which replaces the
                // isSelect flag applied above. With a saved value of "0", option "0" is checked
                // and the consent area starts visible.
                boolean status = option.value.equals(mSelectEntity.value);
                if (status && isSelectOption) {
                    contentFormLayout.setVisibility(VISIBLE);
                }
                checkBox.setChecked(status);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, DensityUtil.dp2px(getContext(),12),0,0);
                checkBox.setLayoutParams(params);
                checkBox.setTag(option);
                checkboxLayout.addView(checkBox);
                checkBoxList.add(checkBox);
            }
        }
    }


    /**
     * Compares by reference, so exactly the clicked box ends up checked. A CheckBox toggles itself
     * on click, so tapping an already checked box unchecks it and this loop checks it again.
     */
    private void handleCheckChanged(List<CheckBox> checkBoxList, CheckBox clickedCheckBox){
        for (CheckBox checkBox:checkBoxList) {
            checkBox.setChecked(checkBox == clickedCheckBox);
        }
    }

    private void handleUpload() {
        // The groupId is kept in OnboardingUtils and passed to the dialog. Events carrying this
        // groupId are the ones onMessageEvent accepts.
        OnboardingUtils.lastRequestCode = mFormEntity.groupId;
        new UploadExDialog(mContext, mFormEntity.groupId, mContext.getString(R.string.global_onboarding_upload), mFormEntity.description, mFormEntity.exampleList).show();
    }


    private void handleDownload() {
        // Nothing happens without at least one example URL, and only the first one is fetched. The
        // file always gets the same name in the public Downloads folder.
        if (mFormEntity == null || mFormEntity.exampleList == null  || mFormEntity.exampleList.isEmpty()) {
            return;
        }
        String url = mFormEntity.exampleList.get(0);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.addRequestHeader("Accept", "application/pdf");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "acme_seller_app_onboarding_download.pdf");
        DownloadManager dManager = (DownloadManager) AppContext2.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        long mDownloadId = dManager.enqueue(request);
        // The toast shows as soon as DownloadManager returns a positive id for the queued request,
        // before the transfer itself runs.
        if (mDownloadId > 0){
            ToastUtils2.showShortToastText(getContext(), "Download Success");
        }
    }

    private void download(DownloadRequest request) {
        Downloader.getInstance().download(request, new DefaultDownloadListener(){
            @Override
            public void onDownloadFinish(String s, String s1) {
                ToastUtils2.showShortToastText(UISelectView.this.getContext(), "Download Success");
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached, which ties event delivery to the view being on
        // screen and keeps the bus from holding detached views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnboardingForm onboardingForm) {

        // Events for other groups, and events without an upload payload, are ignored.
        if (onboardingForm.groupId == mFormEntity.groupId&& onboardingForm.upload != null) {
            UploadBean uploadBean = onboardingForm.upload;
            // Status 1 shows the spinner. Status 2 shows the preview and stores uploadId as result
            // and localPath as showValue. Status 3 restores the upload prompt and clears result.
            if(uploadBean.status == 1){
                mUploadLoadingView.setVisibility(VISIBLE);
                mUploadTextView.setVisibility(GONE);
            }
            else if(uploadBean.status == 2){

                mUploadPlaceholderView.setVisibility(VISIBLE);
                mUploadDeleteView.setVisibility(VISIBLE);
                mUploadLoadingView.setVisibility(GONE);
                mUploadTextView.setVisibility(GONE);
                // 4: image upload, 12: PDF upload
                if (onboardingForm.getMessage() == 4) {
                    Phenix.instance().load(onboardingForm.upload.localPath).into(mUploadPlaceholderView);
                } else if (onboardingForm.getMessage() == 12) {
                    mUploadPlaceholderView.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.onboarding_pdf_black));
                }
                mFormEntity.result = uploadBean.uploadId;
                mFormEntity.showValue = uploadBean.localPath;
            }
            else if(uploadBean.status == 3){
                mUploadPlaceholderView.setVisibility(GONE);
                mUploadDeleteView.setVisibility(GONE);
                mUploadLoadingView.setVisibility(GONE);
                mUploadTextView.setVisibility(VISIBLE);
                mFormEntity.result = null;
            }
        }
    }

    @Override
    public UIEntity getUIEntity() {
        // The interface gets no entity and always reports valid. The choice and the upload id live
        // only in the two entities given to the constructor.
        return null;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void setEditable(boolean editable) {

    }


}
