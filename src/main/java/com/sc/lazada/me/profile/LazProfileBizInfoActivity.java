/*
 * Shows one group of the seller's profile as a form built from the server, lets the seller edit
 * it, and sends the changed fields back, with the group picked by the groupId extra ("1", "2" or
 * "5"). initDatas fetches the group, applyFieldRules sets which dependent fields are visible and
 * mandatory, and renderFields builds the field views in read-only mode. The modify button switches
 * to edit mode, and submit runs validateFields then submitChanges, which may ask for an OTP token
 * before submitProfile and then reloads. Image fields upload through onActivityResult and post
 * progress to the field views on EventBus. Local events and a local broadcast also trigger
 * reloads.
 */
package com.sc.lazada.me.profile;

import app.titlebar.TitleBarTextItem;

import image.ImageInfo2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.pool.Coordinator;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.onboarding.api.IOnboardingMtopListener;
import com.global.seller.center.onboarding.api.IOnboardingService;
import com.global.seller.center.onboarding.api.bean.SaveBean;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.me.model.OtpType;
import com.sc.lazada.me.profile.model.ProfileMsgEvent;
import com.sc.lazada.me.profile.model.UploadFileBean;
import com.sc.lazada.me.model.ValidateRule;
import com.sc.lazada.me.widget.IUIView;
import com.sc.lazada.me.model.UIBean;
import com.sc.lazada.me.profile.view.UIHelper;
import com.sc.lazada.me.profile.whatsapp.LazProfileModifyWhatsAppActivity;
import com.sc.lazada.me.profile.widget.VerifyAccountDialog;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import profile.ui.ProfileUtils;
import profile.ui.PhotoCaptureHelper;

import service.ServiceLocator;

import app.event2.LocalEventBus;

import app.locale2.CountryLocale;

import tracking.AnalyticsTracker;

import profile.ui.AccountApi;

import config.NavConfig;

/**
 * 类描述: 账号和业务信息（组件化渲染方式）
 */
public class LazProfileBizInfoActivity extends AbsBaseActivity implements View.OnClickListener, ILocalEventCallback {

    public MultipleStatusView statusView;
    public LinearLayout contentLayout;
    public LinearLayout toolbarLayout;
    public View toolbarLine;
    public Button modifyButton;
    public Button submitButton;
    public TextView agreementView;

    /**
     * 1 - 卖家账号
     * 2 - 业务信息
     * 5 - 结款账户
     */
    public String groupId;

    /**
     * Verification methods read from the render response's context; they are handed to the field
     * views and to the verification dialog on submit.
     */
    public List<OtpType> otpTypes;
    /**
     * The beans of the latest render; the field views are built from these same objects, and
     * validateFields and submitChanges read their result values from them.
     */
    public List<UIBean> uiBeans;

    /**
     * Set by RefreshBroadcastReceiver and cleared in onResume, so a profile change seen while the
     * screen is in the background reloads once, on return, rather than right away.
     */
    public boolean needRefresh = false;
    public RefreshBroadcastReceiver refreshReceiver;

    /**
     * 入口
     */
    public static void newInstance(String groupId, Context context) {
        // Maps groupId to a route; any other groupId, null included, leaves path null and nothing
        // is opened.
        String path = null;
        if ("1".equals(groupId)) {
            path = "/mineProfile/sellerAccount";
        } else if ("2".equals(groupId)) {
            path = "/mineProfile/bizInfo";

            //结款账户
        } else if ("5".equals(groupId)) {
            path = "/mineProfile/bankAccount";
        }

        if (path == null) {
            return;
        }

        // groupId goes along as a route parameter, and onCreate reads it back as the "groupId"
        // intent extra.
        Dragon.navigation(context, NavUri.get()
                .scheme(NavConfig.getScheme())
                .host(NavConfig.getHost())
                .path(path).param("groupId", groupId)).start();
    }

    @Override
    public String getEventType() {
        return "LazProfileBizInfoActivity";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_biz_info);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();

        // Every per-group branch below compares against this value, so an unknown or missing id
        // gives an untitled page with empty tracking names.
        groupId = getIntent().getStringExtra("groupId");

