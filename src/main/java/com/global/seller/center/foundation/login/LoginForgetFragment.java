/*
 * Shows a password-reset screen where the user types an email and asks for a reset link.
 * onCreateView reads optional country and language arguments, builds the view, and prefills the
 * email from the arguments. A text watcher enables the next button only while the text passes
 * LoginModule.isEmail. Pressing next shows progress and passes the email, country and language to
 * ForgetPresenter, with this fragment as the callback. A failure shows the server message under
 * the field; a success hides it and shows a confirmation dialog whose buttons leave the screen
 * through the hosting LoginActivity.
 */
package com.global.seller.center.foundation.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.foundation.login.forget.OnForgetCallback;
import com.global.seller.center.foundation.login.forget.SuccessDialog;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.global.seller.center.middleware.ui.view.TitleBar;

import shared.seller.app.core.foundation.login.PageNames;
import app.resources.ResourceIds;
import shared.seller.app.core.foundation.login.forget.ForgetPresenter;
import com.global.seller.center.middleware.core.util.LogUtil2;
import app.locale2.CountryLocale;
import com.global.seller.center.middleware.track.TrackUtil;

public class LoginForgetFragment extends AbsBaseFragment implements View.OnClickListener, OnForgetCallback, SuccessDialog.OnForgetListener {
    private TextView nextButton;
    private EditText emailInput;
    private TextView emailErrorView;
    private ForgetPresenter forgetPresenter;
    private String countryName;
    private String languageName;

    /**
     * A country passed in the arguments wins; if it is null or empty, the country comes from
     * CountryLocale.getCountry().
     */
    private String resolveCountry() {
        if (!TextUtils.isEmpty(countryName)) {
            return countryName;
        } else {
            return CountryLocale.getCountry();
        }
    }

    /**
     * When no language was passed, it uses the stored value for the resolved country, so a passed
     * country with no language still gets that country's language.
     */
    private String resolveLanguage() {
        if (!TextUtils.isEmpty(languageName)) {
            return languageName;
        } else {
            return CountryLocale.getStoredValue(resolveCountry());
        }
    }

    /**
     * Only acts when the host is LoginActivity; in any other activity the back action does
     * nothing.
     */
    private void onBackClicked(View v) {
        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).onBackPressed();
        }
    }

    /**
     * Reads the "emailkey" argument on both create and refresh. The cursor is moved to the end
     * only when some email was actually filled in.
     */
    private void fillEmailFromArguments() {
        Bundle args = getArguments();
        if (args != null) {
            String email = args.getString("emailkey");
            emailInput.setText(email);
            if (!TextUtils.isEmpty(email)) {
                emailInput.setSelection(emailInput.length());
            }
        }
    }

    /**
     * Runs on every onCreateView; without arguments the two fields keep their earlier values,
     * which start as null and so fall back to CountryLocale.
     */
    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            countryName = args.getString("country_name", null);
            languageName = args.getString("language_name", null);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == nextButton) {
            showProgress();
            // Progress stays up until onForgetFailure, onForgetSuccess or onPause hides it.
            forgetPresenter.resetPassword(this, emailInput.getText().toString(), resolveCountry(), resolveLanguage());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initData();
        LogUtil2.d("forget", "onCreateView");
        View view = inflater.inflate(ResourceIds.LayoutRes2.login_forget, container, false);
        TitleBar titleBar = view.findViewById(ResourceIds.IdRes2.title_bar);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setBackActionListener(v -> onBackClicked(v));
        emailInput = (EditText) view.findViewById(ResourceIds.IdRes2.et_email);
        emailErrorView = view.findViewById(ResourceIds.IdRes2.email_error);
        nextButton = view.findViewById(ResourceIds.IdRes2.next_btn);
        nextButton.setOnClickListener(this);
        emailInput.setHorizontallyScrolling(true);
        // Returning false leaves the keyboard action to the default EditText handling.
        emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the programmatic prefill, so the button state
                // always follows the current text.
                boolean isEmail = LoginModule.isEmail(s.toString());
                nextButton.setEnabled(isEmail);
            }
        });
        forgetPresenter = new ForgetPresenter();
        // Called after the watcher is attached, so a prefilled email enables the button straight
        // away.
        fillEmailFromArguments();
        emailInput.requestFocus();
        return view;
    }

    @Override
    public void onDismiss() {
        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).onBackPressed();
        }
    }

    @Override
    public void onForgetFailure(String code, String message) {
        hideProgress();
        // The message text is replaced on every failure, so only the latest server message is
        // shown.
        boolean visible = emailErrorView.getVisibility() == View.VISIBLE;
        if (!visible) {
            emailErrorView.setVisibility(View.VISIBLE);
        }
        emailErrorView.setText(message);
    }

    @Override
    public void onForgetSuccess() {
        hideProgress();
        // INVISIBLE rather than GONE keeps the error row's space, so the layout does not shift.
        if (emailErrorView.getVisibility() != View.INVISIBLE) {
            emailErrorView.setVisibility(View.INVISIBLE);
        }
        // With an empty field no dialog is shown, although progress has already been hidden.
        if (TextUtils.isEmpty(emailInput.getText().toString())) {
            return;
        }
        // getContext() is null once the fragment is detached; in that case the dialog is skipped
        // and the screen stays.
        if (getContext() != null) {
            // Both handlers dismiss the dialog and then leave the screen through onDismiss.
            DialogImp.DialogImpListener dialogImpListener = new DialogImp.DialogImpListener() {
                @Override
                public void onConfirm(DialogImp dialogImp) {
                    dialogImp.dismiss();
                    LoginForgetFragment.this.onDismiss();
                }

                @Override
                public void onCancel(DialogImp dialogImp) {
                    dialogImp.dismiss();
                    LoginForgetFragment.this.onDismiss();
                }
            };
            DialogImp.Builder builder = new DialogImp.Builder();
            builder.setTitle(getString(ResourceIds.StringRes2.lazada_login_resetpassword));
            builder.setContent(getString(ResourceIds.StringRes2.lazada_login_resetpasswordsuccess));
            builder.setConfirmButton(getString(ResourceIds.StringRes2.lazada_global_confirm), dialogImpListener);
            builder.build(getContext()).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides progress so the spinner does not stay when the user leaves mid-request.
        hideProgress();
    }

    @Override
    public void onResume() {
        TrackUtil.trackPage(getActivity(), "Page_forgotpassword", PageNames.FORGOT_PASSWORD, null);
        super.onResume();
    }

    @Override
    public void refreshFragment() {
        TrackUtil.trackPage(getActivity(), "Page_forgotpassword", PageNames.FORGOT_PASSWORD, null);
        super.refreshFragment();
        // A refresh re-reads the email argument, and the watcher re-evaluates the button through
        // that setText.
        fillEmailFromArguments();
    }

}
