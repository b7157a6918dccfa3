/*
 * Drives the mobile-number sign-up screen, where the seller picks a country and language, enters a
 * phone number and a verification code, and then moves on to the password step. The chosen values
 * live in fields shared by the view callbacks, and every change goes through applyCountry,
 * applyCountryCode and applyLanguage, which set readiness flags that updateNextButtonState
 * combines with the inputs to gate the Next button. The screen can also start a Facebook sign-up,
 * whose result reaches the SDK only through onActivityResult. The two picker dialogs are built
 * lazily and reused.
 */
package com.global.seller.center.foundation.login.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.global.seller.center.foundation.login.InputCheckListener;
import app.login.RegionSwitchHelper;
import com.global.seller.center.foundation.login.LoginHelper;
import com.global.seller.center.foundation.login.main.cl.OnLoginDismissListener;
import com.global.seller.center.foundation.login.view.VerificationCodeView;
import com.global.seller.center.middleware.core.country.CountryItem;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.taobao.orange.OrangeConfig;

import shared.seller.app.core.foundation.login.PageNames;
import platform.seller.app.modules.foundation.login.R;
import com.global.seller.center.foundation.login.manager.LoginDataManager;
import com.global.seller.center.foundation.login.data.dialog.CountryPickerDialog;
import com.global.seller.center.foundation.login.data.dialog.LanguagePickerDialog;
import app.home.LocaleHelper;
import app.locale2.CountryLocale;
import com.global.seller.center.middleware.log.AppLogger;
import com.global.seller.center.middleware.net.NetworkUtil2;
import com.global.seller.center.middleware.kit.PreferenceUtil;
import com.global.seller.center.middleware.track.TrackUtil;
import platform.seller.app.modules.middleware.ui.dialog.ErrorDialog;
import app.toast.ToastUtils2;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles every clickable view through one onClick that compares the clicked view against the
 * stored view fields, so each new button must be stored in a field and wired in onCreateView.
 */
public class AccountRegisterFragment extends AbsBaseFragment implements View.OnClickListener {

    private static final String TAG = AccountRegisterFragment.class.getSimpleName();
    /**
     * This is a preference key, stored as true once the first-time country confirmation dialog has
     * been shown, so the dialog appears at most once per installation whatever the user answers.
     */
    public static final String COUNTRY_CONFIRM_KEY = "register_first_confirm_country";

    /**
     * Receives Facebook login results, and it only works if onActivityResult forwards to it; it is
     * created once per view creation in onCreateView.
     */
    private CallbackManager facebookCallbackManager;

    /**
     * Holds the dialling code without the plus sign; it stays null until applyCountryCode runs,
     * and the Facebook button checks it with TextUtils.isEmpty to decide whether a country has
     * been chosen.
     */
    private String countryCode;

    /**
     * Starts empty so that resolveCountryName falls back to the locale country until an argument
     * or a picker choice sets it.
     */
    private String countryName = "";
    private String languageName;

    private View countryContainer;
    private TextView countryText;
    private View languageContainer;
    private TextView languageText;
    private TextView countryCodeText;
    private View countryCodeLine;
    private EditText mobileNumberInput;
    private TextView phoneNumberError;
    private VerificationCodeView verificationCodeView;
    private TextView nextButton;
    private ImageView instagramButton;
    private ImageView facebookButton;
    private View thirdPartyRoot;

    private CountryPickerDialog countryPickerDialog;
    private LanguagePickerDialog languagePickerDialog;

