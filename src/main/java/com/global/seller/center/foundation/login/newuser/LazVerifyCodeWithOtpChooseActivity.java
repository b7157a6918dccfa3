/*
 * Screen where the user first picks how to receive a one-time code and then types it, built on the
 * base verification screen. onCreate reads the RegisterInfoItem from the intent, builds the
 * external JSON for registration, sets up the channel list and fetches the delivery types that
 * fill it. Tapping a channel sends a code through OtpChannels; a successful send enables the input
 * and starts the adapter's countdown, and a failed send disables it again. The ONE_CLICK item,
 * added only outside the setting page for non-register flows with country code "id", runs
 * OneClickLoginManager instead of asking for a code.
 */
package com.global.seller.center.foundation.login.newuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config2.AppConfigManager;
import app.login4.OtpChannelItem;
import app.login4.OtpChannels;
import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.newuser.model.RegisterInfoItem;
import com.global.seller.center.foundation.login.model.SendSmsCodeCallback;
import com.global.seller.center.foundation.login.newuser.otp.OtpRVAdapter;
import com.global.seller.center.foundation.login.newuser.otp.oneclick.OnceLoginCallback;
import com.global.seller.center.foundation.login.newuser.otp.oneclick.callback.OneClickLoginCallback;
import com.global.seller.center.foundation.login.newuser.otp.oneclick.OneClickLoginManager;
import com.global.seller.center.foundation.login.newuser.otp.oneclick.model.OneClickLoginParams;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.login.newuser.utils.LoginFlags;
import com.global.seller.center.foundation.login.newuser.utils.OtpLoginCallback;
import com.global.seller.center.globalui.base.DialogImp;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LazVerifyCodeWithOtpChooseActivity extends LazVerifyCodeBaseActivity implements SendSmsCodeCallback {

    public RecyclerView recyclerView;
    public OtpRVAdapter otpAdapter;
    public RegisterInfoItem registerInfo;
    public OneClickLoginManager oneClickLoginManager;

    /**
     * The item travels as a Serializable under the key that initData reads back.
     */
    public static void newInstance(Context context, RegisterInfoItem registerInfo) {
        Intent intent = new Intent(context, LazVerifyCodeWithOtpChooseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_VERIFY_CODE_SOURCE_INFO", registerInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.laz_activity_verify_code_with_otp_choose;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate sets up the base views first, so verifyCodeView and tvTitle exist here;
        // initData runs before initView because initView reads isRegister.
        super.onCreate(savedInstanceState);
        initData();
        initView();
        loadOtpChannels();
    }

    /**
     * Missing extras or a missing RegisterInfoItem finish the screen.
     */
    public final void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }

        registerInfo = (RegisterInfoItem) bundle.getSerializable("KEY_VERIFY_CODE_SOURCE_INFO");
        if (registerInfo == null) {
            finish();
            return;
        }

        mAccount = registerInfo.phone;
        mCountryCode = registerInfo.phonePrefixCode;
        // Example: prefix "65" and phone "12345678" give "+6512345678".
        mAccountWithCountryCode = "+" + mCountryCode + mAccount;
        isRegister = registerInfo.isRegister;

        // The external JSON is built only for registration outside the setting page; otherwise
        // external keeps its earlier value.
        if (!AppConfigManager.getInstance().getAppConfig().isDarazSettingPage() && isRegister) {
            JSONObject externalJson = new JSONObject();

            // With encryption on, the password goes in through LazLoginUtils.putPassword and the
            // plain password fields are sent empty.
            if (LoginFlags.isEncryptEnabled()) {
                LazLoginUtils.putPassword(externalJson, registerInfo.password);
                externalJson.put("password", "");
                externalJson.put("repeatPassword", "");
            } else {
                externalJson.put("password", registerInfo.password);
                externalJson.put("repeatPassword", registerInfo.repeatPassword);
            }

            externalJson.put("email", registerInfo.email);
            externalJson.put("sellerType", registerInfo.sellerType);
            // The nested agentSupport object is added only when isThaiOrVietnam is true.
            if (LazLoginUtils.isThaiOrVietnam()) {
                JSONObject agentSupportJson = new JSONObject();
                agentSupportJson.put("needAgentSupport", registerInfo.needAgentSupport);
                externalJson.put("agentSupport", agentSupportJson);
            }
            external = JSON.toJSONString(externalJson);
        }

        // Matches the input to the default codeLength before any code has been sent.
        verifyCodeView.setCodeLength(codeLength);

        if (mLoginCallback instanceof OtpLoginCallback) {
            if (isRegister) {
                ((OtpLoginCallback) mLoginCallback).setSuccessSuffix("_click_next_register");
            }
        }

    }

    /**
     * Separate from the base class's private initView, which has already run. The input stays
     * disabled, unfocusable and without a cursor, and the hint stays hidden until a send succeeds.
     */
    public final void initView() {
        setupOtpList();

        tvTitle.setVisibility(isRegister ? View.VISIBLE : View.GONE);
        tvHintView.setVisibility(View.GONE);
        verifyCodeView.setEnabled(false);
        verifyCodeView.setFocusable(false);
        verifyCodeView.setCursorVisible(false);
    }

    /**
     * Runs before each new send; clearing the text fires the listener with length 0, which neither
     * hides the label nor submits, so cleanLabel is called here as well.
     */
    public final void resetVerifyInput() {
        verifyCodeView.setErrorStatus(false);
        verifyCodeView.setText("");
        cleanLabel();
    }


    @Override
    public void onSendSmsSuccess(int retry) {
        // The input is enabled before super runs, so the focus and keyboard requests in super act
        // on an enabled view.
        verifyCodeView.setEnabled(true);
        verifyCodeView.setFocusableInTouchMode(true);
        super.onSendSmsSuccess(retry);
        otpAdapter.startCountDown(mDeliveryType);
        tvHintView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSendSmsFailed(String errorCode, String errorMessage) {
        // super may open the voice-call dialog; the input is disabled in every case.
        super.onSendSmsFailed(errorCode, errorMessage);
        verifyCodeView.setEnabled(false);
        verifyCodeView.setFocusable(false);
        tvHintView.setVisibility(View.GONE);
    }

    /**
     * Returns null for a null or empty list. On the setting page every type is listed in order
     * with nothing folded; otherwise ONE_CLICK may come first, then the non-SMS types in order,
     * then the SMS entry.
     */
    public final List<OtpChannelItem> buildOtpItems(List<String> deliveryTypes) {

        if (deliveryTypes == null || deliveryTypes.isEmpty()) {
            return null;
        }

        List<OtpChannelItem> otpItems = new ArrayList<>();

        if (AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()) {
            for (int i = 0; i < deliveryTypes.size(); i++) {
                otpItems.add(new OtpChannelItem(OtpChannels.getSendOtpLabel(this, deliveryTypes.get(i)), 0, deliveryTypes.get(i)));
            }
            return otpItems;
        }

        if (!registerInfo.isRegister && LoginAccountStore.getCurrentCountryCode().equals("id")) {
            otpItems.add(new OtpChannelItem(getString(R.string.laz_login_send_otp_to_verify), 0, "ONE_CLICK"));
        }
        // SMS goes last, folded into "more options" when at least two other channels exist
        String moreDeliverType = null;
        int otherSize = 0;

        for (int i = 0; i < deliveryTypes.size(); i++) {
            if (!deliveryTypes.get(i).equals("SMS")) {
                otherSize++;
                otpItems.add(new OtpChannelItem(OtpChannels.getSendOtpLabel(this, deliveryTypes.get(i)), 0, deliveryTypes.get(i)));
            } else {
                // If SMS appears more than once, it yields only one final entry.
                moreDeliverType = deliveryTypes.get(i);
            }
        }
        // Example: ["SMS","WHATSAPP","VIBER"] gives WHATSAPP, VIBER, MORE_OPTION, while
        // ["SMS","VIBER"] gives VIBER, SMS.
        if (moreDeliverType != null) {
            if (otherSize >= 2) {
                otpItems.add(new OtpChannelItem(getString(R.string.laz_login_more_option), 1, "MORE_OPTION"));
            } else {
                otpItems.add(new OtpChannelItem(OtpChannels.getSendOtpLabel(this, moreDeliverType), 0, moreDeliverType));
            }
        }

        return otpItems;
    }

    /**
     * buildOtpItems may return null, and that is handed to the adapter unchanged; the loading
     * indicator from loadOtpChannels is hidden here.
     */
    private void bindOtpOptions(List<String> result) {
        otpAdapter.setItems(buildOtpItems(result));
        hideLazLoading();
    }

    public final void loadOtpChannels() {
        showLazLoading();
            LazNetUtils.fetchDeliveryList(this::bindOtpOptions);
    }

    public final void setupOtpList() {
        recyclerView = findViewById(R.id.rv_otp);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setItemAnimator(null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        otpAdapter = new OtpRVAdapter();
        otpAdapter.setOnOtpClickListener(new OtpRVAdapter.OnOtpClickListener() {
            @Override
            public void otpClick(String deliveryType) {
                // The input is reset and the channel remembered before sending; the result comes
                // back through this activity's SendSmsCodeCallback methods, since the activity is
                // passed as the callback.
                showLazLoading();
                resetVerifyInput();
                mDeliveryType = deliveryType;
                OtpChannels.sendOtpCode(LazVerifyCodeWithOtpChooseActivity.this, getMobilePrefix(), getMobileNumber(), "OTP_LOGIN", mDeliveryType, LazVerifyCodeWithOtpChooseActivity.this, new DialogImp.DialogImpListener() {
                    @Override
                    public void onConfirm(DialogImp dialog) {
                    }

                    @Override
                    public void onCancel(DialogImp dialog) {
                        hideLazLoading();
                    }
                });
            }

            @Override
            public void oneClickLogin() {

                showLazLoading();
                resetVerifyInput();

                // Marks the start of the one-click flow; loading stays visible until authorization
                // fails or the login callback takes over.
                AnalyticsTracker.sendEvent(getUTPageName(), "Page_loginnew_otp_once_login_click");

                OneClickLoginParams oneClickLoginParams = new OneClickLoginParams(registerInfo.phonePrefixCode, registerInfo.phone, getUTPageName());

                getOneClickLoginManager(LazVerifyCodeWithOtpChooseActivity.this).startOneClickLogin(recyclerView, oneClickLoginParams, new OneClickLoginCallback() {
                    @Override
                    public void onIpAuthSucc(OneClickLoginParams ipParams) {

                        // Timed from screen creation, not from the click.
                        long optTime = SystemClock.elapsedRealtime() - mInitTime;
                        Map<String, String> args = new HashMap<>();
                        args.put("opt_time", String.valueOf(optTime));
                        AnalyticsTracker.sendEventWithProperties(getUTPageName(), "Page_loginnew_otp_once_login_auth_success", args);
                        // OnceLoginCallback gets the screen's start time, this activity and a
                        // runnable that shows the try-another-method toast.
                        LazNetUtils.oneClickLogin(ipParams, new OnceLoginCallback(mInitTime, LazVerifyCodeWithOtpChooseActivity.this, () -> showTryAnotherLoginTip()));
                    }

                    @Override
                    public void onIpAuthFail() {
                        AnalyticsTracker.sendEvent(getUTPageName(), "Page_loginnew_otp_once_login_auth_fail");
                        hideLazLoading();
                        showTryAnotherLoginTip();
                    }

                    private void showTryAnotherLoginTip() {
                        ToastUtils2.showShortPostToastText(LazVerifyCodeWithOtpChooseActivity.this, getResources().getString(R.string.laz_login_fail_try_another_login_method));
                    }
                });

            }

        }).setTrackingPage(getUTPageName());
        recyclerView.setAdapter(otpAdapter);
    }

    /**
     * Created on first use and reused afterwards, so the context passed on later calls is ignored.
     */
    public final OneClickLoginManager getOneClickLoginManager(Context context) {
        if (oneClickLoginManager != null)
            return oneClickLoginManager;
        oneClickLoginManager = new OneClickLoginManager(context);
        return oneClickLoginManager;
    }
}