        // Views must exist before initDatas, because it calls statusView.showLoading at once.
        initViews();
        initDatas();
        // Both registrations are undone in onDestroy; without that the bus and the broadcast
        // manager would keep this activity alive after it closes.
        LocalEventBus.getInstance().registerCallback(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_store_profile_changed");
        refreshReceiver = new RefreshBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalEventBus.getInstance().unregisterCallback(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onEvent(LocalMessage localMessage) {
        // Local message type 29 reloads at once, while the broadcast below only flags a reload for
        // the next onResume.
        if (29 == localMessage.getType()) {
            initDatas();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            initDatas();
        }
    }

    @Override
    public String getUTPageName() {
        // Falls back to an empty string for an unknown group; the result is also the prefix of
        // every tracking event here, for example "Page_business_info" gives
        // "Page_business_info_render".
        String utPageName = "";

        // 1 - 卖家账号
        if ("1".equals(groupId)) {
            utPageName = "Page_seller_account";

            // 2 - 业务信息
        } else if ("2".equals(groupId)) {
            utPageName = "Page_business_info";
        } else if ("5".equals(groupId)) {
            utPageName = "Page_bank_account";
        }

        return utPageName;
    }

    @Override
    public String getUTSpm() {
        String utSpm = "";

        // 1 - 卖家账号
        if ("1".equals(groupId)) {
            utSpm = ProfileSpm.sellerAccount;

            // 2 - 业务信息
        } else if ("2".equals(groupId)) {
            utSpm = ProfileSpm.businessInfo;
        } else if ("5".equals(groupId)) {
            utSpm = ProfileSpm.bankAccount;

        }

        return utSpm;
    }

    /**
     * 初始化
     */
    public final void initViews() {
        TitleBar titleBar = findViewById(R.id.title_bar);

        // Right-hand title action that opens the change history for the fields loaded so far.
        TitleBarTextItem item = new TitleBarTextItem(getString(R.string.laz_profile_view_history),
                v -> openHistory(v));
        item.setTextSize(12.0F);
        titleBar.setActionTextColor(getResources().getColor(R.color.color_primary));
        titleBar.addRightAction(item);

        // 卖家账号
        if ("1".equals(groupId)) {
            titleBar.setTitle(getString(R.string.laz_profile_seller_account));

            // 业务信息
        } else if ("2".equals(groupId)) {
            titleBar.setTitle(getString(R.string.laz_profile_business_info));

            // 结款账户
        } else if ("5".equals(groupId)) {
            titleBar.setTitle(getString(R.string.laz_profile_bank_account));
        }

        // 去除标题栏分割线
        titleBar.setDividerColor(0);

        statusView = findViewById(R.id.multiple_status_view);
        // The retry action on the error state just repeats the whole load.
        statusView.setOnRetryClickListener(v -> retryLoad(v));
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        contentLayout = findViewById(R.id.llyt_content);

        modifyButton = findViewById(R.id.btn_modify);
        modifyButton.setOnClickListener(this);

        submitButton = findViewById(R.id.btn_sumbit);
        submitButton.setOnClickListener(this);

        toolbarLine = findViewById(R.id.line_toolbar);
        toolbarLayout = findViewById(R.id.llyt_toolbar);

        // 卖家账号不显示底部操作栏
        if ("1".equals(groupId)) {
            toolbarLine.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据，获取字段内容后进行渲染
     */
    public void initDatas() {
        // Called on create, on retry, after a successful submit, on local event 29 and on resume
        // when flagged; each call re-renders the whole form.
        statusView.showLoading();
        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_render");

        AccountApi.renderProfileGroup(groupId, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject data) {
                // 解析验证类型列表
                org.json.JSONObject context = data.optJSONObject("context");
                // otpTypes is replaced only when the response carries the array, so a response
                // without it keeps the list from an earlier load.
                if (context != null) {
                    JSONArray otpTypes = context.optJSONArray("otpTypes");
                    if (otpTypes != null) {
                        LazProfileBizInfoActivity.this.otpTypes = JSON.parseArray(otpTypes.toString(), OtpType.class);
                    }
                }

                // 解析数据
                JSONArray model = data.optJSONArray("model");
                // A missing model array gives null, which the empty check below treats the same as
                // an empty list.
                List<UIBean> uiBean = model == null ? null : JSON.parseArray(model.toString(), UIBean.class);

                // ------- 处理字段显示规则 -------
                applyFieldRules(uiBean);

                if (uiBean == null || uiBean.isEmpty()) {
                    statusView.showEmpty();
                    AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_render_empty");
                    return;
                }

                statusView.showContent();

                // 动态渲染表单
                renderFields(uiBean);

                AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_render_succ");
            }

            @Override
            public void onResponseError(String retCode, String retMsg, org.json.JSONObject data) {
                // The error state shows the retry action set in initViews; the old form stays in
                // contentLayout under it.
                statusView.showError();

                Map<String, String> params = new HashMap<>();
                params.put("retCode", retCode);
                params.put("retMsg", retMsg);
                AnalyticsTracker.sendEventWithProperties(getUTPageName(),
                        getUTPageName() + "_render_fail", params);
            }
        });
    }

    /**
     * 字段显示规则
     */
    public final void applyFieldRules(List<UIBean> uiBean) {
        // Mutates the beans in place: isVisible and isMandatory ("1"/"0") of dependent fields
        // follow the value of their controlling flag field.
        if (uiBean == null || uiBean.isEmpty()) {
            return;
        }
        // The beans are visited in list order, so when one rule reads a flag's isVisible that an
        // earlier rule set, the result depends on whether that flag came first in the list.
        for (UIBean uiData : uiBean) {
            // whatsapp号可编辑，且需要通过OTP验证才能编辑成功
            if ("whatsapp_phone".equals(uiData.fieldName) || "individual_whatsapp_phone".equals(uiData.fieldName) || "814".equals(uiData.fieldId)) {
                uiData.isEditableBySeller = "1";
                // Without props the field is still made editable by the seller, but the OTP,
                // phone-type and calling-code settings are skipped.
                if (uiData.props != null) {
                    uiData.props.needOtp = "1";
                    uiData.props.valueType = "phone";

                    // 电话区号替换国家码
                    uiData.props.nationCode = ProfileUtils.getCountryCallingCode(CountryLocale.getCountryCode()).substring(1);
                }
            }

            // 是否是代理免税机构
            if ("individual_tax_exemption_group_flag".equals(uiData.fieldName)
                    || "tax_exemption_group_flag".equals(uiData.fieldName)) {
                // 代理免税机构：个人证明、企业证明
                String fieldNameA = "individual_tax_exemption_group_flag".equals(uiData.fieldName) ?
                        "individual_tax_exemption_proof" : "tax_exemption_proof";

                // 预计年销售额是否超标：个人、企业
                String fieldNameE = "individual_tax_exemption_group_flag".equals(uiData.fieldName) ?
                        "individual_estimate_annual_sales_exceed_flag" : "estimate_annual_sales_exceed_flag";
                // For a tax exemption flag, the proof field and the annual-sales flag are mutually
                // exclusive: value "1" shows the proof, "0" shows the sales flag, and any other
                // value, such as empty, hides both.
                for (UIBean uiData2 : uiBean) {
                    // 代理免税机构：个人证明、企业证明
                    if (fieldNameA.equals(uiData2.fieldName)) {
                        // Each dependent field is mandatory exactly when it is shown, so hidden
                        // fields are never checked as required.
                        uiData2.isVisible = "1".equals(uiData.fieldValue) ? true : false;
                        uiData2.isMandatory = uiData2.isVisible ? "1" : "0";
                    }

                    // 预计年销售额是否超标：个人、企业
                    if (fieldNameE.equals(uiData2.fieldName)) {
                        uiData2.isVisible = "0".equals(uiData.fieldValue) ? true : false;
                        uiData2.isMandatory = uiData2.isVisible ? "1" : "0";
                    }
                }
            }

            // 预计年销售额是否超标
            if ("individual_estimate_annual_sales_exceed_flag".equals(uiData.fieldName)
                    || "estimate_annual_sales_exceed_flag".equals(uiData.fieldName)) {
                // 预计年销售额证明：个人证明、企业证明
                String fieldName = "individual_estimate_annual_sales_exceed_flag".equals(uiData.fieldName) ?
                        "individual_estimate_annual_sales_proof" : "estimate_annual_sales_proof";

                // The proof depends on both the sales flag's value and its visibility, so hiding
                // the flag through the exemption rule also hides its proof.
                for (UIBean uiData2 : uiBean) {
                    if (fieldName.equals(uiData2.fieldName)) {
                        // && binds tighter than ?:, so this is true only when the flag is visible
                        // and its value is "1".
                        uiData2.isVisible = uiData.isVisible
                                && "1".equals(uiData.fieldValue) ? true : false;
                        uiData2.isMandatory = uiData2.isVisible ? "1" : "0";
                    }
                }
            }

            // 是否注册销售及服务税
            if ("individual_sst_registered_flag".equals(uiData.fieldName)
                    || "sst_registered_flag".equals(uiData.fieldName)) {
                // 销售及服务税号：个人/企业
                for (UIBean uiData2 : uiBean) {
                    // Both the individual and the company names are matched, so either flag
                    // updates all four number and document fields that are present.
                    if ("individual_sst_registration_number".equals(uiData2.fieldName)
                            || "sst_registration_number".equals(uiData2.fieldName)
                            || "individual_sst_registration_document".equals(uiData2.fieldName)
                            || "sst_registration_document".equals(uiData2.fieldName)) {
                        uiData2.isVisible = "1".equals(uiData.fieldValue) ? true : false;
                        uiData2.isMandatory = uiData2.isVisible ? "1" : "0";
                    }
                }
            }

            // 是否注册旅游服务税
            if ("individual_ttx_registered_flag".equals(uiData.fieldName)
                    || "ttx_registered_flag".equals(uiData.fieldName)) {
                // 旅游服务税号：个人/企业
                for (UIBean uiData2 : uiBean) {
                    // Same pattern as the sales and service tax rule: value "1" shows and requires
                    // all four fields, any other value hides them and makes them optional.
                    if ("individual_ttx_registration_number".equals(uiData2.fieldName)
                            || "ttx_registration_number".equals(uiData2.fieldName)
                            || "individual_ttx_registration_document".equals(uiData2.fieldName)
                            || "ttx_registration_document".equals(uiData2.fieldName)) {
                        uiData2.isVisible = "1".equals(uiData.fieldValue) ? true : false;
                        uiData2.isMandatory = uiData2.isVisible ? "1" : "0";
                    }
                }
            }

            // 纳税人识别号是否存在
            if ("individual_tin_identification_flag".equals(uiData.fieldName)
                    || "tin_identification_flag".equals(uiData.fieldName)) {
                // An identification flag of "1" shows and requires the identification number and
                // tax document fields; otherwise they are hidden and optional.
                for (UIBean uiData2 : uiBean) {
                    // 卖家纳税人识别号：个人/企业
                    // 卖家税务文件：个人/企业
                    if ("individual_tin_identification_number".equals(uiData2.fieldName)
                            || "tin_identification_number".equals(uiData2.fieldName)
                            || "individual_document_tax_info".equals(uiData2.fieldName)
                            || "document_tax_info".equals(uiData2.fieldName)) {
                        uiData2.isVisible = "1".equals(uiData.fieldValue) ? true : false;
                        uiData2.isMandatory = uiData2.isVisible ? "1" : "0";
                    }
                }
            }

        }
    }

    /**
     * 渲染表单
     */
    public final void renderFields(List<UIBean> uiBeans) {
        // Kept so validation, submit and the history page work on the same objects the field views
        // edit.
        this.uiBeans = uiBeans;

        // Clears the previous render so a reload does not append a second copy of the form.
        contentLayout.removeAllViews();
        UIHelper.addUIViews(this, uiBeans, otpTypes, contentLayout);
        // Every render starts in read-only mode, including the reload after a successful submit.
        setEditable2(false);
    }

    /**
     * 编辑模式
     */
    public final void setEditable2(boolean isEdit) {
        // The two buttons swap: modify shows in read-only mode and submit in edit mode.
        modifyButton.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        submitButton.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        int count = contentLayout.getChildCount();
        // With no field views there is nothing to toggle, and the agreement text below is also
        // left untouched.
        if (count == 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            // Only children implementing IUIView are switched; any other view stays as it is.
            if (contentLayout.getChildAt(i) instanceof IUIView) {
                ((IUIView) contentLayout.getChildAt(i)).setEditable(isEdit);
            }
        }

        // The agreement text appears only for country code "ph", and only while editing.
        if ("ph".equals(CountryLocale.getCountryCode())) {
            agreementView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            // Parsed from HTML so its links come in as URLSpans, which are swapped below for spans
            // that open through the app's navigator.
            agreementView.setText(Html.fromHtml(getResources().getString(R.string.laz_me_bank_submit_agreement)));
            agreementView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = agreementView.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) agreementView.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                // The copy keeps the text, and clearSpans removes the original URLSpans from it,
                // so only the new clickable spans remain.
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans(); // should clear old spans
                for (final URLSpan url : urls) {
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            ServiceLocator.getInstance().getService(INavigatorService.class)
                                    .navigate(widget.getContext(), url.getURL());
                        }

                        /**
                         * 可以自定义一些效果 如 下划线 颜色 等等
                         */
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(Color.parseColor("#3F70F4"));
                            ds.setUnderlineText(false);
                        }
                    };
                    // Each new span covers the exact range of the link it replaces.
                    style.setSpan(clickableSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                agreementView.setText(style);
            }

        }
    }

    @Override
    public void onClick(View view) {
        if (modifyButton == view) {
            setEditable2(true);

        } else if (submitButton == view) {
            // submitChanges runs only when every check passes; the first failing field shows a
            // toast and stops the submit.
            if (validateFields()) {
                submitChanges();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            //拍照
            case 1000:
                // The captured image's path is read from PhotoCaptureHelper's static field;
                // tempPath becomes the upload event's fieldId.
                uploadImageAsync(PhotoCaptureHelper.capturedImagePath, PhotoCaptureHelper.tempPath);
                break;

            //本地图片
            case 1001:
                if (data != null) {
                    ArrayList<String> imagePathList = data.getStringArrayListExtra("k_photo_list");
                    if (imagePathList != null && !imagePathList.isEmpty()) {
                        // Only the first selected image is uploaded; an empty or missing list does
                        // nothing.
                        uploadImageAsync(imagePathList.get(0), PhotoCaptureHelper.tempPath);
                    }
                }
                break;

            // 通过验证的token
            case 1002:
                if (data != null) {
                    String token = data.getStringExtra("token");
                    UIBean uiData = (UIBean) data.getSerializableExtra("params");

                    // Both a non-empty token and the field bean are needed before the modify
                    // screen opens.
                    if (!TextUtils.isEmpty(token) && uiData != null) {
                        // The change type comes from the field name: any name containing "phone"
                        // is a phone change, every other field an email change.
                        boolean isPhone = uiData.fieldName.contains("phone");
                        boolean needOtp = false;
                        if ("1".equals(uiData.props.newValueNeedOtp)) {
                            needOtp = true;
                        }

                        String type = "";
                        if (isPhone) {
                            type = "modify_contact_phone";
                        } else {
                            type = "modify_contact_email";
                        }

                        LazProfileModifyPhoneOrEmailActivity.newInstance(this, needOtp,
                                groupId, uiData.fieldName, type, token);
                    }
                }
                break;

            // whatsapp修改
            case 1003:
                if (data != null) {
                    UIBean uiData = (UIBean) data.getSerializableExtra("params");

                    if (uiData != null) {
                        // Opens the dedicated edit screen for this field id; the change is not
                        // collected into submitChanges.
                        LazProfileModifyWhatsAppActivity.newInstance(this, groupId, uiData.fieldId);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 本地上传图片，包括压缩、上传
     */
    private void uploadImage(String imagePath, String tmpPath) {
        // 1-先压缩
        JSONObject compressInfo = new JSONObject();
        // Compression request passes a 2000 by 2000 size limit and quality 80; the compressed
        // file's path is the one shown and uploaded.
        compressInfo.put("imagePath", imagePath);
        compressInfo.put("width", 2000);
        compressInfo.put("height", 2000);
        compressInfo.put("quality", 80);

        final ImageInfo2 imageInfo = ServiceLocator.getInstance().getService(IImageService.class).compress(compressInfo);
        final UploadFileBean uploadBean = new UploadFileBean();
        // Upload status goes 1 while uploading, then 2 on success or 3 on failure; each change is
        // posted so the field view can update.
        uploadBean.status = 1;
        uploadBean.localPath = imageInfo.path;

        // 2-通知字段更新UI
        ProfileMsgEvent event = new ProfileMsgEvent(1);
        // fieldId carries tmpPath, the key a subscriber can use to match the event to the field
        // that started the upload.
        event.fieldId = tmpPath;
        event.uploadFileBean = uploadBean;
        EventBus.getDefault().post(event);

        // 3-上传文件
        ServiceLocator.getInstance().getService(IOnboardingService.class).uploadImg(this,
                imageInfo.path, new IOnboardingMtopListener() {
                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject data) {
                        org.json.JSONObject saveData = data.optJSONObject("data");
                        SaveBean saveBean = saveData == null ? null : JSON.parseObject(saveData.toString(), SaveBean.class);

                        // When the response has no data object, no event is posted and the bean
                        // stays at status 1.
                        if (saveBean != null) {
                            // 4-更新上传信息
                            uploadBean.status = 2;
                            uploadBean.downloadURL = saveBean.downloadUrl;
                            uploadBean.name = saveBean.imgName;
                            // The server's file URL is stored as uploadId, while downloadUrl and
                            // imgName fill the display fields.
                            uploadBean.uploadId = saveBean.fileUrl;

                            // 5-通知字段操作更新UI
                            ProfileMsgEvent event = new ProfileMsgEvent(1);
                            event.fieldId = tmpPath;
                            event.uploadFileBean = uploadBean;
                            EventBus.getDefault().post(event);

                            ToastUtils2.showLongPostToastText(LazProfileBizInfoActivity.this,
                                    getString(R.string.laz_profile_upload_succ));
                        }
                    }

                    @Override
                    public void onResponseError(String errorCode, String errorMessage, org.json.JSONObject data) {
                        // 4-更新上传信息
                        uploadBean.status = 3;

                        // 5-通知字段操作更新UI
                        ProfileMsgEvent event = new ProfileMsgEvent(1);
                        event.fieldId = tmpPath;
                        event.uploadFileBean = uploadBean;
                        EventBus.getDefault().post(event);

                        ToastUtils2.showLongPostToastText(LazProfileBizInfoActivity.this, errorMessage);
                    }
                });
    }

    public final void uploadImageAsync(final String imagePath, final String tmpPath) {
        // Compression and upload are handed to Coordinator.executeParallel, so onActivityResult
        // returns without waiting for them.
        Coordinator.executeParallel(() -> uploadImage(imagePath, tmpPath));
    }

    /**
     * 修改记录
     */
    private void openHistory(View view) {
        // Passes the current beans, which stay null until the first successful render.
        LazProfileModifyHistoryActivity.newInstance(LazProfileBizInfoActivity.this, uiBeans);
    }

    /**
     * 重试
     */
    private void retryLoad(View view) {
        initDatas();
    }

    /**
     * 校验表单
     */
    public final boolean validateFields() {
        // With nothing rendered, validation fails without a message, so submit does nothing.
        if (uiBeans == null || uiBeans.isEmpty()) {
            return false;
        }

        for (UIBean uiData : uiBeans) {
            // 校验是否为空
            if ("1".equals(uiData.isMandatory)) {
                // The empty check applies only to mandatory fields whose props mark
                // underVerification "0"; fields without props skip it.
                if (uiData.props != null && "0".equals(uiData.props.underVerification)) {
                    if (uiData.result != null && uiData.result.equals("")
                            || TextUtils.isEmpty(uiData.result) && TextUtils.isEmpty(uiData.fieldValue)) {
                        ToastUtils2.showLongPostToastText(LazProfileBizInfoActivity.this,
                                uiData.fieldLabel + " is empty");
                        return false;

                    }
                }
            }

            // 校验是否符合正则表达式
            if (TextUtils.isEmpty(uiData.result)
                    || uiData.validateRuleList == null || uiData.validateRuleList.isEmpty()) {
                continue;
            }

            if (!uiData.isVisible) {
                continue;
            }

            // Only the first rule is used, and only when it is a regex with both an expression and
            // a message.
            ValidateRule validateRule = uiData.validateRuleList.get(0);
            if ("regex".equals(validateRule.type)
                    && !TextUtils.isEmpty(validateRule.expression)
                    && !TextUtils.isEmpty(validateRule.errorMsg)) {
                // Pattern.matches must match the whole value, not just part of it; for example
                // expression "\d{4}" accepts "1234" but rejects "12345".
                if (!Pattern.matches(validateRule.expression, uiData.result)) {
                    ToastUtils2.showLongPostToastText(LazProfileBizInfoActivity.this,
                            uiData.fieldLabel + " " + validateRule.errorMsg);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 提交修改
     */
    public final void submitChanges() {
        if (uiBeans == null || uiBeans.isEmpty()) {
            return;
        }

        // 是否需要OTP
        boolean needOtpFlag = false;

        Map<String, String> dataMap = new HashMap<>();
        for (UIBean uiData : uiBeans) {
            // 当前值和原始值不一致，且对应的是可见字段，则为修改
            if (uiData.result != null && !uiData.result.equals(uiData.fieldValue) && uiData.isVisible) {
                dataMap.put(uiData.fieldName, uiData.result);

                // One changed field that needs OTP is enough to route the whole submit through
                // verification.
                if (uiData.props != null && "1".equals(uiData.props.needOtp)) {
                    needOtpFlag = true;
                }
            }
        }

        // 没有字段被修改
        if (dataMap.isEmpty()) {
            ToastUtils2.showShortPostToastText(LazProfileBizInfoActivity.this,
                    getString(R.string.laz_profile_nothing_change));
            return;
        }

        // Each changed field becomes an object with a "value" key; for example result "abc" for
        // field "shop_name" gives {"shop_name":{"value":"abc"}}.
        org.json.JSONObject compressInfo = new org.json.JSONObject();
        try {
            Iterator<Map.Entry<String, String>> it = dataMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> item = it.next();
                org.json.JSONObject valueObj = new org.json.JSONObject();
                valueObj.put("value", item.getValue());
                compressInfo.put(item.getKey(), valueObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 需要OTP验证，先弹出验证框，再提交
        if (needOtpFlag && otpTypes != null && !otpTypes.isEmpty()) {
            // The lambda keeps the built JSON and submits it with whatever token the dialog passes
            // back.
            VerifyAccountDialog dialog = new VerifyAccountDialog(this, otpTypes, (token) -> {
                submitWithOtp(compressInfo, token);
            });
            dialog.show();

        } else {
            submitProfile("", compressInfo);
        }
    }

    /**
     * 用OTP验证token去提交修改
     */
    private void submitWithOtp(org.json.JSONObject compressInfo, String token) {
        submitProfile(token, compressInfo);
    }

    /**
     * 业务信息操作接口
     */
    public final void submitProfile(String token, org.json.JSONObject dataJson) {
        // The loading overlay is hidden in both callbacks, so it stays up until the server
        // replies.
        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_submit");
        showLazLoading();

        AccountApi.updateProfileGroup(groupId, token, dataJson.toString(), new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject data) {
                hideLazLoading();
                ToastUtils2.showLongPostToastText(LazProfileBizInfoActivity.this,
                        getString(R.string.laz_profile_operation_succ));
                // A successful save reloads from the server, which re-renders the form and returns
                // it to read-only mode.
                initDatas();

                AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_submit_succ");
            }

            @Override
            public void onResponseError(String retCode, String retMsg, org.json.JSONObject data) {
                hideLazLoading();

                // On failure the form stays in edit mode with the seller's entries, and the server
                // message is appended to the toast.
                ToastUtils2.showLongPostToastText(LazProfileBizInfoActivity.this,
                        getString(R.string.laz_profile_operation_fail) + " " + retMsg);

                Map<String, String> params = new HashMap<>();
                params.put("retCode", retCode);
                params.put("retMsg", retMsg);
                AnalyticsTracker.sendEventWithProperties(getUTPageName(),
                        getUTPageName() + "_submit_fail", params);
            }
        });
    }

    /**
     * 广播接收者
     */
    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the store-profile-changed action with a non-empty "key_shop_name" extra marks
            // the page for a reload.
            if ("action_store_profile_changed".equals(intent.getAction()) && !TextUtils
                    .isEmpty(intent.getStringExtra("key_shop_name"))) {
                needRefresh = true;
            }
        }
    }


}
