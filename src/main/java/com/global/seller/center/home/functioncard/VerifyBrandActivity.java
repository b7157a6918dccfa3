/*
 * Screen for verifying a seller's brand. It loads a form from a server request and builds three
 * groups of form entities: brand details, a business registration document and an authorization
 * letter. UIManager renders each group into its own layout, and allEntities collects every entity
 * so validation can walk them in one pass. Images the user picks or shoots come back through
 * onActivityResult, are compressed and uploaded on a background task, and reach the matching field
 * as UploadEvent posts on EventBus. The submit button validates allEntities, then sends the
 * entered results as one JSON map. Because the entity lists only exist after the form loads,
 * submit cannot run before the form request succeeds.
 */
package com.global.seller.center.home.functioncard;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.kit.pool.Coordinator;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.onboarding.api.bean.SsuImageBean;
import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.global.seller.center.onboarding.views.UIInterface;
import com.global.seller.center.onboarding.views.UIManager;

import app.resources.ResourceIds;
import app.seller.common.base.image.compress.CompressedImage;
import config.NavConfig;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import app.config2.AppConfigManager;
import com.global.seller.center.middleware.core.event.EventBus2;
import com.global.seller.center.middleware.track.TrackUtil;
import app.seller.common.base.onboarding.AppResources;
import app.seller.common.base.onboarding.ImagePickerConstants;
import app.seller.common.base.onboarding.event.UploadEvent;
import app.seller.common.base.onboarding.util.ExampleImages;
import app.seller.common.base.onboarding.util.ImageUploader;
import app.seller.common.base.onboarding.util.RegexRules;
import app.toast.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class VerifyBrandActivity extends AbsBaseActivity {

    private ViewGroup rootLayout;

    private View submitButton;

    private LinearLayout informationLayout;

    private LinearLayout logoLayout;

    private LinearLayout documentLayout;

    private LinearLayout authenticityLayout;

    private LinearLayout businessLayout;

    /**
     * Set from sellerChoiceType in initData before any field is built; prefilled company fields
     * are disabled only when it is true.
     */
    private boolean isCorporate;

    public List<UIEntity> businessEntities;

    public List<UIEntity> brandEntities;

    public List<UIEntity> documentEntities;

    /**
     * Stays null until initData succeeds with a requiredFieldsMap; validateInputs returns false
     * while it is null or empty, so the submit button does nothing until then.
     */
    private List<UIEntity> allEntities;

    private static final String dgSubmitApi = "mtop.daraz.merchant.onboard.mission.apply.dg.submit";

    /**
     * When false, all form fields are locked
     */
    private boolean editable = true;

    /**
     * Request code matched in onActivityResult for gallery picks.
     */
    private static final int REQ_IMAGE_PICKER = 1001;

    /**
     * Request code matched in onActivityResult for camera shots; the photo path is read from
     * ImagePickerConstants.cameraPhotoPath.
     */
    private static final int REQ_IMAGE_CAMERA = 1000;

    /**
     * Compresses, then uploads, one image on the Coordinator pool. It posts the field's state in
     * two steps keyed by id: an "init" bean before the upload starts, then either the server's
     * image info or a "fail" bean. If a successful response has no data or imageInfos, only the
     * loading view is hidden and no second event is posted.
     */
    private void uploadImage(final String filePath, final int id) {
        showLazLoading();
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
                // Compression request: image path, a 2000 by 2000 size bound and quality 80.
                param.put("imagePath", filePath);
                param.put("width", 2000);
                param.put("height", 2000);
                param.put("quality", 80);
                // 图片压缩
                CompressedImage compressedImage = d.c.a.a.d.a.i().o(IImageService.class).compress(param);
                final SsuImageBean uploadBean = new SsuImageBean();
                // Posted before the upload begins so the field can show a pending state while the
                // request is in flight.
                uploadBean.status = "init";
                // 通知去更新那个页面
                UploadEvent initEvent = new UploadEvent(4, id);
                initEvent.imageBean = uploadBean;
                EventBus.getDefault().post(initEvent);
                // 上传
                long start = SystemClock.elapsedRealtime();

                ImageUploader.upload(VerifyBrandActivity.this, compressedImage.filePath, new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String retCode, String retMessage, JSONObject data) {
                        hideLazLoading();
                        // The response must hold data.imageInfos; that object is parsed into an
                        // SsuImageBean with fastjson.
                        if (!data.isNull("data") && !data.optJSONObject("data").isNull("imageInfos")) {
                            final String imageStr = data.optJSONObject("data").optJSONObject("imageInfos").toString();
                            SsuImageBean imageInfo = com.alibaba.fastjson.JSON.parseObject(imageStr, SsuImageBean.class);
                            if (imageInfo != null) {
                                // The server values are copied into uploadBean, but the event
                                // below carries the parsed imageInfo itself.
                                uploadBean.status = imageInfo.status;
                                uploadBean.downloadURL = imageInfo.downloadURL;
                                uploadBean.name = imageInfo.name;
                                uploadBean.imgURL = imageInfo.imgURL;
                                // 通知去更新那个页面
                                UploadEvent event = new UploadEvent(4, id);
                                event.imageBean = imageInfo;
                                EventBus.getDefault().post(event);
                                ToastUtils2.showShortToast(VerifyBrandActivity.this, getString(AppResources.StringRes2.global_onboarding_upload_succ));
                                AppMonitor.Alarm.commitSuccess("Page_verifyBrand", "uploadImage");
                            } else {
                                AppMonitor.Alarm.commitFail("Page_verifyBrand", "uploadImage", retCode, retMessage);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(String retCode, String retMessage, JSONObject data) {
                        hideLazLoading();
                        // The same bean posted as "init" is reused and marked "fail", so the field
                        // receives one consistent object for this upload.
                        uploadBean.status = "fail";
                        // 通知去更新那个页面
                        UploadEvent event = new UploadEvent(4, id);
                        event.imageBean = uploadBean;
                        EventBus.getDefault().post(event);
                        ToastUtils2.showShortToast(VerifyBrandActivity.this, retMessage);
                        AppMonitor.Alarm.commitFail("Page_verifyBrand", "uploadImage", retCode, retMessage);
                    }
                });
            }
        });
    }

    /**
     * Loads the saved form. On success it resets allEntities and builds the brand, business and
     * authorization groups in that order, which is also the order validateInputs checks them in.
     * After that it shows any rejection reasons.
     */
    private void initData() {
        showLazLoading();
        NetUtil.request("mtop.daraz.merchant.onboard.mission.apply.dmall.form", new HashMap<String, String>(), new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMessage, JSONObject data) {
                hideLazLoading();
                // Without a requiredFieldsMap nothing is built and allEntities keeps its old
                // value, null on first load.
                if (data == null || data.isNull("data") || data.optJSONObject("data").isNull("requiredFieldsMap")) {
                    return;
                }
                JSONArray buyRelation = data.optJSONObject("data").optJSONArray("brandRelation");
                JSONObject requiredMap = data.optJSONObject("data").optJSONObject("requiredFieldsMap");
                JSONObject swallowMap = data.optJSONObject("data").optJSONObject("swallowFieldsMap");
                String sellerChoiceType = data.optJSONObject("data").optString("sellerChoiceType");
                // Must be set before the create methods run, because they read it to decide which
                // prefilled fields are disabled.
                isCorporate = TextUtils.equals(sellerChoiceType, "CORPORATE");
                allEntities = new ArrayList<>();
                createBrandFields(buyRelation, requiredMap, swallowMap);
                // The business document is looked up in requiredFieldsMap, passed here as
                // createBusinessDocument's swallowData parameter.
                createBusinessDocument(requiredMap);
                createAuthorizationLetter(requiredMap);
                AppMonitor.Alarm.commitSuccess("Page_verifyBrand", "getBrandInfo");
                // The form is already built at this point, so the rejection dialog appears over
                // the filled form.
                if (data.optJSONObject("data").isNull("rejectedReasons")) {
                    return;
                }
                JSONObject rejectedReasons = data.optJSONObject("data").optJSONObject("rejectedReasons");
                showRejectReasons(rejectedReasons);
            }

            @Override
            public void onResponseError(String retCode, String retMessage, JSONObject data) {
                hideLazLoading();
                ToastUtils2.showLongToast(VerifyBrandActivity.this, retMessage);
                AppMonitor.Alarm.commitFail("Page_verifyBrand", "getBrandInfo", retCode, retMessage);
            }
        });
    }

    /**
     * Must run before initData, because the create methods render into the layouts found here.
     */
    private void initView() {
        informationLayout = (LinearLayout) findViewById(ResourceIds.IdRes2.verify_brand_information_layout);
        logoLayout = (LinearLayout) findViewById(ResourceIds.IdRes2.verify_brand_logo_layout);
        documentLayout = (LinearLayout) findViewById(ResourceIds.IdRes2.verify_brand_document_layout);
        authenticityLayout = (LinearLayout) findViewById(ResourceIds.IdRes2.verify_brand_authenticity_layout);
        businessLayout = (LinearLayout) findViewById(ResourceIds.IdRes2.verify_brand_business_layout);
        submitButton = findViewById(ResourceIds.IdRes2.dm_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackUtil.trackEvent("Page_verifyBrand", "clickSubmit");
                // Submission only happens when every entity passes validateInputs; otherwise that
                // method has already shown a toast.
                if (validateInputs()) {
                    submit();
                }
            }
        });
    }

    /**
     * Builds the single required authorization-letter document field and renders it into
     * authenticityLayout. When requiredMap holds a stored letter, showValue becomes the preview
     * URL: the environment's image domain D followed by downloadURL, so "p/1.jpg" gives D +
     * "p/1.jpg". The field's value becomes imgURL.
     */
    private void createAuthorizationLetter(JSONObject requiredMap) {
        UIEntity authorizationLetter;
        authorizationLetter = new UIEntity();
        authorizationLetter.uiType = "BizDocument";
        authorizationLetter.exampleList = new ArrayList<>();
        authorizationLetter.exampleList.add(ExampleImages.getAuthorizationExample());
        authorizationLetter.name = "authorizationLetter";
        authorizationLetter.content = getString(ResourceIds.StringRes2.ssu_proof_of_auth);
        authorizationLetter.groupId = 20221112;
        if (requiredMap != null && !requiredMap.isNull("authorizationLetter")) {
            JSONObject document = requiredMap.optJSONObject("authorizationLetter");
            if (document != null) {
                authorizationLetter.showValue = AppConfigManager.getInstance().getDomainConfig().getPreImgDomain(EnvConfig.getEnv()) + document.optString("downloadURL");
                authorizationLetter.value = document.optString("imgURL");
            }
        }

        authorizationLetter.require = true;
        // The list is recreated each call, so a repeated load replaces rather than appends;
        // allEntities was reset by the caller.
        documentEntities = new ArrayList<>();
        documentEntities.add(authorizationLetter);
        UIManager.buildViews(this, documentEntities, authenticityLayout);
        allEntities.addAll(documentEntities);

    }

    /**
     * Builds the required business registration document field into businessLayout. It prefills
     * the preview URL and the imgURL value the same way as the authorization letter. The field is
     * locked only when a stored document exists and the seller is corporate.
     */
    private void createBusinessDocument(JSONObject swallowData) {
        UIEntity documentBusiness = new UIEntity();
        documentBusiness.uiType = "BizDocument";
        documentBusiness.exampleList = new ArrayList<>();
        documentBusiness.exampleList.add(ExampleImages.getBusinessDocumentExample());
        documentBusiness.require = true;
        documentBusiness.name = "document_business_info";
        if (swallowData != null && !swallowData.isNull("document_business_info")) {
            JSONObject document = swallowData.optJSONObject("document_business_info");
            if (document != null) {
                documentBusiness.showValue = AppConfigManager.getInstance().getDomainConfig().getPreImgDomain(EnvConfig.getEnv()) + document.optString("downloadURL");
                documentBusiness.value = document.optString("imgURL");
                documentBusiness.disabled = isCorporate;
            }
        }
        documentBusiness.groupId = 20221113;
        documentBusiness.content = getString(ResourceIds.StringRes2.ssu_idbank_business_regis_document);
        businessEntities = new ArrayList<>();
        businessEntities.add(documentBusiness);
        UIManager.buildViews(this, businessEntities, businessLayout);
        allEntities.addAll(businessEntities);
    }

    /**
     * Builds the seven brand fields in a fixed order and renders them into informationLayout. The
     * order matters: submit relies on the start date entity coming before the end date entity.
     * Values come from requiredMap through optString, which yields the text "null" for JSON nulls,
     * so each prefill also rejects that string.
     */
    private void createBrandFields(JSONArray buyRelation, JSONObject requiredMap, JSONObject swallowMap) {
        // 商标注册号
        String trademarkNumber = requiredMap.optString("trademarkNumber");
        // 与品牌的关系
        String relationshipWithBrand = requiredMap.optString("relationshipWithBrand");
        // 授权有效期
        String authorizationValidity = requiredMap.optString("authorizationValidity");
        // 公司名字
        String name = requiredMap.optString("name_company");
        // 业务注册号码
        String businessRegNum = requiredMap.optString("business_reg_number");
        // brand
        UIEntity brand = new UIEntity();
        brand.content = getString(ResourceIds.StringRes2.ssu_brand_name);
        brand.uiType = "Text";
        brand.require = true;
        brand.name = "brandName";
        // The brand field opens the brand chooser path instead of accepting typed input; its
        // aliasName makes submit send it as a label/value object.
        brand.clickJump = "/ssu/choose_brand";
        brand.aliasName = "dm_choose_brand_name";
        if (!requiredMap.isNull("brandName") && requiredMap.optJSONObject("brandName") != null) {
            JSONObject document = requiredMap.optJSONObject("brandName");
            brand.value = document.optString("value");
            brand.showValue = document.optString("label");
        }
        // 与品牌的关系
        UIEntity brandIdentity = new UIEntity();
        brandIdentity.content = getString(ResourceIds.StringRes2.ssu_relation_ship_with_brand);
        brandIdentity.uiType = "List";
        brandIdentity.require = true;
        brandIdentity.name = "relationshipWithBrand";
        // Only a saved relationship that matches one of the brandRelation values is preselected;
        // the first match wins and supplies both value and label.
        if (!TextUtils.isEmpty(relationshipWithBrand) && !relationshipWithBrand.equals("null") && buyRelation != null) {
            for (int i = 0; i < buyRelation.length(); i++) {
                JSONObject jsonObject = buyRelation.optJSONObject(i);
                if (jsonObject.optString("value").equals(relationshipWithBrand)) {
                    brandIdentity.value = jsonObject.optString("value");
                    brandIdentity.showValue = jsonObject.optString("label");
                    break;
                }
            }
        }
        brandIdentity.options = new ArrayList<>();
        if (buyRelation != null) {
            for (int i = 0; i < buyRelation.length(); i++) {
                JSONObject jsonObject = buyRelation.optJSONObject(i);
                if (jsonObject != null) {
                    UIEntity.Option option = new UIEntity.Option();
                    option.label = jsonObject.optString("label");
                    option.value = jsonObject.optString("value");
                    // Marks the last option in the array; if the last entry is not an object, no
                    // added option gets the mark.
                    option.isEnd = (i == buyRelation.length() - 1);
                    brandIdentity.options.add(option);
                }
            }
        }
        String[] values = null;
        // The validity is stored as "start,end"; for example "A,B" fills start with A and end with
        // B. Any other number of parts leaves both dates empty.
        if (!TextUtils.isEmpty(authorizationValidity) && !authorizationValidity.equals("null")) {
            values = authorizationValidity.split(",");
        }
        // 授权开始
        UIEntity start = new UIEntity();
        start.uiType = "DatePicker";
        start.content = getString(ResourceIds.StringRes2.ssu_auth_start_time);
        // Start and end share the name authorizationValidity and are told apart only by aliasName,
        // which submit uses to join them back into one value.
        start.name = "authorizationValidity";
        start.aliasName = "auth_valid_start";
        start.require = true;
        if (values != null && values.length == 2) {
            start.value = values[0];
        }
        // 授权结束
        UIEntity end = new UIEntity();
        end.uiType = "DatePicker";
        end.aliasName = "auth_valid_end";
        end.content = getString(ResourceIds.StringRes2.ssu_auth_end_time);
        end.name = "authorizationValidity";
        end.require = true;
        if (values != null && values.length == 2) {
            end.value = values[1];
        }
        // 商标注册号码
        UIEntity trademark = new UIEntity();
        trademark.content = getString(ResourceIds.StringRes2.ssu_trademark_num);
        trademark.uiType = "Text";
        // Not required, but a non-empty value must match the trade_mark_num regex from RegexRules.
        trademark.name = "trademarkNumber";
        trademark.regular = RegexRules.getRegex("trade_mark_num");
        trademark.regularMsg = RegexRules.getRegexMessage("trade_mark_num");
        if (!TextUtils.isEmpty(trademarkNumber) && !trademarkNumber.equals("null")) {
            trademark.value = trademarkNumber;
        }
        // 公司名
        UIEntity businessName = new UIEntity();
        businessName.content = getString(ResourceIds.StringRes2.ssu_legal_or_business_name);
        businessName.uiType = "Text";
        businessName.require = true;
        businessName.name = "name_company";
        if (!TextUtils.isEmpty(name) && !name.equals("null")) {
            businessName.value = name;
            // Locked only when a company name was prefilled and the seller is corporate; an empty
            // name stays editable either way.
            businessName.disabled = isCorporate;
        }
        // 注册号码
        UIEntity businessBrand = new UIEntity();
        businessBrand.content = getString(ResourceIds.StringRes2.ssu_idbank_business_register_num);
        businessBrand.uiType = "Text";
        businessBrand.name = "business_reg_number";
        businessBrand.require = true;
        if (!TextUtils.isEmpty(businessRegNum) && !businessRegNum.equals("null")) {
            businessBrand.value = businessRegNum;
            businessBrand.disabled = isCorporate;
        }
        brandEntities = new ArrayList<>();
        brandEntities.add(brand);
        brandEntities.add(brandIdentity);
        brandEntities.add(start);
        brandEntities.add(end);
        brandEntities.add(trademark);
        brandEntities.add(businessName);
        brandEntities.add(businessBrand);
        UIManager.buildViews(this, brandEntities, informationLayout);
        allEntities.addAll(brandEntities);

    }

    /**
     * Shows the server's rejection message in a dialog. When a non-empty reasons array exists, the
     * dialog holds a numbered list followed by a request to modify and resubmit. Numbers come from
     * array positions, so empty reasons leave gaps: ["a","","b"] gives "1.a" and "3.b".
     */
    private void showRejectReasons(JSONObject rejectedReasons) {
        if (rejectedReasons == null) {
            return;
        }
        String msg = rejectedReasons.optString("msg");
        String learnMore = rejectedReasons.optString("learnMore");
        JSONArray rondreason = rejectedReasons.optJSONArray("rejectedReasons");
        if (rondreason != null && rondreason.length() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(msg);
            stringBuilder.append("\n");
            stringBuilder.append("\n");
            for (int i = 0; i < rondreason.length(); i++) {
                String reason = rondreason.optString(i);
                if (!TextUtils.isEmpty(reason)) {
                    stringBuilder.append(i + 1);
                    stringBuilder.append(".");
                    stringBuilder.append(reason);
                    stringBuilder.append("\n");
                    stringBuilder.append("\n");
                }
            }
            showDialog(stringBuilder.append(getString(ResourceIds.StringRes2.ssu_pls_modify_information_and_resebmit)).toString(), learnMore, false);
        } else {
            showDialog(msg, learnMore, false);
        }
    }

    /**
     * The positive button closes only the dialog unless needFinish is set, in which case it also
     * finishes the activity. The neutral button opens learnMoreUrl through IContainerService's
     * gotoContainerPage when the URL is non-empty.
     */
    private void showAlertDialog(String message, final boolean needFinish, final String learnMoreUrl) {
        new AlertDialog.Builder(this, ResourceIds.StyleRes2.Theme_AppCompat_Light_Dialog_Alert).setMessage(message)
                .setPositiveButton(getString(ResourceIds.StringRes2.ssu_dg_goods_understood), (dialog, which) -> {
                    if (needFinish) {
                        finish();
                    }
                }).setNeutralButton(getString(ResourceIds.StringRes2.ssu_dg_goods_learn_more), (dialog, which) -> {
            if (!TextUtils.isEmpty(learnMoreUrl)) {
                d.c.a.a.d.a.i().o(IContainerService.class).gotoContainerPage(AppContextHolder.getContext(), learnMoreUrl, "");
            }
        }).create()
                .show();
    }

    /**
     * Collects each entity's result into one fastjson map keyed by entity name. Keys repeated in
     * later groups overwrite earlier ones. The whole map is sent as a single JSON string under the
     * paramsMap request key.
     */
    private void submit() {
        com.alibaba.fastjson.JSONObject paramsMap = new com.alibaba.fastjson.JSONObject();
        List<String> dateList = new ArrayList<>();
        for (UIEntity entity : brandEntities) {
            // Start is inserted at index 0 and end at index 1, which works because brandEntities
            // lists start before end. Once both are present, the pair is joined: start A and end B
            // become "A,B" under authorizationValidity.
            if (!TextUtils.isEmpty(entity.aliasName) && entity.aliasName.startsWith("auth_valid")) {
                if (entity.aliasName.equals("auth_valid_start")) {
                    dateList.add(0, entity.result);
                } else if (entity.aliasName.equals("auth_valid_end")) {
                    dateList.add(1, entity.result);
                }
                if (dateList.size() == 2) {
                    String key = dateList.get(0) + "," + dateList.get(1);
                    paramsMap.put(entity.name, key);
                }
            } else if (!TextUtils.isEmpty(entity.aliasName) && entity.aliasName.startsWith("dm_choose_brand_name")) {
                // The brand is sent as a JSON string holding the chosen label and the result as
                // value, instead of a bare value.
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("label", entity.showValue);
                jsonObject.put("value", entity.result);
                paramsMap.put(entity.name, jsonObject.toJSONString());

            } else if (!TextUtils.isEmpty(entity.name)) {
                paramsMap.put(entity.name, entity.result);
            }
        }
        for (UIEntity entity : businessEntities) {
            if (!TextUtils.isEmpty(entity.name)) {
                paramsMap.put(entity.name, entity.result);
            }
        }
        for (UIEntity entity : documentEntities) {
            if (!TextUtils.isEmpty(entity.name)) {
                paramsMap.put(entity.name, entity.result);
            }
        }
        showLazLoading();
        Map<String, String> params = new HashMap<>();
        params.put("paramsMap", paramsMap.toJSONString());
        NetUtil.request("mtop.daraz.merchant.onboard.mission.apply.dmall.submit", params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMessage, JSONObject data) {
                hideLazLoading();
                TrackUtil.trackEvent("Page_verifyBrand", "dmSubmitSuccess");
                // On success the app opens the verify-success page with fixed title texts,
                // broadcasts LocalMessage 33 on EventBus2, records the submission and closes this
                // screen.
                Dragon.navigation(getApplicationContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/profile/verify_success"))
                        .thenExtra().putString("success_title", "Your ShopPlus application has been submitted successfully!")
                        .putString("success_subtitle", "Our team will reach out to you if your application is successful")
                        .start();
                EventBus2.getInstance().sendMessage(new LocalMessage(33));

                TrackUtil.trackEvent("Page_Ssu", "Apply_DMall_Submitted ");
                AppMonitor.Alarm.commitSuccess("Page_verifyBrand", "doSubmit");
                finish();
            }

            @Override
            public void onResponseError(String retCode, String retMessage, JSONObject data) {
                hideLazLoading();
                // A plain failure, one with no data.msg, only shows a toast. A server message is
                // shown in a dialog whose confirm button finishes the activity.
                if (data == null || data.isNull("data") || data.optJSONObject("data").isNull("msg")) {
                    AppMonitor.Alarm.commitFail("Page_verifyBrand", "doSubmit", retCode, retMessage);
                    ToastUtils2.showShortToast(VerifyBrandActivity.this, "Operation failed. " + retMessage);
                    return;
                }
                JSONObject errorData = data.optJSONObject("data");
                String msg = errorData.optString("msg");
                String learnMore = errorData.optString("learnMore");
                showDialog(msg, learnMore, true);
            }
        });
    }

    /**
     * Skips the dialog once the activity is finishing or destroyed, then hands the dialog to
     * AppContextHolder.runOnUiThread, whatever thread the caller is on.
     */
    private void showDialog(String message, final String learnMoreUrl, final boolean needFinish) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        AppContextHolder.runOnUiThread(() -> {
            showAlertDialog(message, needFinish, learnMoreUrl);
        });
    }

    /**
     * Acts only when editable is false. It turns off editing on every UIInterface child of the
     * information, business and authenticity layouts; other children are left as they are.
     */
    private void lockEditableFields() {
        if (!editable) {
            for (int i = 0; i < informationLayout.getChildCount(); i++) {
                if (informationLayout.getChildAt(i) instanceof UIInterface) {
                    ((UIInterface) informationLayout.getChildAt(i)).setEditable(false);
                }
            }

            for (int i = 0; i < businessLayout.getChildCount(); i++) {
                if (businessLayout.getChildAt(i) instanceof UIInterface) {
                    ((UIInterface) businessLayout.getChildAt(i)).setEditable(false);
                }
            }

            for (int i = 0; i < authenticityLayout.getChildCount(); i++) {
                if (authenticityLayout.getChildAt(i) instanceof UIInterface) {
                    ((UIInterface) authenticityLayout.getChildAt(i)).setEditable(false);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored, so no upload or field event happens.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQ_IMAGE_PICKER:
                if (data != null) {
                    ArrayList<String> filePaths = data.getStringArrayListExtra("k_photo_list");
                    // Only the first picked path is uploaded; the target field id comes from
                    // ImagePickerConstants.uploadId.
                    uploadImage(filePaths.get(0), ImagePickerConstants.uploadId);
                }
                break;
            case REQ_IMAGE_CAMERA:
                uploadImage(ImagePickerConstants.cameraPhotoPath, ImagePickerConstants.uploadId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes2.layout_verify_brand_activity);
        // The content view must be set first, because initView and the create methods look up
        // views in it.
        rootLayout = (ViewGroup) findViewById(ResourceIds.IdRes2.verify_brand_root_layout);
        // Clearing the window background leaves drawing to the layout's own views.
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        initView();
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, not only on first display.
        TrackUtil.trackPageAppear("Page_verifyBrand", "Page_verifyBrand");
    }


    /**
     * Checks allEntities in build order (brand fields, business document, then authorization
     * letter) and stops at the first failure with a toast. The required check comes before the
     * pattern check. For example, a required field with an empty result shows "<content> is
     * empty". A pattern is applied only when the result, the regex and its message are all
     * non-empty, and Pattern.matches needs the whole result to match.
     */
    public boolean validateInputs() {

        if (allEntities == null || allEntities.isEmpty()) {
            return false;
        }

        for (UIEntity entity : allEntities) {
            if (entity.require && TextUtils.isEmpty(entity.result)) {
                ToastUtils2.showShortToast(this, entity.content + " is empty");
                return false;
            }

            if (!TextUtils.isEmpty(entity.result) && !TextUtils.isEmpty(entity.regular)
                    && !TextUtils.isEmpty(entity.regularMsg)) {
                if (!Pattern.matches(entity.regular, entity.result)) {
                    ToastUtils2.showShortToast(this, entity.regularMsg);
                    return false;
                }
            }
        }

        return true;
    }
}
