/*
 * Runs the email-and-password sign-in screen. onCreateView binds the layout's views, checks input
 * locally and passes login and captcha requests to the shared LoginDataManager, which answers
 * through the callback methods such as onLoginSuccess, onLoginFailure and onCaptchaSuccess. Each
 * request uses the country and language held in selectedCountry and selectedLanguage, or
 * CountryLocale values when none was picked; outside the add-account flow, picks are also applied
 * app-wide through RegionSwitchHelper. A Facebook path sends the SDK token to an mtop oauth API,
 * and its button row shows only for countries listed in the Third_Login_Country config. The typed
 * email and the captcha row's visibility are saved in LoginCache on pause, unless a login
 * succeeded, and are restored in onCreateView.
 */
package com.global.seller.center.foundation.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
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
import com.global.seller.center.foundation.login.manager.LoginDataManager;
import com.global.seller.center.foundation.login.data.dialog.CountryPickerDialog;
import com.global.seller.center.foundation.login.data.dialog.LanguagePickerDialog;
import com.global.seller.center.foundation.login.main.OnLoginCallback;
import com.global.seller.center.foundation.login.main.cl.OnLoginDismissListener;
import com.global.seller.center.foundation.login.main.mtop.LoginListener;
import com.global.seller.center.foundation.login.widget.EmailListDialog;
import com.global.seller.center.foundation.router.service.plugin.IPluginService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.country.CountryItem;
import com.global.seller.center.middleware.core.event.EventBus2;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import app.home.LocaleHelper;
import com.global.seller.center.middleware.core.util.LogUtil2;
import com.global.seller.center.middleware.core.common.LoginSessionUtil;
import app.locale2.CountryLocale;
import com.global.seller.center.middleware.kit.PreferenceUtil;
import app.config2.AppConfigManager;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.kit.impl.SoftKeyBoardListener;
import com.global.seller.center.middleware.net.NetworkUtil2;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.global.seller.center.middleware.track.TrackUtil;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import app.util3.ToastUtils2;
import app.login.RegionSwitchHelper;
import com.sc.lazada.order.util.ScrollAnimator;
import service.ServiceLocator;
import shared.seller.app.core.foundation.login.PageNames;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.taobao.orange.OrangeConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Serves as its own click, focus, soft-keyboard and local-event listener, and as the listener
 * handed to the data manager and the picker dialogs. Most methods use the view fields and
 * dataManager, which onCreateView assigns, so they must not run before it.
 */
