/*
 * Lets the user enter a phone number or email to request a password reset. The field is prefilled
 * from the "inputAccount" argument. Continue submits with an empty risk string once the text
 * passes the email or digits check. If the verification callback asks for a captcha, a local
 * captcha page opens with request 831. When it returns OK, the risk result is extracted and the
 * request is sent again with it. A loading indicator is shown for each request and hidden in the
 * callback's onFinish.
 */
package com.global.seller.center.foundation.login.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.utils.VerificationUtils;
import com.global.seller.center.foundation.login.view.LazFieldView;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;

import service.ServiceLocator;
import app.resources.ResourceIds;
import lib.seller.core.kit.foundation.login.callback.VerifyCallback;
import account.validator.DigitsValidator;
import account.validator.EmailValidator;
import app.locale2.CountryLocale;
import com.global.seller.center.middleware.track.TrackUtil;
import com.zalnotra.android.feedgenerator.utils.ToastUtils;

public class SsuResetPwdInputFragment extends AbsBaseFragment implements View.OnClickListener {

    private static final String ACCOUNT_KEY = "inputAccount";
    private LazFieldView accountField;
    private TextView continueButton;
    private String account;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.LayoutRes2.layout_ssu_reset_pwd_input_account,
            container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * Without arguments the field keeps its layout default. The account value may be null if the
     * key is missing.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if(bundle == null){
            return;
        }
        account = bundle.getString(ACCOUNT_KEY);
        accountField.setInputText(account);
    }

    private void  initView(View view){
        accountField = view.findViewById(ResourceIds.IdRes2.ssu_reset_pwd_input_account);
        continueButton = view.findViewById(ResourceIds.IdRes2.ssu_reset_pwd_input_account_continue);
        continueButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.trackPageAppearWithActivity(getActivity(),
            "Page_forgotPassword", "Page_forgotPassword", null);
    }

    /**
     * 831 matches the request code used when opening the captcha page in submitWithRiskInfo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (831 == requestCode && Activity.RESULT_OK == resultCode) {
            JSON risk = LazNetUtils.getRiskBizResult(data);
            showLazLoading();
            // A missing risk result hides the loader again and shows a toast instead of
            // resubmitting.
            if (risk != null) {
                submitWithRiskInfo(risk.toJSONString());
            } else {
                hideLazLoading();
                ToastUtils.showToast(getContext(), "security check failed");
            }
        }
    }

    /**
     * Digits are checked before email. A phone goes out with the device country's phone prefix and
     * an empty email; an email goes out with an empty prefix and phone. Text that passes neither
     * validator sends nothing.
     */
    private void submitWithRiskInfo(String risk) {

        // The field is read at submit time, so a resubmission after the captcha sends whatever
        // text is in the field then.
        if (new DigitsValidator(accountField.getInputContent()).isValid()) {
            showLazLoading();
            String phone = accountField.getInputContent();
            VerificationUtils.getInstance().applyResetPassword(true,
                LazLoginUtils.getPhonePrefix(CountryLocale.getDeviceCountry()),
                phone,"",risk, new VerifyCallback(getContext()) {
                @Override
                public void onFinish() {
                    hideLazLoading();
                }

                @Override
                public void onCaptchaRequired() {

                    String url = "file:///android_asset/captcha.html?lang=" +
                        CountryLocale.getLanguageCode();
                    ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(
                        SsuResetPwdInputFragment.this.getContext(), false, 831, url, "");
                }
            });
        } else if (new EmailValidator(accountField.getInputContent()).isValid()) {
            showLazLoading();
            String email = accountField.getInputContent();
            VerificationUtils.getInstance().applyResetPassword(false,
                "","",email, risk, new VerifyCallback(getContext()) {
                @Override
                public void onFinish() {
                    hideLazLoading();
                }

                @Override
                public void onCaptchaRequired() {

                    String url = "file:///android_asset/captcha.html?lang=" +
                        CountryLocale.getLanguageCode();
                    ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(
                        SsuResetPwdInputFragment.this.getContext(), false, 831, url, "");
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        if(v == continueButton){
            TrackUtil.trackClick("Page_forgotPassword","continue");
            // Invalid input is ignored without feedback. The first attempt always carries an empty
            // risk string.
            if(new EmailValidator(accountField.getInputContent()).isValid() || new DigitsValidator(accountField.getInputContent()).isValid()){
                submitWithRiskInfo("");
            }

        }
    }
}
