/*
 * Verifies the seller's phone with an SMS code and submits wallet activation as the last
 * individual step. onCreate reads the SellerBaseInfoBean from the intent, binds the views, labels
 * the step indicator by country, shows the phone number and sends a code at once when the bean
 * exists. Once the network check passes, sending starts a resend countdown on a Handler, and a
 * failed send re-enables the button and cancels it. The next button sends the bean's fields with
 * the typed code to ActivateWalletPresenter. Its success callback marks the wallet activated,
 * broadcasts the close action to the second screen and finishes this one two seconds later.
 */
package com.global.seller.center.business.wallet.activate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.global.seller.center.business.wallet.entry.bean.SellerBaseInfoBean;
import com.global.seller.center.business.wallet.view.CommonInfoItemView;
import com.global.seller.center.business.wallet.view.WithDrawalStepView;
import com.global.seller.center.middleware.net.mtop.rxjava2.exception.MtopResponseErrorException;
import com.global.seller.center.middleware.ui.mvp.IView;
import com.global.seller.center.middleware.ui.mvp.MVPBaseActivity;

import shared.seller.platform.core.business.wallet.R;
import lib.seller.app.modules.business.wallet.TrackingPages;
import shared.seller.platform.core.business.wallet.helper.WalletStateHelper;
import shared.seller.platform.core.business.wallet.presenter.ActivateWalletPresenter;
import shared.seller.platform.core.middleware.net.NetworkUtil;
import app.mtop.MtopRequestBuilder;
import app.locale2.CountryLocale;
import com.global.seller.center.middleware.track.TrackUtil;
import app.toast.ToastUtils2;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * SS3 个人激活提交验证码
 */
