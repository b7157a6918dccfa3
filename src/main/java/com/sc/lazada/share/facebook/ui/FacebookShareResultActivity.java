/*
 * Screen that shows the outcome of sharing a product to the selected Facebook page and offers
 * follow-up actions. If a page is selected, it makes sure a valid token exists, logging in first
 * when needed, then asks FacebookMgr to share itemId. It redraws the title, detail and image from
 * the ShareRet it gets back through onShareResponse. With no page selected it shows the success
 * view straight away without sharing. The add-product button doubles as retry after a retryable
 * failure; the other buttons reshare through ShareHelper or return to the launcher. Before this, a
 * country list from remote config may trigger a reflective address-state query.
 */
package com.sc.lazada.share.facebook.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.addproduct.AppKeyHelper;
import com.sc.lazada.share.facebook.FacebookMgr;
import com.sc.lazada.share.facebook.ShareHelper;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;

import config.NavConfig;
import prefs.UserPreferences;

import app.locale2.CountryLocale;

import service.ServiceLocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FacebookShareResultActivity
        extends AbsBaseFacebookShareActivity
        implements android.view.View.OnClickListener, FacebookMgr.ShareCallback {

    /**
     * Null until a share response arrives; updateResultView shows blank views while it is null.
     */
    public FacebookMgr.ShareRet shareRet = null;

    public String itemId;

    public TextView titleView;

    public TextView detailView;

    public ImageView resultImage;

    public TextView shareButton;

    public TextView backHomeButton;

    public TextView addProductButton;

    public String shareUrl;
    public String imageUrl;
    public String shareTitle;
    public String bizData;

    /**
     * Country codes from remote config, compared against the upper-cased current country code.
     */
    public Set<String> countrySet = new HashSet<>();

    public final void handlePermissionOk() {
        LogHelper.debug("FacebookShareResultActivity", "onPermissionOk");
        startShare();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<String> countryList;
        // Reads a JSON array of strings from remote config, defaulting to an empty array so the
        // set stays empty when nothing is configured.
        String configValue = OrangeConfig.getInstance().getConfig("login_config", "New_TODO_Country", "[]");
        countryList = JSON.parseArray(configValue, String.class);
        countrySet.addAll(countryList);

        if (countrySet.contains(CountryLocale.getCountryCode().toUpperCase())) {
            // Runs the address-state query only while the per-user add_product_first flag is true,
            // which is also its default.
            SharedPreferences share = UserPreferences.forUser(LoginModule.getInstance().getUserId()).prefs();
            if (share.getBoolean("add_product_first", true)) {
                try {
                    // The method is looked up by reflection as a public method taking a Context,
                    // and the null receiver in invoke requires it to be static. Any lookup or call
                    // failure is printed and skipped, so screen setup continues.
                    Method method = AppKeyHelper.class.getMethod("queryAddressState", new Class[]{android.content.Context.class});
                    method.invoke(null, this);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        setStatusBarTranslucent();
        setContentView(R.layout.activity_facebook_share_result);

        // Any of these extras may be absent, leaving its field null.
        if (getIntent() != null) {
            itemId = getIntent().getStringExtra("itemId");
            shareUrl = getIntent().getStringExtra("Url");
            imageUrl = getIntent().getStringExtra("imgUrl");
            shareTitle = getIntent().getStringExtra("title");
            bizData = getIntent().getStringExtra("bizData");

        }
        LogHelper.debug("FacebookShareResultActivity", "itemId: " + itemId);

        titleView = (TextView) findViewById(R.id.tv_result);
        detailView = (TextView) findViewById(R.id.tv_result_tip);
        addProductButton = (TextView) findViewById(R.id.tv_add_product);
        shareButton = findViewById(R.id.tv_share);
        backHomeButton = findViewById(R.id.tv_back_home);
        resultImage = (ImageView) findViewById(R.id.iv_result);
        addProductButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backHomeButton.setOnClickListener(this);

        // updateResultView runs before any share while shareRet is still null, so the views start
        // blank until the response arrives.
        if (FacebookMgr.getInstance().getSelectedPage() != null) {
            updateResultView();

            if (FacebookMgr.getInstance().isTokenValid()) {
                handlePermissionOk();
            } else {
                FacebookMgr.getInstance().login(this, callbackManager, new FacebookMgr.Callback() {
                    @Override
                    public void onSuccess() {
                        handlePermissionOk();
                    }

                    @Override
                    public void onFailed() {
                        finish();
                    }
                });
            }
        } else {
            titleView.setText(R.string.lazada_light_publish_share_success_title);
            detailView.setText(R.string.lazada_light_publish_share_success_detail);
            resultImage.setImageResource(R.drawable.fb_share_success);
        }
    }

    public final void updateResultView() {
        if (shareRet == FacebookMgr.ShareRet.success) {
            titleView.setText(R.string.lazada_light_publish_share_success_title);
            detailView.setText(R.string.lazada_light_publish_share_success_detail);
            resultImage.setImageResource(R.drawable.fb_share_success);
        } else if (shareRet == FacebookMgr.ShareRet.failed_can_retry) {
            titleView.setText(R.string.lazada_light_publish_share_fail_title);
            detailView.setText(R.string.lazada_light_publish_share_fail_detail);
            resultImage.setImageResource(R.drawable.fb_share_failed);
        } else if (shareRet == FacebookMgr.ShareRet.failed_cannot_retry) {
            titleView.setText(R.string.lazada_light_publish_share_fail_title1);
            detailView.setText(R.string.lazada_light_publish_share_fail_detail1);
            resultImage.setImageResource(R.drawable.fb_share_failed);
        }

        // The label reads retry only after a retryable failure. For success, the non-retryable
        // failure and null it reads as add product, though the null branch below then blanks it.
        addProductButton.setText(shareRet == FacebookMgr.ShareRet.failed_can_retry ? R.string.lazada_light_publish_share_retry : R.string.lazada_light_publish_share_add_product);

        // A missing result clears every view, overriding the label set above.
        if (shareRet == null) {
            titleView.setText("");
            detailView.setText("");
            resultImage.setImageDrawable(null);
            addProductButton.setText("");
        }
    }

    public final void startShare() {
        showProgress();
        FacebookMgr.getInstance().shareProduct(itemId, this);
    }

    @Override
    public void onShareResponse(FacebookMgr.ShareRet ret) {
        hideProgress();
        shareRet = ret;
        updateResultView();
    }

    public void goAddProduct(Context context) {
        String url = NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/lightpublish/presentSemi").build().toString();
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, url);
    }

    @Override
    public void onClick(View v) {
        if (v == addProductButton) {
            // After a retryable failure the button reshares in place; otherwise it opens the
            // add-product flow and closes this screen.
            if (shareRet == FacebookMgr.ShareRet.failed_can_retry) {
                startShare();
            } else {
                goAddProduct(this);
                finish();
            }
        } else if (v == shareButton) {
            // Reshares the same link, title, image and bizData through ShareHelper.
            ShareHelper.share2(this, shareUrl, 3300, shareTitle,
                    imageUrl, bizData, "");
        } else if (v == backHomeButton) {
            // CLEAR_TOP with NEW_TASK returns to the launcher main screen, removing activities
            // above it in the task if it is already there.
            ServiceLocator.getInstance().build("/launcher/main").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(this);
            finish();
        }

    }

}
