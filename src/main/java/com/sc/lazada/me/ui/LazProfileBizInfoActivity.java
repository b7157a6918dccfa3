/*
 * Shows one group of profile fields, chosen by the "groupId" intent extra, and lets the user edit
 * and submit them. loadProfile queries the server and keeps the OTP types and field beans, and
 * renderFields builds the field views read-only. The modify button makes them editable, and submit
 * runs validateInputs then submitChanges, which sends only fields whose result differs from
 * fieldValue, through an OTP dialog when a changed field needs one; a successful submit reloads.
 * Image fields are compressed and uploaded on a pool thread, with progress posted as
 * ProfileMsgEvent on the default EventBus. Local event type 29 also reloads at once, and a
 * store-profile-changed local broadcast with a shop name reloads on the next resume.
 */
package com.sc.lazada.me.ui;

import com.sc.lazada.addproduct.TitleBarAction;
import tracking.AnalyticsTracker;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.kit.pool.Coordinator;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.onboarding.api.IOnboardingMtopListener;
import com.global.seller.center.onboarding.api.IOnboardingService;
import com.sc.lazada.me.model.OtpType;
import com.sc.lazada.me.model.ProfileMsgEvent;
import com.sc.lazada.me.model.UIBean;
import com.sc.lazada.me.model.UploadFileBean;
import com.sc.lazada.me.model.ValidateRule;
import com.sc.lazada.me.utils.UIHelper;
import com.sc.lazada.me.widget.IUIView;
import com.sc.lazada.me.widget.VerifyAccountDialog;

