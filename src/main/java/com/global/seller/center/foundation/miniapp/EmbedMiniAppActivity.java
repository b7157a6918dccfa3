/*
 * Hosts a mini app inside this activity's fragment_container. onCreate takes the mini_original_url
 * query parameter from the launching intent's data URI and copies selected query parameters of
 * that URL into a start Bundle. It hands both to c_2.d with a callback that places the resulting
 * fragment into the container. When that fragment is a GarberoFragment, the App it reports is kept
 * in app. onResume then sends the app an onPageShow event naming the current page, and onStop
 * sends onPageHide; until app is set, both only report page appear or disappear to
 * AnalyticsTracker.
 */
package com.global.seller.center.foundation.miniapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.ariver.app.AppUtils;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.c_2;
import com.alibaba.garbero.container.GarberoFragment;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

public class EmbedMiniAppActivity extends AbsBaseActivity {

    public App app;

    /**
     * Renames query parameters into start keys: _talrenor_scene becomes nbsn, _talrenor_channelid
     * becomes channelId, _talrenor_source becomes nbsource and _talrenor_version becomes nbsv,
     * while env and style keep their names. Absent or empty values add nothing. The exception is
     * hideTitleBar, which is always stored as a boolean and is false when missing.
     */
    public final void copyUriParams(Uri uri, Bundle startParams) {
        String scene = uri.getQueryParameter("_talrenor_scene");
        if (!TextUtils.isEmpty(scene)) {
            startParams.putString("nbsn", scene);
        }
        // The comparison ignores case, so a scene of "debug" also sets isRemoteDebug.
        if ("DEBUG".equalsIgnoreCase(scene)) {
            startParams.putBoolean("isRemoteDebug", true);
        }

        String channelId = uri.getQueryParameter("_talrenor_channelid");
        if (!TextUtils.isEmpty(channelId)) {
            startParams.putString("channelId", channelId);
        }
        String nbsource = uri.getQueryParameter("_talrenor_source");
        if (!TextUtils.isEmpty(nbsource)) {
            startParams.putString("nbsource", nbsource);
        }
        String version = uri.getQueryParameter("_talrenor_version");
        if (!TextUtils.isEmpty(version)) {
            startParams.putString("nbsv", version);
        }
        String envString = uri.getQueryParameter("env");
        if (!TextUtils.isEmpty(envString)) {
            startParams.putString("env", envString);
        }
        startParams.putBoolean("hideTitleBar", uri.getBooleanQueryParameter("hideTitleBar", false));
        String styles = uri.getQueryParameter("style");
        if (!TextUtils.isEmpty(styles)) {
            startParams.putString("style", styles);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_embed_mini_app);
        Intent intent = getIntent();
        if(intent != null && intent.getData() != null) {
            String url = intent.getData().getQueryParameter("mini_original_url");
            // Only a missing parameter ends the activity here; an empty value still goes on to
            // Uri.parse.
            if (url == null) {
                LogHelper.info("EmbedMiniAppActivity", " mini_original_url is null");
                finish();
                return;
            }
            Bundle bundle = new Bundle();
            Uri uri = Uri.parse(url);
            copyUriParams(uri, bundle);
            LogHelper.debug("EmbedMiniAppActivity", "url = " + url);
            c_2.d(this, uri, bundle, R.id.fragment_container, new RVMain.Callback() {
                @Override
                public void onFragmentCreate(Fragment fragment) {
                    if (fragment instanceof GarberoFragment) {
                        ((GarberoFragment)fragment).f(new GarberoFragment.OnGetAppListener() {
                            @Override
                            public void onGetApp(App apps) {
                                // This field is what onResume and onStop test; it stays null until
                                // the fragment reports its App.
                                app = apps;
                            }
                        });
                    }
                    // commitAllowingStateLoss lets the replace go through even when the callback
                    // arrives after the activity's state has been saved.
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container , fragment).commitAllowingStateLoss();
                }
            });
        } else{
            LogHelper.info("EmbedMiniAppActivity", " getIntent is null");
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (app != null) {
            JSONObject jsonObject = new JSONObject();
            if (app.getActivePage() != null) {
                String url = app.getActivePage().getPageURI();
                JSONObject data = new JSONObject();
                // The page is the text after the first '#': "index.html#pages/home" yields
                // "pages/home", and "a#b#c" yields only "b". With no '#', data is left out and
                // onPageShow carries an empty object.
                String[] temp = url.split("#");
                if (temp.length > 1) {
                    new StringBuilder().append("onResume: ").append(temp[1]);
                    data.put("page", temp[1]);
                    jsonObject.put("data", data);
                }
            }
            AppUtils.sendToApp(app, "onPageShow", jsonObject, null);
        }
        AnalyticsTracker.onPageAppear(this, "EmbedMiniAppActivity");
    }

    @Override
    public void onStop() {
        super.onStop();
        if(app != null) {
            AppUtils.sendToApp(app, "onPageHide", null, null);
        }
        AnalyticsTracker.onPageDisappear(this);
    }

    @Override
    public String getPageName() {
        return "EmbedMiniAppActivity";
    }
}
