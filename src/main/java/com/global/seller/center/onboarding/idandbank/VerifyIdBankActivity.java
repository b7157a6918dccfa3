package com.global.seller.center.onboarding.idandbank;

import service.ServiceLocator;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.onboarding.todo.SsuTodoManager;

import config.NavConfig;
import com.global.seller.center.middleware.kit.PreferenceUtil;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import app.locale2.CountryLocale;
import com.global.seller.center.middleware.track.TrackUtil;
import app.toast.ToastUtils2;
import lib.seller.app.base.photo.edit.AppResources;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VerifyIdBankActivity extends AbsBaseActivity implements View.OnClickListener {

    private View individualLayout;

    private View incorporatedLayout;

    private View individualLearnMore;

    private View incorporatedLearnMore;

    private JSONObject remoteData; //远程数据

    /**
     * Serves both as the field name read from the server response and as the preference key,
     * stored under the current user id.
     */
    public static final String SELLER_CHOICE_TYPE_KEY = "sellerChoiceType";

    /**
     * Seller type values as stored in preferences and returned by the server.
     */
    private final String corporateType = "CORPORATE";
    private final String individualType = "INDIVIDUAL";

    /**
     * Type extras sent to the add-document page: idbank for individual sellers, incorporated for
     * corporate ones.
     */
    private final String idBankType = "idbank";
    private final String incorporatedType = "incorporated";

    /**
     * Only the "pk" country code maps to a course link; any other code returns null, and onClick
     * then opens no page.
     */
    private String getIncorporatedLearnMoreUrl() {
        String country = CountryLocale.getCountryCode();
        String url = null;
        switch (country) {
            case "pk":
                url = "https://university.academy.example/course/resource?id=7495";
                break;
        }
        return url;
    }

    private String getIndividualLearnMoreUrl() {
        String country = CountryLocale.getCountryCode();
        String url = null;
        switch (country) {
            case "pk":
                url = "https://university.academy.example/course/resource?id=7494";
                break;
        }
        return url;
    }

    private void handleRemoteData(JSONObject object) {
        if (object == null) {
            return;
        }

        // 如果已填写的individual 类型本地表单数据为空，个人卖家入口不可见
        JSONObject individualObject = object.optJSONObject("individualDatas");
        if (individualObject == null) {
            individualLayout.setVisibility(View.GONE);
        } else {
            // Reparsing with fastjson gives an emptiness check, so an empty object hides the entry
            // just as a missing one does, while a non-empty one leaves the entry as laid out.
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(individualObject.toString());
            if (jsonObject.isEmpty()) {
                individualLayout.setVisibility(View.GONE);
            }
        }

        // 从远程获取的用户选择的卖家类型，如果已经做过选择，保存起来
        String apiSellerChoiceType = object.optString(SELLER_CHOICE_TYPE_KEY, "");
        if (!TextUtils.isEmpty(apiSellerChoiceType)) {
            // Saving here lets the next launch skip the request and take initData's direct
            // navigation.
            PreferenceUtil.getPreferences(AppContextHolder.getAccount().getUserId()).putString(SELLER_CHOICE_TYPE_KEY, apiSellerChoiceType);
        }

        // 根据远程返回的卖家类型，选择对应跳转
        if (TextUtils.equals(corporateType, apiSellerChoiceType)) {
            // CORPORATE maps to incorporated and INDIVIDUAL to idbank; any other value leaves the
            // seller on this page to choose.
            navigateToAddDocument(object, incorporatedType);
        } else if (TextUtils.equals(individualType, apiSellerChoiceType)) {
            navigateToAddDocument(object, idBankType);
        }
    }

    private void requestIdBankInfo() {
        SsuTodoManager.loadTodoDetail("300", new SsuTodoManager.TodoDetailCallback() {
            @Override
            public void requestDetail(boolean success, String retMsg, JSONObject dataJson) {
                // On failure the server message is shown as a toast and the page stays up without
                // remote data, so taps still navigate but pass an empty string.
                if (!success) {
                    AppMonitor.Alarm.commitFail("Page_selectSellerType",
                            "requestIDBankInfo","0", retMsg);
                    ToastUtils2.showShortToast(VerifyIdBankActivity.this, retMsg);
                    return;
                }
                AppMonitor.Alarm.commitSuccess("Page_selectSellerType",
                        "requestIDBankInfo");
                // Stored before handling so onClick can forward the same data when no automatic
                // navigation closes the page.
                remoteData = dataJson;
                handleRemoteData(remoteData);
            }
        });
    }

    private void initData() {
        String selectType = PreferenceUtil.getPreferences(AppContextHolder.getAccount().getUserId()).getString(SELLER_CHOICE_TYPE_KEY, "");

        if (corporateType.equals(selectType)) {
            // A saved choice skips the request, so the add-document page receives an empty JSON
            // object as its remote data.
            navigateToAddDocument(new JSONObject(), incorporatedType);
        } else if (individualType.equals(selectType)) {
            navigateToAddDocument(new JSONObject(), idBankType);
        } else {
            requestIdBankInfo();
        }
    }

    public void navigateToAddDocument(JSONObject data, String type) {
        Dragon.navigation(AppContextHolder.getContext(),
                NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/onboarding/addDocument"))
                .thenExtra()
                .putString("type", type)
                .putString("remoteData", data.toString())
                .start();
        // This method closes the page after each navigation, while taps in onClick navigate
        // without closing it.
        finish();
    }

    @Override
    public void onClick(View view) {
        // Stays empty when remoteData was never loaded, as after a failed request or a tap before
        // the response arrives.
        String data = "";
        if (remoteData != null) {
            data = remoteData.toString();
        }

        if (view == individualLayout) {
            Dragon.navigation(AppContextHolder.getContext(),
                            NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/onboarding/addDocument"))
                    .thenExtra()
                    .putString("type", "idbank")
                    .putString("remoteData",data)
                    .start();
            Map<String, String> map = new HashMap<>();
            map.put("type", "individual");
            // This entry tracks the type "individual", while the incorporated branch tracks
            // "cooperate".
            TrackUtil.trackEvent("Page_selectSellerType", "choiceSellerType", map);
        } else if (view == incorporatedLayout) {
            Dragon.navigation(AppContextHolder.getContext(),
                            NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/onboarding/addDocument"))
                    .thenExtra()
                    .putString("type", "incorporated")
                    .putString("remoteData",data)
                    .start();
            Map<String, String> map = new HashMap<>();
            map.put("type", "cooperate");
            TrackUtil.trackEvent("Page_selectSellerType", "choiceSellerType", map);
        } else if (view == individualLearnMore) {
            String url = getIndividualLearnMoreUrl();
            Map<String, String> map = new HashMap<>();
            map.put("url", url);
            // The learn-more tap is tracked even when the url is null, before checking whether a
            // page can be opened.
            TrackUtil.trackEvent("Page_selectSellerType", "learnMore", map);
            if (!TextUtils.isEmpty(url)) {
                ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(this, url, "");
            }
        } else if (view == incorporatedLearnMore){
            String url = getIncorporatedLearnMoreUrl();
            Map<String, String> map = new HashMap<>();
            map.put("url", url);
            TrackUtil.trackEvent("Page_selectSellerType", "learnMore", map);
            if (!TextUtils.isEmpty(url)) {
                ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(this, url, "");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(AppResources.layout.layout_verify_id_and_bank);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();

        // Views are bound before initData runs because handleRemoteData may hide individualLayout
        // once the response arrives.
        individualLayout = findViewById(AppResources.id.individual_layout);
        incorporatedLayout = findViewById(AppResources.id.incorporated_layout);

        individualLayout.setOnClickListener(this);
        incorporatedLayout.setOnClickListener(this);

        individualLearnMore = findViewById(AppResources.id.individual_learn_more);
        incorporatedLearnMore = findViewById(AppResources.id.incorporated_learn_more);

        individualLearnMore.setOnClickListener(this);
        incorporatedLearnMore.setOnClickListener(this);

        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page view is tracked on every resume, not only on first creation.
        TrackUtil.trackPage("Page_selectSellerType", "Page_selectSellerType");
    }
}
