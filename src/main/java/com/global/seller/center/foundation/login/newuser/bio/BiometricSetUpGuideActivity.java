/*
 * Full-screen guide that asks a user to register biometric login for a token handed in through the
 * "bioToken" extra. onCreate reads the extra, closing the screen if it is empty, and then wires
 * the two buttons. "Open" runs registerBiometric. "Maybe later" opens a stay dialog that either
 * retries registration or closes the screen. Registration sends a tracking event with elapsed time
 * and closes the screen only on success.
 */
package com.global.seller.center.foundation.login.newuser.bio;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.global.seller.center.foundation.login.api.IBioStatusChangeCallback;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

public class BiometricSetUpGuideActivity extends AbsBaseActivity {
    public View openFingerPrintView;
    public View maybeLaterView;
    /**
     * Token taken from the launch intent and passed to
     * BiometricLoginHelper.authenticateAndRegister.
     */
    public String bioToken;
    /**
     * Start of the current registration attempt, used for the opt_time property.
     */
    public long startTime;

    private void onOpenFingerPrintClick(View view) {
        AnalyticsTracker.sendEvent(getUTPageName(), "Page_loginnew_bio_login_guide_register_click");
        registerBiometric();
    }

    private void onMaybeLaterClick(View view) {
        AnalyticsTracker.sendEvent(getUTPageName(), "Page_loginnew_bio_login_guide_later_click");
        showStayDialog();
    }

    /**
     * Starts the guide from any Context, carrying the token under the "bioToken" extra that
     * initData reads.
     */
    public static void newInstance(Context context, String bioToken) {
        Intent intent = new Intent(context, BiometricSetUpGuideActivity.class);
        intent.putExtra("bioToken", bioToken);
        context.startActivity(intent);
    }

    public final void registerBiometric() {
        // On API levels below M, tapping register does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startTime = System.currentTimeMillis();
            showLazLoading();
            // Loading stays visible until the helper calls back, and the callback hides it first
            // on both outcomes.
            BiometricLoginHelper.authenticateAndRegister(this,bioToken, new IBioStatusChangeCallback() {
                @Override
                public void success(boolean success) {
                    hideLazLoading();
                    Map<String, String> properties = new HashMap<>();
                    properties.put("opt_time", String.valueOf(System.currentTimeMillis() - startTime));
                    // On failure the screen stays open, so the user can try again or choose "maybe
                    // later".
                    if (success) {
                        AnalyticsTracker.sendEventWithProperties(getUTPageName(), "Page_loginnew_bio_login_guide_register_click_success", properties);
                        finish();
                    } else {
                        AnalyticsTracker.sendEventWithProperties(getUTPageName(), "Page_loginnew_bio_login_guide_register_click_fail", properties);
                    }
                }
            });
        }
    }

    public final void showStayDialog() {
        // The cancel slot holds the "register" action and the confirm slot holds "later", so
        // onCancel retries registration and onConfirm leaves the screen.
        DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialogImp) {
                dialogImp.dismiss();
                AnalyticsTracker.sendEvent(getUTPageName(), "Page_loginnew_bio_login_guide_later_dialog_register_click");
                // Retrying goes through registerBiometric again, which resets startTime and shows
                // loading.
                registerBiometric();
            }

            @Override
            public void onConfirm(DialogImp dialogImp) {
                dialogImp.dismiss();
                AnalyticsTracker.sendEvent(getUTPageName(), "Page_loginnew_bio_login_guide_later_dialog_later_click");
                finish();
            }
        };
        DialogImp.Builder builder = new DialogImp.Builder();
        builder.setTitle(getString(R.string.laz_biometric_fingerprint_guide_turnon_stay_title));
        builder.setContent(getString(R.string.laz_biometric_fingerprint_guide_turnon_stay_content));
        builder.setCancelButton(getString(R.string.laz_biometric_fingerprint_guide_turnon_stay_left_btn), listener);
        builder.setConfirmButton(getString(R.string.laz_biometric_fingerprint_guide_turnon_stay_right_btn), listener);
        builder.create(this).show();
    }

    public final void initData() {
        // An empty or missing extra closes the screen, since there is nothing to register.
        bioToken = getIntent().getStringExtra("bioToken");
        if (TextUtils.isEmpty(bioToken)) {
            finish();
        }
    }

    public final void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.laz_biometric_fingerprint_guide_turnon_title));

        openFingerPrintView = findViewById(R.id.open_finger_print_tv);
        maybeLaterView = findViewById(R.id.maybe_later_tv);

        // The click handlers send their tracking event before acting, so the event is recorded
        // even when the action does nothing.
        openFingerPrintView.setOnClickListener(view -> onOpenFingerPrintClick(view));
        maybeLaterView.setOnClickListener(view -> onMaybeLaterClick(view));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laz_activity_biometric_guide_layout);
        setStatusBarTranslucent();
        // initData runs before initView, so bioToken is set before any button can trigger
        // registration.
        initData();
        initView();
    }

    @Override
    public String getUTPageName() {
        // The same page name is used for every tracking event on this screen and for the spm
        // value.
        return "Page_loginnew_bio_login_guide";
    }

    @Override
    public String getUTSpm() {
        return "Page_loginnew_bio_login_guide";
    }
}