public class LoginFragment extends AbsBaseFragment implements View.OnClickListener, OnLoginCallback, OnLoginDismissListener,
        View.OnFocusChangeListener, SoftKeyBoardListener.OnSoftKeyBoardChangeListener, ILocalEventCallback {
    private static final String TAG = "LoginFragment";
    private static final int ZERO_VALUE = 0;

    /**
     * Preference key set once the third-party login country confirmation dialog has been shown.
     */
    public static final String FIRST_CONFIRM_COUNTRY_KEY = "login_first_confirm_country";

    /**
     * View fields are bound once in onCreateView and stay null until then.
     */
    private EditText emailEdit;
    private EditText passwordEdit;
    private EditText verificationEdit;
    private ImageView captchaImage;
    private TextView signInButton;
    private ImageView eyeButton;
    private ImageView facebookButton;
    private View forgetButton;
    private View verificationBox;
    private View countryContainer;
    private View languageContainer;
    private TextView countryText;
    private TextView languageText;
    /**
     * The captcha row. Its visibility is the only record of whether a captcha is needed:
     * submitLogin, the editor action listener, onLoginFailure and onPause all read it.
     */
    private View verificationParent;
    private View emailDeleteButton;
    private ImageView emailIcon;
    private View passwordDeleteButton;
    private View emailArrow;
    private View refreshButton;
    private TextView emailErrorText;
    private TextView passwordErrorText;
    /**
     * Made visible only when the normalized country is in thirdLoginCountries; see showCountry.
     */
    private View thirdPartyRoot;

    /**
     * Created in onCreateView. onActivityResult forwards results to it, which is how the Facebook
     * SDK reaches the callback registered in facebookLogin.
     */
    private CallbackManager callbackManager;
    private View createShopButton;
    /**
     * A shared singleton. onCreateView makes this fragment its login callback, and onDestroy
     * releases it.
     */
    private LoginDataManager dataManager;

    private TextView verificationErrorText;
    /**
     * The three dialog references are kept so onPause can dismiss any that are open and drop them.
     */
    private CountryPickerDialog countryDialog;
    private LanguagePickerDialog languageDialog;
    private EmailListDialog emailDialog;
    /**
     * False means the password is masked; only togglePasswordVisibility flips it.
     */
    private boolean passwordVisible;
    private ScrollView scrollView;
    private ScrollAnimator scrollHelper;
    /**
     * The country name chosen in the picker or resolved in onResume. When null or empty,
     * getCountryCodeOrDefault falls back to CountryLocale and the Facebook button shows a prompt
     * instead of starting a login.
     */
    @Nullable
    private String selectedCountry;
    /**
     * Set only by onChangeLanguage; when empty, getLanguageCodeOrDefault reads the stored value
     * for the country.
     */
    private String selectedLanguage;
    /**
     * Read from the add_new_account argument in onCreate. When true, country and language picks
     * stay local, the create-shop button is hidden and Facebook registration is not opened.
     */
    private boolean addNewAccount;
    /**
     * Read from the Switch_To_Old_Register switch.
     */
    private boolean useOldRegister;

    /**
     * Set in onLoginSuccess so that onPause no longer refills LoginCache after onLoginSuccess has
     * cleared it.
     */
    private boolean loginSucceeded;

    private boolean pendingFlag;

    /**
     * Filled from config in onCreateView. Lookups use country.toUpperCase() but entries are stored
     * as given, so codes must appear in upper case in the config, e.g. "MY".
     */
    private Set<String> thirdLoginCountries = new HashSet<>();

    /**
     * Does nothing unless the host is LoginActivity. It records the click, then passes the typed
     * email, effective country and language to gotoFragment under the keys emailkey, country_name
     * and language_name.
     */
    private void openForgotPassword() {
        if (getActivity() instanceof LoginActivity) {
            TrackUtil.updateNextPage(PageNames.FORGOT_PASSWORD_PAGE, null);
            TrackUtil.trackClick("Page_" + "login_new", "Page_login_new_forgotpw");

            LoginActivity mainActivity = (LoginActivity) getActivity();
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("emailkey", emailEdit.getText().toString());
            params.put("country_name", getCountryCodeOrDefault());
            params.put("language_name", getLanguageCodeOrDefault());
            mainActivity.gotoFragment("login_forget", params, true);
        }
    }

    /**
     * Called once from onCreateView, after every EditText field is bound.
     */
    private void setupInputListeners() {
        passwordEdit.setTypeface(Typeface.DEFAULT);
        // Keeps a long email on one line that scrolls sideways instead of wrapping.
        emailEdit.setHorizontallyScrolling(true);

        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //do noting
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //do noting
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the email shows or hides its delete button, recomputes the sign-in
                // button and clears both error labels left by the last attempt.
                boolean emailEmpty = TextUtils.isEmpty(getEmailEdit(LoginFragment.this).getText().toString());
                getEmailDeleteButton(LoginFragment.this).setVisibility(emailEmpty ? View.GONE : View.VISIBLE);
                refreshSignInButton(LoginFragment.this);
                applyEmailError(LoginFragment.this, false, "");
                applyPasswordError(LoginFragment.this, false, "");
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //do noting
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //do noting
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Handled the same way as a click on the email field: delete button, sign-in state
                // and password error.
                handlePasswordChange(LoginFragment.this);
            }
        });

        verificationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //do noting
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //do noting
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing in the captcha field clears the captcha error.
                applyVerificationError(LoginFragment.this, false, "");
            }
        });

        // Email's NEXT moves on to the password. The password's GO submits, but
        // setVerificationVisible switches it to NEXT while the captcha row shows.
        emailEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
        verificationEdit.setImeOptions(EditorInfo.IME_ACTION_GO);

        // One listener serves all three fields and acts on whichever field has focus, not on v.
        // Email moves to the password with the cursor at the end. Password moves to the captcha if
        // its row is visible, otherwise it hides the keyboard and submits. Captcha hides the
        // keyboard and submits.
        TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key arrives with an event; IME actions may pass a null event,
                // which is why the null check comes first.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_GO
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    if (getEmailEdit(LoginFragment.this).hasFocus()) {
                        LoginFragment.getPasswordEdit(LoginFragment.this).requestFocus();
                        // Places the cursor after any password already typed, so more typing
                        // appends instead of inserting at the start.
                        int length = 0;
                        if (getPasswordEdit(LoginFragment.this).getText() != null) {
                            length = getPasswordEdit(LoginFragment.this).getText().toString().length();
                        }
                        if (length > 0) {
                            getPasswordEdit(LoginFragment.this).setSelection(length);
                        }
                    } else if (getPasswordEdit(LoginFragment.this).hasFocus()) {
                        if (getVerificationParent(LoginFragment.this).getVisibility() == View.VISIBLE) {
                            getVerificationEdit(LoginFragment.this).requestFocus();
                        } else {
                            // Hides the keyboard with the password field's window token; all three
                            // fields share one window, so any field's token works.
                            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(getPasswordEdit(LoginFragment.this).getWindowToken(), 0);
                            // A null extra value, the same as a tap on the sign-in button.
                            triggerLogin(LoginFragment.this, null);
                        }
                    } else if (getVerificationEdit(LoginFragment.this).hasFocus()) {
                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getPasswordEdit(LoginFragment.this).getWindowToken(), 0);
                        triggerLogin(LoginFragment.this, null);
                    }
                    // Returning true marks the action as handled, so the default IME behavior does
                    // not also run.
                    return true;
                }
                // Any other action is left to the default handling.
                return false;
            }
        };

        emailEdit.setOnEditorActionListener(editorActionListener);
        passwordEdit.setOnEditorActionListener(editorActionListener);
        verificationEdit.setOnEditorActionListener(editorActionListener);

        // See onFocusChange: only the focused field's delete button is shown.
        emailEdit.setOnFocusChangeListener(this);// 设置焦点监听事件
        passwordEdit.setOnFocusChangeListener(this);
        verificationEdit.setOnFocusChangeListener(this);
    }

    /**
     * Quietly skipped when no IPluginService is registered.
     */
    private void preloadOfflinePackage() {
        IPluginService service = ServiceLocator.getInstance().getService(IPluginService.class);
        if (service != null) {
            service.loadNoUserOfflinePackage();
        }
    }

    /**
     * Shows the captcha row and asks for a new image, which arrives in onCaptchaSuccess or
     * onCaptchaFailure. Unlike refreshCaptcha, it does not check the network or show progress.
     */
    private void showVerificationCode() {
        setVerificationVisible(true);
        dataManager.requestCaptcha();
    }

    /**
     * Checks the network, registers a FacebookCallback on the shared LoginManager, then starts a
     * login that asks for public_profile and email. The SDK delivers the result via
     * onActivityResult and callbackManager.
     */
    private void facebookLogin() {
        if (!NetworkUtil2.isNetworkAvailable(getContext())) {
            ToastUtils2.showShortToast(getContext(), getResources().getString(R.string.lazada_app_nonet));
            return;
        }

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        // The SDK user id and access token become oauthOpenId and
                        // authorizationCode, sent with oauthType FACEBOOK.
                        final String oauthOpenId = loginResult.getAccessToken().getUserId();
                        String authorizationCode = loginResult.getAccessToken().getToken();

                        Map<String, String> params = new HashMap<>();
                        params.put("oauthOpenId", oauthOpenId);
                        params.put("authorizationCode", authorizationCode);
                        params.put("oauthType", "FACEBOOK");
                        // Sent under the effective country and language, the same ones a password
                        // login would use.
                        RegionSwitchHelper.requestWithRegion("mtop.lazada.lsms.user.thirdplatform.oauth",
                                getCountryCodeOrDefault(),
                                getLanguageCodeOrDefault(),
                                params,
                                new DegradeMtopListener() {
                                    @Override
                                    public void onResponseSuccess(final String retCode, final String retMsg, final JSONObject dataJson) {
                                        // The fragment may have been detached before the response
                                        // arrives; with no activity the response is dropped.
                                        final android.app.Activity activity = LoginFragment.this.getActivity();
                                        if (activity == null) {
                                            return;
                                        }
                                        // Moves onto the UI thread before touching views or
                                        // navigating.
                                        activity.runOnUiThread(() -> {
                                            // A new LoginListener, built with the same add-account
                                            // flag, country and language, handles the returned
                                            // data.
                                            new LoginListener(addNewAccount, getCountryCodeOrDefault(), getLanguageCodeOrDefault()).onResponseSuccess(retCode, retMsg, dataJson);
                                            // onLoginSuccess does nothing if the fragment is no
                                            // longer visible at this point.
                                            LoginFragment.this.onLoginSuccess();
                                        });
                                    }

                                    @Override
                                    public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                                        // For this retCode the third-party registration opens only
                                        // when not adding another account; every other error shows
                                        // its message in a toast.
                                        if ("LSMS_LZD_THRID_PARTY_LOGIN_E0001".equals(retCode)) {
                                            if (!addNewAccount) {
                                                // Turns the country name into a code before passing
                                                // it to registration.
                                                String country = getNormalizedCountryCode();
                                                // Receives the original Facebook access token, the
                                                // host activity and the normalized country code.
                                                LoginHelper.openThirdPartyRegister(loginResult.getAccessToken(), LoginFragment.this.getActivity(), country);
                                            }
                                        } else {
                                            final android.app.Activity activity = LoginFragment.this.getActivity();
                                            if (activity != null) {
                                                activity.runOnUiThread(() -> ToastUtils2.showShortToast(activity, retMsg));
                                            }
                                        }
                                    }
                                });
                    }

                    // A cancelled Facebook login is ignored with no message.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                        // An authorization error while a token is cached logs out and starts the
                        // login again. logOut clears the current token, so a repeated failure does
                        // not retry a second time. Any other error is ignored.
                        if (error instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                                LoginManager.getInstance().logIn(LoginFragment.this, Arrays.asList("public_profile", "email"));
                            }
                        }
                    }
                });
        LoginManager.getInstance().logIn(this, Arrays.asList("public_profile", "email"));
    }

    /**
     * Runs the effective country name through CountryLocale.countryCodeFromName. The result sets
     * the Facebook row's visibility and is sent to third-party registration.
     */
    private String getNormalizedCountryCode() {
        return CountryLocale.countryCodeFromName(getCountryCodeOrDefault());
    }

    /**
     * Shows the display name in dark text (0xff333333) in place of the placeholder styling, then
     * sets the Facebook row. With the default config ["MY"], a country that normalizes to "my"
     * becomes "MY" and shows the row, while any other country hides it.
     */
    private void showCountry(String countryDisplayName) {
        countryText.setText(countryDisplayName);
        countryText.setTextColor(0xff333333);

        String country = getNormalizedCountryCode();
        if (thirdLoginCountries.contains(country.toUpperCase())) {
            thirdPartyRoot.setVisibility(View.VISIBLE);
        } else {
            thirdPartyRoot.setVisibility(View.GONE);
        }
    }

    /**
     * The isAdded check drops updates that arrive after the fragment is detached. Visibility
     * changes only when the state differs; INVISIBLE keeps the label's space so the form does not
     * jump. The text is always set, so clearing passes "".
     */
    private void setEmailError(boolean error, String desc) {
        if (!isAdded()) {
            return;
        }
        boolean visible = emailErrorText.getVisibility() == View.VISIBLE;

        if (visible != error) {
            emailErrorText.setVisibility(error ? View.VISIBLE : View.INVISIBLE);
        }
        emailErrorText.setText(desc);
    }

    private void setLanguageText(String languageDisplayName) {
        languageText.setText(languageDisplayName);
        languageText.setTextColor(0xff333333);
    }

    /**
     * Same rules as setEmailError, for the password label.
     */
    private void setPasswordError(boolean error, String desc) {
        if (!isAdded()) {
            return;
        }
        boolean visible = passwordErrorText.getVisibility() == View.VISIBLE;
        if (visible != error) {
            passwordErrorText.setVisibility(error ? View.VISIBLE : View.INVISIBLE);
        }
        passwordErrorText.setText(desc);
    }

    /**
     * Builds a new dialog each time with the current country preselected; the pick comes back
     * through onChangeCountry.
     */
    private void showCountryPicker() {
        countryDialog = new CountryPickerDialog(getActivity());
        countryDialog.setup(this, dataManager.getCountryList(), getCountryCodeOrDefault());
        countryDialog.show();
    }

    /**
     * A new dialog each time; the chosen email comes back through onChangeEmail.
     */
    private void showEmailPicker() {
        emailDialog = new EmailListDialog(getContext());
        emailDialog.setListener(this);
        emailDialog.show();
    }

    /**
     * Lists the languages of the effective country's CountryItem and passes the current label as
     * the selection; the pick comes back through onChangeLanguage.
     */
    private void showLanguagePicker() {
        languageDialog = new LanguagePickerDialog(getActivity());
        languageDialog.setListener(this);
        String country = getCountryCodeOrDefault();
        CountryItem countryItem = dataManager.getCountryItem(country);
        languageDialog.setData(countryItem, languageText.getText().toString());
        languageDialog.show();
    }

    /**
     * Acts only when the state changes. A visible row makes the password's IME action NEXT so it
     * leads to the captcha; GONE removes the row's space.
     */
    private void setVerificationVisible(boolean visible) {
        boolean actualVisible = verificationParent.getVisibility() == View.VISIBLE;

        if (visible != actualVisible) {
            passwordEdit.setImeOptions(visible ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_GO);
            verificationParent.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows a closed-eye icon while the text is visible. Changing the transformation method moves
     * the cursor to the start, so a non-empty password gets its cursor put back at the end.
     */
    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        eyeButton.setImageResource(passwordVisible ? R.drawable.login_eye_close :
                R.drawable.login_eye_open);

        if (passwordVisible) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        if (passwordEdit.length() > 0) {
            passwordEdit.setSelection(passwordEdit.length());
        }
    }

    /**
     * Enabled only when both fields have text. TextUtils.isEmpty checks length only, so an
     * all-space entry counts as text.
     */
    private void updateSignInButton() {
        String email = emailEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        if (TextUtils.isEmpty(email)) {
            signInButton.setEnabled(false);
        } else if (TextUtils.isEmpty(password)) {
            signInButton.setEnabled(false);
        } else {
            signInButton.setEnabled(true);
        }
    }

    /**
     * The captcha box background is swapped together with the label, and only when the label's
     * visibility changes, so the two always match.
     */
    private void setVerificationError(boolean error, String desc) {
        if (!isAdded()) {
            return;
        }

        boolean visible = verificationErrorText.getVisibility() == View.VISIBLE;
        if (visible != error) {
            verificationBox.setBackgroundResource(error ? R.drawable.login_verification_error :
                    R.drawable.login_verification);
            verificationErrorText.setVisibility(error ? View.VISIBLE : View.INVISIBLE);
        }

        verificationErrorText.setText(desc);
    }

    /**
     * Runs from onCreateView and refreshFragment. The history arrow shows only if saved emails
     * exist, the last email fills the field only when it is empty, and any password is cleared.
     */
    private void initData() {

        //是否展示前面邮箱slide的箭头：
        String[] loginHistoryEmails = LoginModule.getInstance().getLoginEmails();
        boolean clearEmailVisible = false;
        if (loginHistoryEmails != null && loginHistoryEmails.length > 0) {
            clearEmailVisible = true;
        }
        emailArrow.setVisibility(clearEmailVisible ? View.VISIBLE : View.INVISIBLE);

        String loginEmailHistory = LoginModule.getInstance().getLoginEmail();
        String editEmail = emailEdit.getText().toString();

        if (!TextUtils.isEmpty(loginEmailHistory) && TextUtils.isEmpty(editEmail)) {
            emailEdit.setText(loginEmailHistory);
            emailEdit.setSelection(loginEmailHistory.length());
        }

        String editPwd = passwordEdit.getText().toString();
        if (!TextUtils.isEmpty(editPwd)) {
            passwordEdit.setText("");
        }
    }

    /**
     * The public static methods from here to triggerLogin give the anonymous listeners access to
     * private fields and methods; each one only reads a field or delegates.
     */
    public static EditText getEmailEdit(LoginFragment loginFragment) {
        return loginFragment.emailEdit;
    }

    public static View getEmailDeleteButton(LoginFragment loginFragment) {
        return loginFragment.emailDeleteButton;
    }

    public static EditText getVerificationEdit(LoginFragment loginFragment) {
        return loginFragment.verificationEdit;
    }

    /**
     * Used by the first-time country dialog, whose listener is an anonymous class.
     */
    public static void triggerFacebookLogin(LoginFragment loginFragment) {
        loginFragment.facebookLogin();
    }

    public static String getCountryCode(LoginFragment loginFragment) {
        return loginFragment.getCountryCodeOrDefault();
    }

    public static String getLanguageCode(LoginFragment loginFragment) {
        return loginFragment.getLanguageCodeOrDefault();
    }

    public static boolean isAddNewAccount(LoginFragment loginFragment) {
        return loginFragment.addNewAccount;
    }

    public static String fetchNormalizedCountryCode(LoginFragment loginFragment) {
        return loginFragment.getNormalizedCountryCode();
    }

    public static void refreshSignInButton(LoginFragment loginFragment) {
        loginFragment.updateSignInButton();
    }

    public static void applyEmailError(LoginFragment loginFragment, boolean emailError, String desc) {
        loginFragment.setEmailError(emailError, desc);
    }

    public static void applyPasswordError(LoginFragment loginFragment, boolean passwordError, String desc) {
        loginFragment.setPasswordError(passwordError, desc);
    }

    public static void handlePasswordChange(LoginFragment loginFragment) {
        loginFragment.onPasswordChanged();
    }

    public static void applyVerificationError(LoginFragment loginFragment, boolean verificationError, String desc) {
        loginFragment.setVerificationError(verificationError, desc);
    }

    public static EditText getPasswordEdit(LoginFragment loginFragment) {
        return loginFragment.passwordEdit;
    }

    public static View getVerificationParent(LoginFragment loginFragment) {
        return loginFragment.verificationParent;
    }

    /**
     * Passes extraData unchanged to submitLogin; the editor listener passes null.
     */
    public static void triggerLogin(LoginFragment loginFragment, String extraData) {
        loginFragment.submitLogin(extraData);
    }

    /**
     * Both keyboard callbacks only log the height. They are registered with the activity in
     * onAttach.
     */
    @Override
    public void keyBoardHide(int height) {
        LogUtil2.debug("keyBoardHide height=" + height);
    }

    @Override
    public void keyBoardShow(int height) {
        LogUtil2.debug("keyBoardShow height=" + height);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook SDK gets its login result only through this forwarding to callbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered with the host activity, which is available once super.onAttach has run.
        SoftKeyBoardListener.addListener(getActivity(), this);
    }

    /**
     * Ignored when the fragment is not visible. Code LSMS_USER_E0003 puts the message under the
     * captcha field; any other code shows it in a toast.
     */
    @Override
    public void onCaptchaFailure(final String retCode, int errorCount, final String msg) {
        if (!isVisible()) {
            return;
        }
        hideProgress();

        if ("LSMS_USER_E0003".equals(retCode)) {
            applyVerificationError(this, true, msg);
        } else {
            ToastUtils2.showShortToast(getContext(), msg);
        }
    }

    /**
     * A null bitmap keeps the old image, but progress is still hidden.
     */
    @Override
    public void onCaptchaSuccess(@Nullable Bitmap bitmap) {
        if (!isVisible()) {
            return;
        }
        hideProgress();
        if (bitmap != null) {
            captchaImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Outside the add-account flow the chosen country is also applied globally through
     * RegionSwitchHelper; when adding an account only this screen's selection changes.
     */
    @Override
    public void onChangeCountry(CountryItem country) {
        if (!addNewAccount) {
            RegionSwitchHelper.switchCountry(country.countryName);
        }
        selectedCountry = country.countryName;
        // The label shows the display name from dataManager, and the Facebook row is updated to
        // match.
        showCountry(dataManager.getCountryDisplayName(selectedCountry));

        // If the new country has a first language, the language picker opens so the user chooses.
        // Otherwise the language falls back to "English", unless the label already reads English
        // in any letter case.
        CountryItem currentCountry = dataManager.getCountryItem(country.countryName);
        if (currentCountry != null && !TextUtils.isEmpty(currentCountry.language1)) {
            showLanguagePicker();
        } else {
            if (!"English".equalsIgnoreCase(languageText.getText().toString())) {
                onChangeLanguage("English");
            }
        }
    }

    /**
     * A chosen email equal to the typed one changes nothing. A different or empty value replaces
     * the field, refreshes the history arrow, clears both error labels and empties the password.
     * If no saved emails remain, a toast confirms the list was cleared.
     */
    @Override
    public void onChangeEmail(String emailName) {
        String _email = emailEdit.getText().toString();
        if (TextUtils.isEmpty(emailName) || !emailName.equals(_email)) {
            emailEdit.setText(emailName);
            if (!TextUtils.isEmpty(emailName)) {
                emailEdit.setSelection(emailName.length());
            }
            String[] loginHistoryEmails = LoginModule.getInstance().getLoginEmails();
            boolean clearEmailVisible = false;
            if (loginHistoryEmails != null && loginHistoryEmails.length > 0) {
                clearEmailVisible = true;
            }
            emailArrow.setVisibility(clearEmailVisible ? View.VISIBLE : View.INVISIBLE);
            applyEmailError(this, false, "");
            applyPasswordError(this, false, "");
            passwordEdit.setText("");
            if (!clearEmailVisible) {
                ToastUtils2.showShortToast(getContext(), getResources().getString(R.string.lazada_login_clearaccountsuccess));
                return;
            }
        }
    }

    /**
     * Outside the add-account flow the language is switched for the region and applied to the
     * context's locale; in both cases the label and selectedLanguage take the new value.
     */
    @Override
    public void onChangeLanguage(@Nullable String languageName) {
        if (!addNewAccount) {
            RegionSwitchHelper.switchLanguage(languageName);
            LocaleHelper.applyLanguage(getContext(), languageName);
        }
        languageText.setText(languageName);
        selectedLanguage = languageName;
    }

    /**
     * Dispatches by comparing the clicked view with each bound field.
     */
    @Override
    public void onClick(View view) {
        if (view == signInButton) {
            submitLogin(null);
        } else if (view == emailEdit) {
            onPasswordChanged();
        } else if (view == countryContainer) {
            showCountryPicker();
        } else if (view == languageContainer) {
            showLanguagePicker();
        } else if (view == forgetButton) {
            openForgotPassword();
        } else if (view == eyeButton) {
            togglePasswordVisibility();
        } else if (view == emailArrow) {
            showEmailPicker();
        } else if (view == refreshButton) {
            refreshCaptcha();
        } else if (view == emailDeleteButton) {
            clearEmail();
        } else if (view == passwordDeleteButton) {
            clearPassword();
        } else if (view == createShopButton) {
            // useOldRegister, read from config in onCreateView, chooses between the two
            // registration paths.
            if (useOldRegister) {
                LoginHelper.openQapRegistration(getContext());
            } else {
                LoginHelper.openAccountRegister(getContext());
            }
        } else if (view == facebookButton) {
            // With no country chosen, only an information dialog is shown and no login starts.
            if (TextUtils.isEmpty(selectedCountry)) {
                // not selected country
                DialogImp.Builder builder = new DialogImp.Builder();
                builder.setTitle(getResources().getString(R.string.lazada_login_ouath_first_confirm_title));
                builder.setContent(getResources().getString(R.string.lazada_login_ouath_first_confirm_content2));
                builder.setConfirmButton(getResources().getString(R.string.lazada_dashboard_help_dialog_btn), null);
                builder.build(getContext()).show();
            } else {
                // On the first third-party login, ask to confirm the country before starting the facebook login
                if (!PreferenceUtil.getDefault().getBoolean(FIRST_CONFIRM_COUNTRY_KEY, false)) {
                    DialogImp.Builder builder = new DialogImp.Builder();
                    builder.setTitle(getResources().getString(R.string.lazada_login_ouath_first_confirm_title));
                    builder.setContent(String.format(getResources().getString(R.string.lazada_login_ouath_first_confirm_content), countryText.getText().toString()));
                    builder.setConfirmButton(getResources().getString(R.string.lazada_login_ouath_first_confirm_btn), null);
                    builder.setCancelButton(getResources().getString(R.string.lazada_global_confirm), new DialogImp.DialogImpListener() {
                        @Override
                        public void onCancel(DialogImp baseDialog) {
                            triggerFacebookLogin(LoginFragment.this);
                        }

                        @Override
                        public void onConfirm(DialogImp baseDialog) {
                            baseDialog.dismiss();
                        }
                    });
                    builder.build(getContext()).show();
                    PreferenceUtil.getDefault().putBoolean(FIRST_CONFIRM_COUNTRY_KEY, true);
                } else {
                    facebookLogin();
                }
            }
        }
    }

    /**
     * Dropped when the fragment is not visible; otherwise the list is stored in dataManager.
     */
    @Override
    public void onCountrySuccess(final List<String> countries) {
        if (!isVisible()) {
            return;
        }
        dataManager.setCountries(countries);
    }

    /**
     * addNewAccount is set only when the argument has the key; otherwise it stays false.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("add_new_account")) {
            addNewAccount = bundle.getBoolean("add_new_account");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_main, container, false);
        TextView textView = (TextView) view.findViewById(R.id.switch_environment_btn);
        view.findViewById(R.id.title_bar).setBackgroundColor(Color.WHITE);

        // Created before any Facebook login can start; facebookLogin registers its callback on
        // this instance.
        callbackManager = CallbackManager.Factory.create();
        String usedQap = OrangeConfig.getInstance().getConfig("login_config", "Switch_To_Old_Register", "false");
        // Boolean.parseBoolean gives true only for "true" in any letter case; any other value,
        // including the default "false", keeps the new registration path.
        useOldRegister = Boolean.parseBoolean(usedQap);

        // The config value is a JSON array of country codes and defaults to ["MY"]. Adding to a
        // set makes repeated calls of onCreateView harmless.
        String countryCodes = OrangeConfig.getInstance().getConfig("login_config", "Third_Login_Country", "[\"MY\"]");
        List<String> arrayList = JSON.parseArray(countryCodes, String.class);
        thirdLoginCountries.addAll(arrayList);

        //login View
        countryContainer = view.findViewById(R.id.country_container);
        countryText = (TextView) view.findViewById(R.id.country);
        languageContainer = view.findViewById(R.id.language_container);
        languageText = (TextView) view.findViewById(R.id.language);
        emailEdit = (EditText) view.findViewById(R.id.login_email_et);
        emailDeleteButton = view.findViewById(R.id.login_email_delete_btn);
        emailArrow = view.findViewById(R.id.login_email_arrow);
        emailErrorText = (TextView) view.findViewById(R.id.login_email_error);
        passwordEdit = (EditText) view.findViewById(R.id.login_password_et);
        passwordDeleteButton = view.findViewById(R.id.login_password_delete_btn);
        eyeButton = (ImageView) view.findViewById(R.id.login_eye);
        passwordErrorText = (TextView) view.findViewById(R.id.login_password_error);
        verificationParent = view.findViewById(R.id.login_veri_parent);
        verificationEdit = (EditText) view.findViewById(R.id.login_veri_edit);
        verificationBox = view.findViewById(R.id.login_veri_img);
        verificationErrorText = (TextView) view.findViewById(R.id.login_verifi_error);
        captchaImage = (ImageView) view.findViewById(R.id.login_veri_netimag);
        refreshButton = view.findViewById(R.id.login_veri_refresh);
        thirdPartyRoot = view.findViewById(R.id.third_party_root);
        forgetButton = view.findViewById(R.id.login_forget);
        signInButton = (TextView) view.findViewById(R.id.sign_in_btn);
        createShopButton = view.findViewById(R.id.create_shop_btn);
        facebookButton = (ImageView) view.findViewById(R.id.facebook_btn);

        countryContainer.setOnClickListener(this);
        languageContainer.setOnClickListener(this);
        emailEdit.setOnClickListener(this);
        emailDeleteButton.setOnClickListener(this);
        emailArrow.setOnClickListener(this);
        passwordEdit.setOnClickListener(this);
        passwordDeleteButton.setOnClickListener(this);
        eyeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        createShopButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        setupInputListeners();
        // Must be assigned before showVerificationCode below, which calls
        // dataManager.requestCaptcha.
        dataManager = LoginDataManager.getInstance();
        dataManager.setLoginCallback(this);
        scrollHelper = new ScrollAnimator(scrollView);

        // Hide the shop registration entry when adding another account
        createShopButton.setVisibility(addNewAccount ? View.GONE : View.VISIBLE);

        initData();

        if (!TextUtils.isEmpty(LoginCache.savedEmail)) {
            emailEdit.setText(LoginCache.savedEmail);
            emailEdit.setSelection(LoginCache.savedEmail.length());
        }

        // Brings back the captcha row if it was showing when the screen paused, and requests a new
        // image.
        if (LoginCache.verificationRequired) {
            showVerificationCode();
        }

        //preload offline package
        preloadOfflinePackage();
        //show debug info
        LoginHelper.showDebugEntry(textView);
        TextView env = (TextView) view.findViewById(R.id.debug_version);
        LoginHelper.showVersionInfo(env);
        return view;
    }

    /**
     * Unregisters what onViewCreated registered and releases the shared data manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(this);
        if (dataManager != null) {
            dataManager.release();
        }
    }

    /**
     * Only type 11 with a non-empty string value is acted on: the string goes to submitLogin as
     * extraData. Null messages and other types are ignored.
     */
    @Override
    public void onEvent(LocalMessage localMessage) {
        if (localMessage != null) {
            if (localMessage.getType() == 11) {
                String stringValue = localMessage.getStringValue();
                if (!TextUtils.isEmpty(stringValue)) {
                    submitLogin(stringValue);
                }
            }
        }
    }

    /**
     * Only focus gains count. The focused field's delete button shows only when it has text, and
     * the other fields' buttons are hidden; captcha focus hides both.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view == emailEdit && hasFocus) {
            if (passwordDeleteButton.getVisibility() != View.GONE) {
                passwordDeleteButton.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(emailEdit.getText().toString())) {
                if (emailDeleteButton.getVisibility() != View.VISIBLE) {
                    emailDeleteButton.setVisibility(View.VISIBLE);
                }
            }
        } else if (view == passwordEdit && hasFocus) {
            if (emailDeleteButton.getVisibility() != View.GONE) {
                emailDeleteButton.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(passwordEdit.getText().toString())) {
                if (passwordDeleteButton.getVisibility() != View.VISIBLE) {
                    passwordDeleteButton.setVisibility(View.VISIBLE);
                }
            }
        } else if (view == verificationEdit && hasFocus) {
            if (passwordDeleteButton.getVisibility() != View.GONE) {
                passwordDeleteButton.setVisibility(View.GONE);
            }
            if (emailDeleteButton.getVisibility() != View.GONE) {
                emailDeleteButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dropped when not visible. Otherwise progress is hidden and the URL opens through the plugin
     * service, which fails quietly if absent.
     */
    @Override
    public void onGoToRegister(String registerUrl) {
        if (!isVisible()) {
            return;
        }

        hideProgress();
        IPluginService service = ServiceLocator.getInstance().getService(IPluginService.class);
        if (service == null) {
            return;
        }

        service.openQapPageNoUser(getActivity(), "100011", registerUrl);
    }

    /**
     * Dropped when not visible. Known codes put the message under a field: E0001 and E00012 under
     * the email, E0002 and E0007 with fixed strings, E0008 under the password; anything else is a
     * toast.
     */
    @Override
    public void onLoginFailure(String retCode, int errorCount, int leftCount, final String msg) {
        if (!isVisible()) {
            return;
        }

        hideProgress();

        if ("LSMS_USER_E0001".equals(retCode)) {
            applyEmailError(this, true, msg);
        } else if ("LSMS_USER_E0002".equals(retCode)) {

            // Shows the captcha row and requests an image only if the row is hidden, then marks
            // the captcha as wrong.
            if (verificationParent.getVisibility() != View.VISIBLE) {
                showVerificationCode();
            }

            applyVerificationError(this, true, getString(R.string.lazada_login_verificationerror));
        } else if ("LSMS_USER_E0007".equals(retCode)) {
            applyPasswordError(this, true, getString(R.string.lazada_login_passworderror));
        } else if ("LSMS_USER_E0008".equals(retCode)) {
            applyPasswordError(this, true, msg);
            // Clears any old captcha error, leaving only the password error.
            applyVerificationError(this, false, "");
        } else if ("LSMS_USER_E00012".equals(retCode)) {
            applyEmailError(this, true, msg);
        } else {
            ToastUtils2.showShortToast(getContext(), msg);
        }

        // Any failure with errorCount of 1 or more also shows the captcha row and requests a new
        // image. E.g. E0007 with errorCount 1 shows the password error and a fresh captcha.
        if (errorCount >= 1) {
            showVerificationCode();
        }
    }

    /**
     * Dropped when not visible. Otherwise it marks success, clears LoginCache so a later login
     * screen starts empty, notifies the session and opens /launcher/main with CLEAR_TOP and
     * NEW_TASK.
     */
    @Override
    public void onLoginSuccess() {
        if (!isVisible()) {
            return;
        }

        loginSucceeded = true;
        LoginCache.savedEmail = "";
        LoginCache.verificationRequired = false;

        hideProgress();
        LoginSessionUtil.notifyLoginSuccess();

        ServiceLocator.getInstance()
                .build("/launcher/main")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(getActivity());
    }

    @Override
    public void onOpenSecureCaptcha() {
        // The URL is the first configured H5 domain plus the captcha path; nothing opens without
        // the plugin service.
        String url = AppConfigManager.getInstance().getQapConfig().getH5Domain(0) + "/m/secure/captcha";
        IPluginService service = ServiceLocator.getInstance().getService(IPluginService.class);
        if (service != null) {
            service.openCommonUrlPage(getActivity(), url, true, "", false);
        }
    }

    /**
     * Dismisses open dialogs so they do not outlive the activity's window, and hides progress.
     * Unless a login succeeded, it saves the email and captcha state that onCreateView restores.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (emailDialog != null) {
            emailDialog.dismiss();
            emailDialog = null;
        }
        if (languageDialog != null) {
            languageDialog.dismiss();
            languageDialog = null;
        }
        if (countryDialog != null) {
            countryDialog.dismiss();
            countryDialog = null;
        }
        hideProgress();

        if (!loginSucceeded) {
            LoginCache.savedEmail = emailEdit.getText().toString();
            LoginCache.verificationRequired = verificationParent.getVisibility() == View.VISIBLE;
        }
    }

    @Override
    public void onResume() {
        // Tracks the page appearance before super.onResume.
        TrackUtil.trackPageAppear(getActivity(), "Page_login_new", PageNames.LOGIN_PAGE, null);

        super.onResume();

        // With an effective country, its label shows the display name or the raw code, and the
        // language label shows the language code, or the English string if there is none.
        // selectedCountry is set only when the data manager knows the country.
        String countryCode = getCountryCodeOrDefault();
        if (!TextUtils.isEmpty(countryCode)) {
            showCountry(getCountryDisplayName(countryCode));
            CountryItem countryItem = LoginDataManager.getInstance().getCountryItem(countryCode);
            if (countryItem != null) {
                selectedCountry = countryItem.countryName;
            }
            String languageCode = getLanguageCodeOrDefault();
            if (!TextUtils.isEmpty(languageCode)) {
                setLanguageText(languageCode);
            } else {
                setLanguageText(getResources().getString(R.string.lazada_login_english));
            }
        } else {
            // This placeholder text is what submitLogin compares against to block a login with no
            // country chosen.
            countryText.setText(getResources().getString(R.string.lazada_login_country));
            setLanguageText(getResources().getString(R.string.lazada_login_english));
        }

        // The country list is fetched only when the app config asks for it; the result arrives in
        // onCountrySuccess.
        if (AppConfigManager.getInstance().getAppConfig().loadCountryFromNet()) {
            dataManager.requestCountries();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroy; events arrive in onEvent.
        EventBus2.getInstance().register(this);
    }

    /**
     * Tracks the page again, hides any progress and reruns initData so the email and password
     * fields are reset.
     */
    @Override
    public void refreshFragment() {
        TrackUtil.trackPageAppear(getActivity(), "Page_login_new", PageNames.LOGIN_PAGE, null);
        super.refreshFragment();

        hideProgress();

        initData();
    }

    /**
     * Clearing the email also clears the password.
     */
    private void clearEmail() {
        emailEdit.setText("");
        emailDeleteButton.setVisibility(View.GONE);
        clearPassword();
    }

    /**
     * Empties the password and leaves its delete button INVISIBLE, the same state
     * onPasswordChanged uses for an empty field.
     */
    private void clearPassword() {
        passwordEdit.setText("");
        passwordDeleteButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Falls back to the given value when the data manager has no display name, e.g. an unknown
     * "SG" is shown as "SG".
     */
    private String getCountryDisplayName(@NonNull String abbreviation) {
        String displayName = LoginDataManager.getInstance().getCountryDisplayName(abbreviation);
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        return abbreviation;
    }

    /**
     * The user's pick wins; otherwise the device country from CountryLocale is used. E.g. a null
     * selectedCountry returns CountryLocale.getCountry().
     */
    private String getCountryCodeOrDefault() {
        if (!TextUtils.isEmpty(selectedCountry)) {
            return selectedCountry;
        }
        return CountryLocale.getCountry();
    }

    /**
     * Falls back to the language stored for the effective country, so an unpicked language still
     * follows the chosen country.
     */
    private String getLanguageCodeOrDefault() {
        if (!TextUtils.isEmpty(selectedLanguage)) {
            return selectedLanguage;
        }
        return CountryLocale.getStoredValue(getCountryCodeOrDefault());
    }

    /**
     * Checks in order: both fields filled, a country chosen, network available, and a captcha
     * typed when its row is visible. Each failure shows a message and stops. Progress shows before
     * the captcha check and is hidden again if that check fails; otherwise the result comes
     * through the login callbacks.
     */
    private void submitLogin(@Nullable String extraData) {
        String email = emailEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            ToastUtils2.showShortToast(getContext(), getResources().getString(R.string.lazada_login_accountpasswordcannotempty));
            return;
        }

        String countryName = countryText.getText().toString();
        // An unchosen country is detected by comparing the label with the placeholder string set
        // in onResume.
        if (getResources().getString(R.string.lazada_login_country).equals(countryName)) {
            ToastUtils2.showShortToast(getContext(), getResources().getString(R.string.ssu_tip_please_select_country));
            return;
        }

        if (!NetworkUtil2.isNetworkAvailable(getContext())) {
            ToastUtils2.showShortToast(getContext(), getResources().getString(R.string.lazada_app_nonet));
            return;
        }

        showProgress();

        String verificationCode = "";
        if (verificationParent.getVisibility() == View.VISIBLE) {
            verificationCode = verificationEdit.getText().toString();

            if (TextUtils.isEmpty(verificationCode)) {
                setVerificationError(true, "can't be null");
                hideProgress();
                return;
            }
        }

        String country = getCountryCodeOrDefault();
        String language = getLanguageCodeOrDefault();

        // The add-account flag goes to the data manager with the credentials, captcha, extra data
        // and effective locale.
        dataManager.login(email, password, verificationCode, extraData, country, language, addNewAccount);
    }

    private void openRegistration() {
        IPluginService service = ServiceLocator.getInstance().getService(IPluginService.class);

        if (service == null) {
            return;
        }

        String url = EnvConfig.getInstance().getLazadaDomain() + "/m/seller/page/registration_start?navbar=%7B%22visible%22%3A%20false%7D";

        onGoToRegister(url);
    }

    /**
     * Checks the network first. The progress it shows is hidden by onCaptchaSuccess or
     * onCaptchaFailure.
     */
    private void refreshCaptcha() {
        if (!NetworkUtil2.isNetworkAvailable(getContext())) {
            ToastUtils2.showShortToast(getContext(), getResources().getString(R.string.lazada_app_nonet));
            return;
        }

        showProgress();
        dataManager.requestCaptcha();
    }

    /**
     * An empty password leaves its delete button INVISIBLE. The method also recomputes the sign-in
     * button and clears the password error.
     */
    private void onPasswordChanged() {
        String editPwd = passwordEdit.getText().toString();
        boolean visible = !TextUtils.isEmpty(editPwd);
        passwordDeleteButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        updateSignInButton();
        applyPasswordError(this, false, "");
    }

    /**
     * Appends this instance's hashCode, so separate fragment instances usually register under
     * different event names.
     */
    @Override
    public String getEventType() {
        return "fragment_login" + hashCode();
    }

}