import service.ServiceLocator;
import app.toast.ToastUtils2;
import lib.seller.base.common.image.compress.CompressedImage;
import com.global.seller.center.middleware.core.event.EventBus2;
import com.global.seller.center.middleware.track.TrackUtil;
import lib.me.base.module.R;
import lib.me.base.module.file.FileSelectHelper;
import lib.me.base.module.utils.ProfileRequests;
import lib.me.base.module.utils.SpmConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class LazProfileBizInfoActivity extends AbsBaseActivity implements View.OnClickListener, ILocalEventCallback {

    /**
     * Local broadcast action that RefreshBroadcastReceiver listens for; registered in onCreate and
     * unregistered in onDestroy.
     */
    private static final String actionStoreProfileChanged = "action_store_profile_changed";

    private MultipleStatusView statusView;
    private LinearLayout contentLayout;
    private LinearLayout toolbarLayout;
    private Button modifyButton;
    private Button submitButton;
    private View toolbarLine;

    /**
     * Profile group from the "groupId" extra; it picks the title, page name, SPM and toolbar
     * visibility, and is the group queried and updated.
     */
    private String groupId;
    /**
     * Field beans from the latest successful query; their result values hold the user's edits and
     * are compared with fieldValue on submit.
     */
    private List<UIBean> uiBeans;
    /**
     * OTP types from the query's context object; a later response without them leaves the earlier
     * list in place.
     */
    private List<OtpType> otpTypes;

    private RefreshBroadcastReceiver refreshReceiver;
    /**
     * Set by the receiver and consumed in onResume, so a broadcast while the screen is hidden
     * causes one reload when it returns.
     */
    private boolean needRefresh = false;

    private void renderFields(List<UIBean> data) {
        // Stored before the views are built, so validation, submit and the history screen use the
        // same list the views came from.
        uiBeans = data;
        // Old field views are cleared first so a reload replaces rather than appends.
        contentLayout.removeAllViews();
        UIHelper.buildViews(this, data, otpTypes, contentLayout);
        // Each render starts read-only with the modify button showing, including the reload after
        // a successful submit.
        setEditable2(false);
    }

    private void uploadImage(final String imagePath, String fileId) {
        // Compression and upload start on a Coordinator pool thread, not on the calling thread.
        Coordinator.execute(() -> compressAndUploadImage(imagePath, fileId));
    }

    private void compressAndUploadImage(String imagePath, final String fileId) {
        JSONObject param = new JSONObject();
        param.put("imagePath", imagePath);
        // These are passed to the image service for the compressed copy; the upload then uses that
        // copy's path, not the original file.
        param.put("width", 2000);
        param.put("height", 2000);
        param.put("quality", 80);

        IImageService imageService = ServiceLocator.getInstance().getService(IImageService.class);
        CompressedImage compressedImage = imageService.compress(param);
        final UploadFileBean uploadFileBean = new UploadFileBean();
        // Status 1 is posted first so the field with fileId can show the upload in progress; the
        // same bean is posted again with 3 on error or 2 on success.
        uploadFileBean.status = 1;
        uploadFileBean.localPath = compressedImage.path;

        ProfileMsgEvent profileMsgEvent = new ProfileMsgEvent(1);
        profileMsgEvent.fieldId = fileId;
        profileMsgEvent.uploadFileBean = uploadFileBean;
        EventBus.getDefault().post(profileMsgEvent);

        IOnboardingService onboardingService = ServiceLocator.getInstance().getService(IOnboardingService.class);
        onboardingService.uploadImg(this, compressedImage.path, new IOnboardingMtopListener() {
            @Override
            public void onResponseError(String retCode, String errMsg, org.json.JSONObject data) {
                uploadFileBean.status = 3;
                ProfileMsgEvent profileMsgEvent = new ProfileMsgEvent(1);
                profileMsgEvent.fieldId = fileId;
                profileMsgEvent.uploadFileBean = uploadFileBean;
                EventBus.getDefault().post(profileMsgEvent);

                ToastUtils2.showShortToast(LazProfileBizInfoActivity.this, errMsg);
            }

            @Override
            public void onResponseSuccess(String retCode, String errMsg, org.json.JSONObject data) {
                // The upload result sits under "data"; it is parsed into a bean and only its URL,
                // name and upload id are copied over.
                org.json.JSONObject dataJson = data.optJSONObject("data");
                UploadFileBean result = JSON.parseObject(dataJson.toString(), UploadFileBean.class);
                // A null parse returns here, leaving the field at status 1 with no success event
                // or toast.
                if (result == null) return;

                uploadFileBean.status = 2;
                uploadFileBean.downloadURL = result.downloadURL;
                uploadFileBean.name = result.name;
                uploadFileBean.uploadId = result.uploadId;

                ProfileMsgEvent profileMsgEvent = new ProfileMsgEvent(1);
                profileMsgEvent.fieldId = fileId;
                profileMsgEvent.uploadFileBean = uploadFileBean;
                EventBus.getDefault().post(profileMsgEvent);

                ToastUtils2.showShortToast(LazProfileBizInfoActivity.this, getString(R.string.laz_profile_upload_succ));
            }
        });
    }

    private void initViews() {
        TitleBar titlebar = findViewById(R.id.title_bar);
        TitleBarAction historyAction = new TitleBarAction(getString(R.string.laz_profile_view_history),
                view -> openModifyHistory(view));
        historyAction.setTextSize(12.0F);
        titlebar.setActionTextColor(Color.parseColor("#4070F4"));
        titlebar.addRightAction(historyAction);
        // Groups "1", "2" and "5" get their own titles; any other group keeps the title bar's
        // default.
        if ("1".equals(groupId)) {
            titlebar.setTitle(getString(R.string.laz_profile_seller_account));
        } else if ("2".equals(groupId)) {
            titlebar.setTitle(getString(R.string.laz_profile_business_info));
        } else if ("5".equals(groupId)) {
            titlebar.setTitle(getString(R.string.laz_profile_bank_account));
        }
        titlebar.setDividerColor(Color.TRANSPARENT);

        statusView = findViewById(R.id.multiple_status_view);
        statusView.setOnRetryClickListener(this::onRetryClicked);
        contentLayout = findViewById(R.id.llyt_content);
        modifyButton = findViewById(R.id.btn_modify);
        modifyButton.setOnClickListener(this);
        submitButton = findViewById(R.id.btn_sumbit);
        submitButton.setOnClickListener(this);
        toolbarLine = findViewById(R.id.line_toolbar);
        toolbarLayout = findViewById(R.id.llyt_toolbar);

        // Group "1" hides the modify and submit toolbar, so its fields stay read-only on this
        // screen.
        if ("1".equals(groupId)) {
            toolbarLine.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.GONE);
        }
    }

    private void openModifyHistory(final View view) {
        // Passes the current beans, which are still null before the first load succeeds.
        LazProfileModifyHistoryActivity.start(this, uiBeans);
    }

    private void onRetryClicked(View view) {
        loadProfile();
    }

    /**
     * Target of the OTP dialog's callback; the dialog's token goes to submitProfile with the field
     * map built in submitChanges.
     */
    private void submitWithOtp(final org.json.JSONObject param, final String token) {
        submitProfile(token, param);
    }

    /**
     * Starts this screen for one group; onCreate reads the same "groupId" extra.
     */
    public static void launch(final String groupId, final Context context) {
        Intent intent = new Intent(context, LazProfileBizInfoActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    /**
     * Returns false when nothing is loaded. A mandatory field whose props.underVerification is "0"
     * fails if it was cleared, or if it has neither a result nor a stored value. Only the first
     * validate rule is checked: when it is a regex with both expression and error message, a
     * non-empty result must match it entirely, so "\\d+" rejects "12a". The first failure shows a
     * toast with the field label and stops.
     */
    private boolean validateInputs() {
        if (uiBeans == null || uiBeans.isEmpty()) return false;

        for (UIBean uiBean : uiBeans) {
            if ("1".equals(uiBean.isMandatory) && uiBean.props != null
                    && "0".equals(uiBean.props.underVerification)) {
                // By precedence this is (result is "") or (result empty and fieldValue empty), so
                // an untouched field with a stored value passes while a cleared one fails.
                if (uiBean.result != null && uiBean.result.equals("")
                        || TextUtils.isEmpty(uiBean.result) && TextUtils.isEmpty(uiBean.fieldValue)) {
                    ToastUtils2.showShortToast(this, uiBean.fieldLabel + " is empty");
                    return false;
                }
            }

            if (!TextUtils.isEmpty(uiBean.result) && uiBean.validateRuleList != null
                    && !uiBean.validateRuleList.isEmpty()) {
                ValidateRule rule = uiBean.validateRuleList.get(0);
                if ("regex".equals(rule.type)
                        && !TextUtils.isEmpty(rule.expression)
                        && !TextUtils.isEmpty(rule.errorMsg)
                        && !Pattern.matches(rule.expression, uiBean.result)) {
                    ToastUtils2.showShortToast(this, uiBean.fieldLabel + " " + rule.errorMsg);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A field counts as changed only when its result is non-null and differs from fieldValue;
     * result "B" over fieldValue "A" for field "name" becomes {"name":{"value":"B"}}. With no
     * changes a toast says so and nothing is sent.
     */
    private void submitChanges() {
        if (uiBeans == null || uiBeans.isEmpty()) return;

        boolean needOtp = false;
        // Keyed by fieldName, so if two beans share a name the later result wins.
        Map<String, String> changedValues = new HashMap<>();
        for (UIBean uiBean : uiBeans) {
            if (uiBean.result != null && !uiBean.result.equals(uiBean.fieldValue)) {
                changedValues.put(uiBean.fieldName, uiBean.result);
                if (uiBean.props != null && "1".equals(uiBean.props.needOtp)) {
                    needOtp = true;
                }
            }
        }

        if (changedValues.isEmpty()) {
            ToastUtils2.showShortToast(this, getString(R.string.laz_profile_nothing_change));
            return;
        }

        org.json.JSONObject fieldMap = new org.json.JSONObject();
        try {
            for (Map.Entry<String, String> entry : changedValues.entrySet()) {
                org.json.JSONObject params = new org.json.JSONObject();
                params.put("value", entry.getValue());
                fieldMap.put(entry.getKey(), params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog appears only when a changed field needs OTP and OTP types were loaded;
        // otherwise the request goes out with an empty token.
        if (needOtp && otpTypes != null && !otpTypes.isEmpty()) {
            VerifyAccountDialog dialog = new VerifyAccountDialog(this, otpTypes,
                    token -> submitWithOtp(fieldMap, token));
            dialog.show();
        } else {
            submitProfile("", fieldMap);
        }
    }

    /**
     * Tracks the submit, shows the loading overlay and sends the field map as a string. On error
     * it hides loading, toasts the message and tracks a failure with apiName as retCode; on
     * success it reloads, which re-renders the fields read-only.
     */
    private void submitProfile(final String token, final org.json.JSONObject paramJson) {
        TrackUtil.trackEvent(getUTPageName(), getUTPageName() + "_submit");
        showLazLoading();
        ProfileRequests.updateProfile(groupId, token, paramJson.toString(), new AbsMtopListener() {
            @Override
            public void onResponseError(String apiName, String errMsg, org.json.JSONObject errorInfo) {
                hideLazLoading();
                ToastUtils2.showShortToast(LazProfileBizInfoActivity.this, getString(R.string.laz_profile_operation_fail)
                        + " " + errMsg);

                Map<String, String> values = new HashMap<>();
                values.put("retCode", apiName);
                values.put("retMsg", errMsg);
                AnalyticsTracker.trackEventWithParams(getUTPageName(), getUTPageName() + "_submit_fail", values);
            }

            @Override
            public void onResponseSuccess(String apiName, String resultData, org.json.JSONObject successMessage) {
                hideLazLoading();
                ToastUtils2.showShortToast(LazProfileBizInfoActivity.this, getString(R.string.laz_profile_operation_succ));
                loadProfile();
                TrackUtil.trackEvent(getUTPageName(), getUTPageName() + "_submit_succ");
            }
        });
    }

    /**
     * Editable shows submit and hides modify, and read-only does the reverse; each child view
     * implementing IUIView receives the flag and other children are skipped.
     */
    private void setEditable2(boolean isEditable) {
        modifyButton.setVisibility(isEditable ? View.GONE : View.VISIBLE);
        submitButton.setVisibility(isEditable ? View.VISIBLE : View.GONE);

        int count = contentLayout.getChildCount();
        // With no field views only the buttons change.
        if (count == 0) return;

        for (int index = 0; index < count; index++) {
            if (contentLayout.getChildAt(index) instanceof IUIView) {
                ((IUIView) contentLayout.getChildAt(index)).setEditable(isEditable);
            }
        }
    }

    /**
     * Shows the loading state and tracks the render. An error shows the error state, whose retry
     * calls this again; a success stores OTP types, then shows either the empty state or the
     * rendered fields.
     */
    public void loadProfile() {
        statusView.showLoading();
        TrackUtil.trackEvent(getUTPageName(), getUTPageName() + "_render");

        ProfileRequests.queryProfile(this.groupId, new AbsMtopListener() {
            @Override
            public void onResponseError(String s, String s1, org.json.JSONObject jsonObject) {
                statusView.showError();
                Map<String, String> values = new HashMap<>();
                values.put("retCode", s);
                values.put("retMsg", s1);
                AnalyticsTracker.trackEventWithParams(getUTPageName(), getUTPageName() + "_render_fail", values);
            }

            @Override
            public void onResponseSuccess(String s, String s1, org.json.JSONObject jsonObject) {
                org.json.JSONObject contextObj = jsonObject.optJSONObject("context");
                if (contextObj != null) {
                    JSONArray array = contextObj.optJSONArray("otpTypes");
                    if (array != null) {
                        otpTypes = JSON.parseArray(array.toString(), OtpType.class);
                    }
                }

                JSONArray fields = jsonObject.optJSONArray("model");
                // A missing or empty "model" array shows the empty state and leaves the previous
                // uiBeans in place.
                List<UIBean> data = fields == null ? null : JSON.parseArray(fields.toString(), UIBean.class);
                if (data == null || data.isEmpty()) {
                    statusView.showEmpty();
                    TrackUtil.trackEvent(getUTPageName(), getUTPageName() + "_render_empty");
                } else {
                    statusView.showContent();
                    renderFields(data);
                    TrackUtil.trackEvent(getUTPageName(), getUTPageName() + "_render_succ");
                }
            }
        });
    }

    @Override
    public String getUTPageName() {
        // Empty for groups other than "1", "2" and "5"; this value also prefixes every tracked
        // event name here.
        String pageName = "";
        if ("1".equals(groupId)) {
            pageName = "Page_seller_account";
        } else if ("2".equals(groupId)) {
            pageName = "Page_business_info";
        } else if ("5".equals(groupId)) {
            pageName = "Page_bank_account";
        }
        return pageName;
    }

    @Override
    public String getUTSpm() {
        // Same group mapping as the page name, with an empty SPM for other groups.
        String spm = "";
        if ("1".equals(groupId)) {
            spm = SpmConstants.SELLER_ACCOUNT;
        } else if ("2".equals(groupId)) {
            spm = SpmConstants.BUSINESS_INFO;
        } else if ("5".equals(groupId)) {
            spm = SpmConstants.BANK_ACCOUNT;
        }
        return spm;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all request codes.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // photo taken with the camera
            case 1000:
                // The camera path and target field id are read from FileSelectHelper's static
                // fields.
                uploadImage(FileSelectHelper.cameraPhotoPath, FileSelectHelper.currentFieldId);
                break;
            // photo picked from the gallery
            case 1001:
                if (data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra("k_photo_list");
                    if (result != null && !result.isEmpty()) {
                        // Only the first selected photo is uploaded.
                        uploadImage(result.get(0), FileSelectHelper.currentFieldId);
                    }
                }
                break;
            // account verified, continue with changing the phone or e-mail
            case 1002:
                if (data != null) {
                    String token = data.getStringExtra("token");
                    UIBean uiBean = (UIBean) data.getSerializableExtra("params");
                    if (TextUtils.isEmpty(token) || uiBean == null) return;

                    // A field name containing "phone" picks the phone flow; any other name goes to
                    // the e-mail flow.
                    boolean isPhone = uiBean.fieldName.contains("phone");
                    // A newValueNeedOtp of "1" is passed on so the next screen also verifies the
                    // new value.
                    boolean isOtpChecked = "1".equals(uiBean.props.newValueNeedOtp);
                    String type = isPhone ? "modify_contact_phone" : "modify_contact_email";
                    LazProfileModifyPhoneOrEmailActivity.launch(this, isOtpChecked, groupId,
                            uiBean.fieldName, type, token, "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == modifyButton) {
            setEditable2(true);
        } else if (view == submitButton) {
            // Submit does nothing past the toast when validation fails.
            if (validateInputs()) {
                submitChanges();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_biz_info);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        // groupId must be set before initViews and loadProfile, since both read it.
        this.groupId = getIntent().getStringExtra("groupId");
        initViews();
        loadProfile();
        // Registers for local messages, handled in onEvent.
        EventBus2.getInstance().register(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(actionStoreProfileChanged);
        refreshReceiver = new RefreshBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both registrations from onCreate are undone here.
        EventBus2.getInstance().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onEvent(LocalMessage localMessage) {
        int type = localMessage.getType();
        switch (type) {
            // Message type 29 reloads the profile immediately; other types are ignored.
            case 29: {
                loadProfile();
                break;
            }
        }
    }

    @Override
    public String getEventType() {
        return "LazProfileBizInfoActivity";
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // The flag is cleared before reloading so one broadcast yields one reload.
            needRefresh = false;
            loadProfile();
        }
    }

    /**
     * Inner class so it can set needRefresh on the activity; it only marks the flag and the reload
     * waits for onResume. Broadcasts with another action or without a non-empty "key_shop_name"
     * extra are ignored.
     */
    public class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (actionStoreProfileChanged.equals(action)) {
                String key = intent.getStringExtra("key_shop_name");
                if (!TextUtils.isEmpty(key)) {
                    needRefresh = true;
                }
            }
        }
    }
}