public class ActivateSellerWalletThirdActivity extends
        MVPBaseActivity<ActivateWalletPresenter> implements IView<Boolean> {

    private TextView tipsText;
    private WithDrawalStepView stepView;
    private CommonInfoItemView phoneInfoItem;
    private EditText codeEdit;
    private TextView getCodeButton;
    private TextView codeStatusText;
    private TextView nextButton;
    private SellerBaseInfoBean sellerBaseInfo;
    /**
     * Language code sent with the SMS request; fillPhoneInfo sets it, so it must run before the
     * first sendSmsCode in onCreate.
     */
    private String countryLang;
    /**
     * Created lazily by startResendCountdown on the calling thread's looper. Because sendSmsCode
     * starts the countdown before the request, the handler is non-null when its callbacks clear
     * it.
     */
    private Handler handler;

    // 180 seconds for timeout
    private final int countdownSeconds = 3 * 60;
    /**
     * HTML for the countdown label: the text, then the seconds in a coloured font, then "s". For
     * example, the label with 179 gives "<label> <font …>179</font> s".
     */
    private final String resendFormat = "%s <font color=\"#ff7e0a\">%s</font> s";

    // 激活验证的业务名称
    private String smsBizCode = "ewallet.activate.sms.verification";

    private void bindViews(){
        stepView = (WithDrawalStepView) findViewById(R.id.step_view);
        phoneInfoItem = (CommonInfoItemView) findViewById(R.id.item_info_1);
        tipsText = (TextView) findViewById(R.id.tv_step3_tips);
        getCodeButton = (TextView) findViewById(R.id.code_get);
        codeStatusText = (TextView) findViewById(R.id.code_error);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        nextButton = (TextView) findViewById(R.id.next);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitVerification();
                TrackUtil.trackClick("Page_Wallet_Activation_Step3", "activation");
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a bean no code is requested, but the click is still tracked.
                if (sellerBaseInfo != null) {
                    sendSmsCode(sellerBaseInfo.getNationCode(), sellerBaseInfo.getPhone(), countryLang, ActivateSellerWalletThirdActivity.this);
                }
                TrackUtil.trackClick("Page_Wallet_Activation_Step3", "send");
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The next button is enabled by any non-empty input; length and format of the code are
            // not checked here.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
                    nextButton.setEnabled(false);
                }else {
                    nextButton.setEnabled(true);
                }
            }
        });
    }

    private void readSellerBaseInfoFromIntent() {
        sellerBaseInfo = (SellerBaseInfoBean) getIntent().getSerializableExtra("activate_seller_wallet_extra_seller_base_info");
    }

    /**
     * Offline, only a toast is shown and no countdown starts. Otherwise the countdown starts
     * before the request, which keeps the get-code button disabled while the request runs.
     */
    private void sendSmsCode(final String nationCode, final String phone, final String lang, final Activity context){
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils2.showShortResToast(context, R.string.lazada_mtop_networkerror);
            return;
        }
        startResendCountdown(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("bizCode", smsBizCode);
        params.put("lang", lang);
        params.put("phone", phone);
        params.put("nationCode", nationCode);
        // Builds a login-required request to the SMS send API. The first consumer receives its
        // Boolean result and the second any Throwable, and both update views.
        i.a.e_2.l1(new MtopRequestBuilder<>()
                .setApiName("mtop.lazada.lsms.wallet.sms.send")
                .setParams(params)
                .setNeedLogin(true)
                .build())
                .C5(i.a.r.a.c())
                .U3(i.a.h.d.a.b())
                .y5(new Consumer<Boolean>() {
                    @Override
                    public void accept(final Boolean aBoolean) throws Exception {
                        // Only a true result counts as sent; null or false takes the failure path.
                        // With nationCode "63" and phone "9171234567", the status reads "+63
                        // 9171234567".
                        if (aBoolean != null && aBoolean) {
                            codeStatusText.setVisibility(View.VISIBLE);
                            codeStatusText.setTextColor(context.getResources().getColor(R.color.qn_7d9a9a));
                            codeStatusText.setText(context.getResources().getString(R.string.lazada_home_binding_phone_popup_phone_number_sent,
                                            "+" + nationCode + " " + phone));
                        } else {
                            // Re-enables the button and stops the countdown so the user can retry
                            // at once.
                            getCodeButton.setEnabled(true);
                            handler.removeCallbacksAndMessages(null);
                            showError(context.getResources().getString(R.string.lazada_home_binding_phone_popup_phone_error));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getCodeButton.setEnabled(true);
                        handler.removeCallbacksAndMessages(null);
                        // Server error responses show their message inline; any other failure gets
                        // the generic network toast.
                        if(throwable instanceof MtopResponseErrorException) {
                            showError(throwable.getMessage());
                        } else {
                            ToastUtils2.showShortResToast(context, R.string.lazada_mtop_networkerror);
                        }
                    }
                });
    }

    /**
     * With an empty country code, or any country other than Thailand or the Philippines, the
     * indicator becomes two steps with step 2 current and the step-2 tip. Thailand and the
     * Philippines keep the existing step count and mark step 3 with the step-3 tip.
     */
    private void setupStepView(){
        String country = CountryLocale.getCountryCode();
        tipsText.setText(getString(R.string.lazada_wallet_step2_verify_phone_number));

        if (TextUtils.isEmpty(country)) {
            stepView.setStepCounts(2);
            stepView.setCurrentStep(2);
            return;
        }

        if ("THAILAND".equals(country)
                || "PHILIPPINES".equals(country)) {
            //Thailand/Philippines 个人 step-view:第三步验证手机号码
            tipsText.setText(R.string.lazada_wallet_step3_verify_phone_number);
            stepView.setCurrentStep(3);
        } else {
            stepView.setStepCounts(2);
            stepView.setCurrentStep(2);
        }
    }

    private void fillPhoneInfo(){
        // The phone row is filled only when the bean has a phone; countryLang is computed in every
        // case.
        if (sellerBaseInfo != null && !TextUtils.isEmpty(sellerBaseInfo.getPhone())) {
            phoneInfoItem.setTitle(getString(R.string.lazada_wallet_mobile_phone));
            phoneInfoItem.setContent("+" +sellerBaseInfo.getNationCode() + " " + sellerBaseInfo.getPhone());
        }
        countryLang = CountryLocale.getLangByCountry(CountryLocale.getSiteCountry());
    }

    /**
     * 提交激活验证
     */
    private void submitVerification(){
        // Nothing is submitted without a bean. The account type becomes text by concatenation, so
        // 1 becomes "1", and the code is sent exactly as typed.
        if (sellerBaseInfo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("nationCode", sellerBaseInfo.getNationCode());
        params.put("accountType", "" + sellerBaseInfo.getAccountType());
        params.put("phone", sellerBaseInfo.getPhone());
        params.put("fullName", sellerBaseInfo.getFullName());
        params.put("email", sellerBaseInfo.getEmail());
        params.put("captchaCode", codeEdit.getText().toString());
        presenter.submitVerificationCode(params);
    }

    /**
     * 显示错误提示信息
     * @param error
     */
    private void showError(final String error) {
        codeStatusText.requestFocus();
        codeStatusText.setText(error);
        codeStatusText.setVisibility(View.VISIBLE);
    }

    /**
     * middleCount starts at 180 and is decremented before it is shown. The first post runs
     * straight away and shows 179, then one tick follows every 1000 ms. When it reaches 0, 179
     * ticks later, the button is re-enabled with the resend label and all callbacks are cleared.
     */
    private void startResendCountdown(final Activity context) {
        getCodeButton.setEnabled(false);
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        handler.post(new Runnable() {
            public int middleCount = countdownSeconds;

            @Override
            public void run() {
                --middleCount;
                if (0 == middleCount) {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(context.getResources().getString(R.string.lazada_wallet_resend_sms_code));
                    handler.removeCallbacksAndMessages(null);
                } else {
                    getCodeButton.setEnabled(false);
                    getCodeButton.setText(Html.fromHtml(
                            String.format(resendFormat,
                                    context.getResources().getString(R.string.lazada_wallet_resend_in), middleCount)));
                    // The runnable re-posts itself, so clearing the handler's callbacks is what
                    // stops the countdown early.
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    @Override
    public ActivateWalletPresenter createPresenter() {
        return new ActivateWalletPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_seller_wallet_third);
        setStatusBarTranslucent();

        // The bean is read before setupStepView and fillPhoneInfo because fillPhoneInfo needs it,
        // and fillPhoneInfo must set countryLang before the automatic sendSmsCode.
        readSellerBaseInfoFromIntent();
        bindViews();
        setupStepView();
        fillPhoneInfo();

        if (sellerBaseInfo != null) {
            sendSmsCode(sellerBaseInfo.getNationCode(), sellerBaseInfo.getPhone(), countryLang, this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageDisappear(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.onPageAppear(this, "Page_Wallet_Activation_Step3");
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so no tick touches the views after this screen is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void showSuccessPage(Boolean data) {
        // After marking the wallet activated, the action broadcast matches the second screen's
        // filter so it finishes. This screen closes 2000 ms later, via a runnable posted on
        // nextButton.
        WalletStateHelper.onWalletActivated(this);

        // 激活后通知个人 second 关闭
        Intent intent = new Intent();
        intent.setAction("close_acvivate_activity");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        nextButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    @Override
    public void showErrorPage(Throwable throwable) {
        // Only shows the failure message; the code and enabled button stay as they are, so the
        // user can submit again.
        ToastUtils2.showShortFailToast(this, throwable.getMessage());
    }
}
