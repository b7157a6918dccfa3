/*
 * Lets a user change their password. The current, new and retyped passwords are checked on the
 * device before LazNetUtils.changePassword sends the current and new password. The response
 * listener reports analytics and AppMonitor alarms and hides the loading indicator. On error it
 * shows a toast with the server's message; on success it shows a toast and closes the page. Text
 * watchers clear or show each field's label while the user types, and the focus listener scrolls a
 * focused field into view above the Next button.
 */
package com.global.seller.center.foundation.login.newuser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.utils.KeyboardUtils2;
import com.global.seller.center.foundation.login.newuser.widget.LazPasswordView;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.shop.sellercenter.R;

import app.toast.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

import org.json.JSONObject;

/**
 * The screen is its own click listener for the Next button and its own focus listener for the new
 * and retyped password fields.
 */
public class LazChangePasswordActivity extends LazLoginBaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    public LazPasswordView oldPasswordView;
    public LazPasswordView newPasswordView;
    public LazPasswordView retypePasswordView;
    public ScrollView scrollView;
    public ImageView backButton;
    public TextView nextButton;
    /**
     * This is set when the object is built and set again at the end of onCreate, so the success
     * event's opt_time is counted from after the views are ready.
     */
    public long pageStartTime = SystemClock.elapsedRealtime();

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, LazChangePasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laz_activity_password_change);
        initView();
        // The timer is reset here, after initView, so the time to inflate and wire the layout is
        // not counted.
        pageStartTime = SystemClock.elapsedRealtime();
    }

    public final void initView() {

        backButton = (ImageView) findViewById(R.id.password_view_back);
        newPasswordView = (LazPasswordView) findViewById(R.id.password_view_new);
        retypePasswordView = (LazPasswordView) findViewById(R.id.password_view_retype);
        oldPasswordView = (LazPasswordView) findViewById(R.id.password_view_old);
        nextButton = (TextView) findViewById(R.id.password_view_next);
        scrollView = (ScrollView) findViewById(R.id.password_view_scrollview);

        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only the current-password field turns its verify view off; the new-password field turns
        // it on below.
        oldPasswordView.setShowVerifyView(false);
        oldPasswordView.setEditTextHint(getString(R.string.laz_login_current_password));
        oldPasswordView.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The "field required" label set by submitPasswordChange goes away as soon as the
                // current-password field is not empty.
                if (!TextUtils.isEmpty(editable.toString())) {
                    oldPasswordView.cleanLabel();
                }
            }
        });
        newPasswordView.setShowVerifyView(true);
        newPasswordView.setOnFocusChangeListener(this);
        newPasswordView.setEditTextHint(getString(R.string.laz_login_new_password));
        newPasswordView.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Editing the new password clears the retype field's mismatch label once the two
                // match again. For example, if the retyped text is "abc12345" and the new password
                // becomes "abc12345", the label is cleared.
                if (StringUtils2.isEqual(retypePasswordView.getInputContent(), editable.toString())) {
                    retypePasswordView.cleanLabel();
                }
            }
        });

        retypePasswordView.setOnFocusChangeListener(this);
        retypePasswordView.setEditTextHint(getString(R.string.laz_login_retype_password));
        retypePasswordView.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The mismatch label is shown only after the new password passes its own check and
                // the retyped text is not a prefix of it. For a new password "Secret99", typing
                // "Sec" shows nothing, while "Sex" shows the label. This keeps a half-typed entry
                // from being flagged.
                if (StringUtils2.isEqual(newPasswordView.getInputContent(), editable.toString())) {
                    retypePasswordView.cleanLabel();
                } else if (newPasswordView.isVerifySuccess()) {
                    if (!newPasswordView.getInputContent().startsWith(editable.toString())) {
                        retypePasswordView.showLabel(getResources().getString(R.string.laz_login_passwords_do_not_match));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The skip id closes the page. The Next id starts the checks and the request.
        if (v.getId() == R.id.password_view_skip) {
            this.finish();
        } else if (v.getId() == R.id.password_view_next) {
            submitPasswordChange();
        }
    }

    /**
     * The checks run in order: current password not empty, both new fields pass their own checks,
     * then new equals retyped. The first failure returns, so the loading indicator and request
     * start only when all three pass.
     */
    public final void submitPasswordChange() {

        if (TextUtils.isEmpty(oldPasswordView.getInputContent())) {
            oldPasswordView.showLabel(getResources().getString(R.string.laz_member_login_field_require_error));
            return;
        }

        // If either new-password field fails its own check, the method stops without setting a
        // label; it only takes focus away from both fields.
        if (!newPasswordView.isVerifySuccess() || !retypePasswordView.isVerifySuccess()) {
            newPasswordView.clearFocus();
            retypePasswordView.clearFocus();
            return;
        }

        String password = newPasswordView.getInputContent();
        String confirmPassword = retypePasswordView.getInputContent();

        // Equality is checked separately because each field passing its own check does not make
        // the two fields equal.
        if (!StringUtils2.isEqual(password, confirmPassword)) {
            retypePasswordView.showLabel(getResources().getString(R.string.laz_login_passwords_do_not_match));
            return;
        }

        // The click event is sent only after all the checks on the device have passed.
        AnalyticsTracker.sendEvent(this.getUTPageName(), this.getUTPageName() + "_click_next");

        showLazLoading();

        // Only the current and new passwords are sent; the retyped value is used for the match
        // check alone.
        LazNetUtils.changePassword(oldPasswordView.getInputContent(), password, new DegradeMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject jsonObject) {
                Map<String, String> params = new HashMap<>();
                params.put("retCode", retCode);
                params.put("retMsg", retMsg);
                AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_next_fail", params);
                AppMonitor.Alarm.commitFail("Login_Page", "changePwd", retCode, retMsg);

                // The loading indicator is hidden before either toast so it never covers the
                // message.
                hideLazLoading();
                // A server-provided errorCode.displayMessage takes priority. Without it, the toast
                // falls back to retMsg.
                if (jsonObject.has("errorCode")){
                    jsonObject = jsonObject.optJSONObject("errorCode");
                    if (jsonObject != null && jsonObject.has("displayMessage")){
                        ToastUtils2.showLongToastText(LazChangePasswordActivity.this, jsonObject.optString("displayMessage"));
                        return;
                    }
                }

                ToastUtils2.showLongToastText(LazChangePasswordActivity.this, retMsg);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject jsonObject) {

                // opt_time is the number of milliseconds since pageStartTime. For example, a reset
                // at 10000 ms and a success at 45000 ms gives "35000".
                long optTime = SystemClock.elapsedRealtime() - pageStartTime;
                Map<String, String> params = new HashMap<>();
                params.put("opt_time", String.valueOf(optTime));
                AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_next_succ", params);
                AppMonitor.Alarm.commitSuccess("Login_Page", "changePwd");

                hideLazLoading();
                ToastUtils2.showLongToastText(LazChangePasswordActivity.this, getString(R.string.laz_login_change_password_success));
                // After a successful change the page closes and goes back to the previous screen.
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The soft keyboard is hidden before the activity is torn down.
        KeyboardUtils2.hideKeyboard(this);
        super.onDestroy();
    }

    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        // Nothing happens on focus loss. On gaining focus, the position is measured 300 ms later
        // rather than at once.
        if (hasFocus) {
            // scroll so that the focused password field is not hidden
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect);
                    // hh is the height of the whole password view. The new view's height is used
                    // when the focused view is its edit text; any other view uses the retype
                    // view's height.
                    int hh = (v == newPasswordView.getEditText()) ? newPasswordView.getHeight() : retypePasswordView.getHeight();
                    // distance is the field's top on screen, minus the Next button's top, plus the
                    // field height. For example, 900 - 800 + 150 gives 250, so the scroll moves
                    // down 250 pixels. Zero or less means no scroll.
                    int distance = rect.top - nextButton.getTop() + hh;
                    if (distance > 0) {
                        scrollView.smoothScrollTo(scrollView.getScrollX(), scrollView.getScrollY() + distance);
                    }
                }
            }, 300);
        }
    }

    @Override
    public String getUTSpm() {
        return SpmConstants.SPM_CHANGE_PASSWORD;
    }

    @Override
    public String getUTPageName() {
        // This page name also prefixes every event name here, such as
        // "Page_loginnew_changepw_click_next".
        return "Page_loginnew_changepw";
    }
}