    /**
     * Holds the upper-case country codes for which the third-party login row is shown, taken from
     * remote config with a default of ["MY"].
     */
    private Set<String> thirdPartyCountries = new HashSet<>();
    /**
     * When true, picker choices change only this screen and never switch the app-wide region or
     * locale.
     */
    private boolean addNewAccount;
    /**
     * Becomes true only through applyCountry or applyLanguage, and is never reset; both flags must
     * be true before Next can be enabled.
     */
    private boolean countryReady;
    private boolean languageReady;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_register_fragment_layout, container, false);
        view.findViewById(R.id.title_bar).setBackgroundColor(Color.WHITE);
        // Must exist before any click can reach loginWithFacebook, which registers its callback on
        // this manager.
        facebookCallbackManager = CallbackManager.Factory.create();

        // Parses the remote "Third_Login_Country" JSON array; with the default value the set
        // becomes {"MY"}, which applyCountry later matches against the locale's upper-cased
        // country code.
        List list = JSON.parseArray(OrangeConfig.getInstance().getConfig("login_config", "Third_Login_Country", "[\"MY\"]"), String.class);
        thirdPartyCountries.addAll(list);
        countryContainer = view.findViewById(R.id.country_container);
        countryText = view.findViewById(R.id.country);
        languageContainer = view.findViewById(R.id.language_container);
        languageText = view.findViewById(R.id.language);
        countryCodeText = view.findViewById(R.id.country_code);
        countryCodeLine = view.findViewById(R.id.country_code_line);
        mobileNumberInput = view.findViewById(R.id.et_mobile_number);
        phoneNumberError = view.findViewById(R.id.phone_number_error);
        verificationCodeView = view.findViewById(R.id.verification_code);

        nextButton = view.findViewById(R.id.next_btn);
        instagramButton = view.findViewById(R.id.instagram_btn);
        facebookButton = view.findViewById(R.id.facebook_btn);
        thirdPartyRoot = view.findViewById(R.id.third_party_root);
        countryContainer.setOnClickListener(this);
        languageContainer.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        mobileNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes both number and dialling code on each edit, so the verification view
                // always holds the latest pair, and the Next state is then recomputed.
                verificationCodeView.setPhoneNumber(s.toString(), countryCode);
                updateNextButtonState();
            }

        });
        // Checks availability only when focus leaves the field, not on each keystroke, to limit
        // server lookups.
        mobileNumberInput.setOnFocusChangeListener((v, hasFocus) -> onMobileFocusChanged(v, hasFocus));

        verificationCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
            }
        });

        // Runs after all views are bound, because the apply methods write to those views.
        initData();
        return view;
    }

    /**
     * Starts from the launch arguments, then the stored locale, to fill the country, dialling code
     * and language. The local countryName shadows the field, and applyCountry writes the field.
     * With no country at all, only English is applied, so countryReady stays false and Next stays
     * disabled until the user picks a country. With a country but no stored language,
     * languageReady stays false until the user picks one.
     */
    private void initData() {
        Bundle args = this.getArguments();

        if (args != null) {
            addNewAccount = args.getBoolean("add_new_account", false);
            countryName = args.getString("country_name", "");
        }

        String countryName = resolveCountryName();
        if (!TextUtils.isEmpty(countryName)) {
            applyCountry(countryName);
            CountryItem item = LoginDataManager.getInstance().getCountryItem(countryName);
            // Assumes the data manager knows every resolvable country name, since item is used
            // without a null check.
            applyCountryCode(item.phoneCode);

            String languageName = CountryLocale.getStoredValue(countryName);
            if (!TextUtils.isEmpty(languageName)) {
                applyLanguage(languageName);
            }
        } else {
            applyLanguage(getResources().getString(R.string.lazada_login_english));
        }
    }

    @Override
    public void onResume() {
        // Logs the page view before the base class resumes; refreshFragment logs the same page, so
        // returning to this screen counts as a new appearance.
        TrackUtil.onPageAppear(getActivity(), "Page_register_mobile", PageNames.REGISTER_MOBILE, null);
        super.onResume();
    }

    @Override
    public void refreshFragment() {
        TrackUtil.onPageAppear(getActivity(), "Page_register_mobile", PageNames.REGISTER_MOBILE, null);
        super.refreshFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook callback registered in loginWithFacebook would
        // never fire.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            TrackUtil.onControlClick("Page_register_mobile", "Page_register_mobile_next");
            // Disables Next for 500 ms to block double taps while validation starts; the delayed
            // call re-enables it without rechecking the inputs.
            nextButton.setEnabled(false);
            nextButton.postDelayed(() -> enableNextButton(), 500);
            showProgress();
            // The validator reports through onFailed, and an empty errorMsg means the code passed.
            // Only in that case is a RegisterInfo built from the current fields and handed to the
            // activity's password step. A non-empty message just hides the progress indicator,
            // leaving the error to the verification view.
            verificationCodeView.validateVerificationCode(new InputCheckListener() {
                @Override
                public void onFailed(String errorMsg) {
                    // Skips the result if the fragment has detached or its activity is gone, since
                    // the callback may arrive after the screen closes.
                    if (getActivity() == null || ((AccountRegisterActivity) getActivity()).isDestroyed()) {
                        return;
                    }
                    hideProgress();
                    if (TextUtils.isEmpty(errorMsg)) {
                        RegisterInfo registerInfo = new RegisterInfo();
                        registerInfo.country = countryName;
                        registerInfo.countryCode = countryCode;
                        registerInfo.language = languageName;
                        registerInfo.phoneNumber = mobileNumberInput.getText().toString();
                        registerInfo.verificationCode = verificationCodeView.getText();
                        AccountRegisterActivity accountRegisterActivity = (AccountRegisterActivity) getActivity();
                        accountRegisterActivity.showPasswordFragment(registerInfo);
                    }
                }
            });
        } else if (v == instagramButton) {
            // The Instagram button has no action here.
        } else if (v == facebookButton) {
            // With no dialling code yet, Facebook sign-up cannot carry a country, so a one-button
            // information dialog is shown instead of starting login.
            if (TextUtils.isEmpty(countryCode)) {
                DialogImp.Builder build = new DialogImp.Builder();
                build.setTitle(getResources().getString(R.string.lazada_login_ouath_first_confirm_title));
                build.setContent(getResources().getString(R.string.lazada_login_ouath_first_confirm_content2));
                build.setCancelButton(getResources().getString(R.string.lazada_dashboard_help_dialog_btn), null);
                DialogImp dialog = build.build(getContext());
                dialog.show();
            } else if (!PreferenceUtil.getInstance().getBoolean(COUNTRY_CONFIRM_KEY, false)) {
                // First Facebook login asks once to confirm the selected country.
                DialogImp.Builder build = new DialogImp.Builder();
                build.setTitle(getResources().getString(R.string.lazada_login_ouath_first_confirm_title));
                build.setContent(String.format(getResources().getString(R.string.lazada_login_ouath_first_confirm_content), countryName));
                build.setCancelButton(getResources().getString(R.string.lazada_login_ouath_first_confirm_btn), null);
                // Here the listener's onCancel starts the Facebook login while onConfirm only
                // dismisses, so the button set with setCancelButton is the one that continues.
                build.setConfirmButton(getResources().getString(R.string.lazada_global_confirm), new DialogImp.DialogImpListener() {
                    @Override
                    public void onCancel(DialogImp dialogImp) {
                        loginWithFacebook();
                    }

                    @Override
                    public void onConfirm(DialogImp dialogImp) {
                        dialogImp.dismiss();
                    }
                });
                DialogImp dialog = build.build(getContext());
                dialog.show();

                // Written right after the dialog is shown, not after a choice, so dismissing the
                // dialog still counts as confirmed and later taps go straight to login.
                PreferenceUtil.getInstance().putBoolean(COUNTRY_CONFIRM_KEY, true);
            } else {
                loginWithFacebook();
            }
        } else if (v == countryContainer) {
            showCountryPicker();
        } else if (v == languageContainer) {
            showLanguagePicker();
        }
    }

    /**
     * Checks the network first, then registers a fresh callback and starts a login that asks only
     * for "public_profile". A success passes the token, the hosting activity and the current
     * dialling code to the third-party sign-up flow.
     */
    public void loginWithFacebook() {
        //判断有无网络
        if (!NetworkUtil2.isNetworkAvailable(getContext())) {
            ToastUtils2.showToast(getContext(), getResources().getString(R.string.lazada_app_nonet));
            return;
        }
        // Registration happens on every call, so the latest callback sees the current countryCode.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LoginHelper.openThirdPartyRegister(
                        loginResult.getAccessToken(), getActivity(), countryCode);
            }

            @Override
            public void onCancel() {
                AppLogger.log(TAG, "facebook login onCancel()");
            }

            @Override
            public void onError(FacebookException error) {
                AppLogger.log(TAG, "facebook login onError: " + error.toString());

                // On an authorization failure with a cached token, the stale session is logged out
                // and login is retried once from here. Other errors go to an error dialog with the
                // exception text.
                if (error instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                        LoginManager.getInstance().logIn(AccountRegisterFragment.this, Arrays.asList("public_profile"));
                    }
                } else {
                    new ErrorDialog(getContext(), error.toString()).show();
                }
            }
        });
        LoginManager.getInstance().logIn(this, Arrays.asList("public_profile"));

    }

    /**
     * Builds the country dialog once. It is seeded with the country list and the country resolved
     * at that first moment, and later opens reuse it unchanged.
     */
    private void showCountryPicker() {
        if (countryPickerDialog == null) {
            countryPickerDialog = new CountryPickerDialog(getActivity());
            countryPickerDialog.setup(new OnLoginDismissListener() {
                @Override
                public void onChangeCountry(CountryItem countryItem) {
                    // Outside add-account mode, choosing a country also switches the app-wide
                    // region.
                    if (!addNewAccount) {
                        RegionSwitchHelper.switchCountry(countryItem.countryName);
                    }

                    AccountRegisterFragment.this.applyCountry(countryItem.countryName);
                    AccountRegisterFragment.this.applyCountryCode(countryItem.phoneCode);

                    // A country with its own language option opens the language picker next.
                    // Otherwise the language falls back to English through the same listener's
                    // onChangeLanguage, so the locale switch rules apply there too.
                    if (!TextUtils.isEmpty(countryItem.language1)) {
                        showLanguagePicker();
                    } else {
                        String lastLanguage = languageText.getText().toString();

                        // 当上一次的语言不为English时，将语言切换至English
                        if (!"English".equalsIgnoreCase(lastLanguage)) {
                            this.onChangeLanguage("English");
                        }
                    }
                }

                @Override
                public void onChangeLanguage(String languageName) {
                    if (!addNewAccount) {
                        // Switches the global region language and the context locale before
                        // updating the screen, and does neither in add-account mode.
                        RegionSwitchHelper.switchLanguage(languageName);
                        LocaleHelper.applyLanguage(getContext(), languageName);
                    }
                    AccountRegisterFragment.this.applyLanguage(languageName);
                }

                @Override
                public void onChangeEmail(String emailNames) {
                }
            }, LoginDataManager.getInstance().getCountryList(), resolveCountryName());
        }
        countryPickerDialog.show();
    }

    /**
     * Reuses one dialog but refreshes its data on every open, so it lists the languages of the
     * currently resolved country and marks the language now shown.
     */
    private void showLanguagePicker() {
        if (languagePickerDialog == null) {
            languagePickerDialog = new LanguagePickerDialog(getActivity());
            languagePickerDialog.setListener(new OnLoginDismissListener() {
                @Override
                public void onChangeCountry(CountryItem countryItem) {
                }

                @Override
                public void onChangeLanguage(String languageName) {
                    if (!addNewAccount) {
                        RegionSwitchHelper.switchLanguage(languageName);
                        LocaleHelper.applyLanguage(getContext(), languageName);
                    }
                    AccountRegisterFragment.this.applyLanguage(languageName);
                }

                @Override
                public void onChangeEmail(String emailNames) {
                }
            });
        }

        String countryName = resolveCountryName();
        CountryItem countryItem = LoginDataManager.getInstance().getCountryItem(countryName);

        languagePickerDialog.setData(countryItem, languageText.getText().toString());
        languagePickerDialog.show();
    }

    /**
     * Gives the chosen or argument-supplied country first and falls back to the stored locale
     * country, which may itself be empty.
     */
    private String resolveCountryName() {
        if (!TextUtils.isEmpty(countryName)) {
            return countryName;
        }

        return CountryLocale.getCountry();
    }

    private void enableNextButton() {
        nextButton.setEnabled(true);
    }

    /**
     * Next is enabled only when both readiness flags are set, a number and a verification code are
     * entered, and the phone error line is hidden with empty text. Failing any one condition
     * disables it.
     */
    private void updateNextButtonState() {
        if (countryReady && languageReady && mobileNumberInput.getText().length() > 0 && phoneNumberError.getVisibility() != View.VISIBLE && phoneNumberError.getText().length() == 0 && verificationCodeView.getText().length() > 0) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * An empty or null message clears the text and hides the line, which also makes the
     * phone-error conditions in updateNextButtonState pass again.
     */
    private void showPhoneError(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            phoneNumberError.setText("");
            phoneNumberError.setVisibility(View.GONE);
        } else {
            phoneNumberError.setText(errorMsg);
            phoneNumberError.setVisibility(View.VISIBLE);
        }
    }

    private void onMobileFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            String mobile = mobileNumberInput.getText().toString();
            if (!TextUtils.isEmpty(mobile)) {
                // Asks the server whether the phone number is free; the callback message, empty
                // when the number is available, is sent straight to showPhoneError.
                LoginHelper.checkFieldAvailability("phone", mobile, null, null, errorMsg -> showPhoneError(errorMsg));
            }
        }
    }

    /**
     * Shows the chosen country in the filled-in text colour and marks the country as ready. The
     * third-party row's visibility follows the app's current locale country code, not the name
     * passed in; with the default config, a locale code "my" upper-cases to "MY" and shows the
     * row.
     */
    private void applyCountry(String countryName) {
        AccountRegisterFragment.this.countryName = countryName;
        countryText.setText(countryName);
        countryText.setTextColor(0xFF333333);

        String countryCode = CountryLocale.getCountryCode().toUpperCase();
        if (thirdPartyCountries.contains(countryCode)) {
            thirdPartyRoot.setVisibility(View.VISIBLE);
        } else {
            thirdPartyRoot.setVisibility(View.GONE);
        }

        countryReady = true;
        updateNextButtonState();
    }

    /**
     * Displays the code with a leading "+ ", so a phone code of "60" shows as "+ 60". It also
     * resends the current number with the new code, so the verification view never keeps a pair
     * from the old country.
     */
    private void applyCountryCode(String countryCode) {
        this.countryCode = countryCode;
        countryCodeText.setText("+ " + countryCode);
        countryCodeText.setVisibility(View.VISIBLE);
        countryCodeLine.setVisibility(View.VISIBLE);

        verificationCodeView.setPhoneNumber(mobileNumberInput.getText().toString(), countryCode);
    }

    /**
     * Stores and shows the language, then sets languageReady and recomputes Next; English is
     * applied this way when no country is known.
     */
    private void applyLanguage(String languageName) {
        AccountRegisterFragment.this.languageName = languageName;
        languageText.setText(languageName);
        languageText.setTextColor(0xFF333333);

        languageReady = true;
        updateNextButtonState();
    }
}
