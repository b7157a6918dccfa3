/*
 * Lets a user pick a seller type from a server-supplied list. On creation it shows a loading state
 * and requests the types, then shows an empty, error or content state with one tappable row per
 * type; retry repeats the request. Tapping a row submits the type, stores it in the current user's
 * preferences and opens the document step, finishing this screen.
 */
package com.global.seller.center.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.onboarding.adddocument.AddDocumentActivity;
import com.global.seller.center.onboarding.beans.SellerTypeBean;
import com.global.seller.center.onboarding.views.SellerTypeLayout;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.shop.sellercenter.R;

import java.util.List;

import org.json.JSONObject;

import prefs.UserPreferences;
import service.ServiceLocator;

import app.upload3.OnboardingApi;

public class SelectSellerTypeActivity extends AbsBaseActivity {

    public LinearLayout contentLayout;
    public MultipleStatusView statusView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_seller_type);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();

        initViews();
        initDatas();
    }

    private void onSellerTypeClick(SellerTypeBean type, View v) {
        selectSellerType(type);
    }

    private void onRetryClick(View v) {
        initDatas();
    }
    public final void addSellerTypeViews(List<SellerTypeBean> types) {
        for (final SellerTypeBean sellerType : types) {
            SellerTypeLayout typeLayout = new SellerTypeLayout(this, sellerType);
            // The lambda captures the loop's final bean, so each row submits its own type.
            typeLayout.setOnClickListener(v -> onSellerTypeClick(sellerType, v));
            contentLayout.addView(typeLayout);
        }
    }

    public final void selectSellerType(final SellerTypeBean type) {
        // The loading overlay stays up until a callback hides it; on error it is only hidden,
        // leaving the user here to pick again.
        showLazLoading();
        OnboardingApi.submitSellerType(type.sellerType, new AbsMtopListener() {
            @Override
            public void onResponseError(String api, String v, JSONObject data) {
                hideLazLoading();
            }

            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                hideLazLoading();
                // Stores the chosen type under key_seller_type in the preferences of the current
                // session's user before moving on.
                String userId = ServiceLocator.getInstance().getService(ISessionService.class).getUserId();
                UserPreferences.forUser(userId).putString("key_seller_type", type.sellerType);

                Intent intent = new Intent(SelectSellerTypeActivity.this, AddDocumentActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so going back from the
                // document step does not return here.
                finish();
            }
        });
    }

    @Override
    public String getUTPageName() {
        return "Page_select_sellertype";
    }
    @Override
    public String getUTSpm() {
        return OnboardingPaths.sellerTypeRoute;
    }

    public final void initViews() {
        statusView = (MultipleStatusView) findViewById(R.id.multiple_status_view);
        statusView.setOnRetryClickListener(v -> onRetryClick(v));
        contentLayout = (LinearLayout) findViewById(R.id.llyt_content);
    }

    public final void initDatas() {
        // statusView must already be set by initViews before this runs.
        statusView.showLoading();
        OnboardingApi.initSellerType(new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                List<SellerTypeBean> types = JSON.parseArray(data.optString("data"), SellerTypeBean.class);
                // A null or empty list shows the empty state instead of content.
                if (types == null || types.isEmpty()) {
                    statusView.showEmpty();
                } else {
                    statusView.showContent();
                    addSellerTypeViews(types);
                }
            }

            @Override
            public void onResponseError(String api, String v, JSONObject data) {
                // Any request error switches to the error state, from which retry reloads.
                statusView.showError();
            }
        });
    }
}
