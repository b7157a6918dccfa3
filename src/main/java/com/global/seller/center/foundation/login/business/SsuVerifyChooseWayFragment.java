/*
 * Shows which identity-verification methods a reset-password request offers and lets the user pick
 * one. onCreateView inflates the layout and initView wires both option views. initData then reads
 * the request item from the arguments, and requestVerifyWays fetches the method list
 * asynchronously. Its callback either pops this fragment, shows a toast, or hands the data to
 * parseVerificationList. Parsing reveals the email and phone options and stores their accounts,
 * which onClick later sends with verifyToken to the next fragment. initView has to run before
 * initData because the callback writes to the option views.
 */
package com.global.seller.center.foundation.login.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.listener.ApplyVerifyListener;
import com.global.seller.center.foundation.login.model.ApplyResetPwdItem;
import com.global.seller.center.foundation.login.utils.VerificationUtils;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;

import app.resources.ResourceIds;
import app.toast.ToastUtils2;
import com.global.seller.center.middleware.track.TrackUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SsuVerifyChooseWayFragment extends AbsBaseFragment implements View.OnClickListener {
    /**
     * Request item read from the "verify_data" argument; its type and token drive the request, and
     * when it is null requestVerifyWays only shows an empty-input toast.
     */
    private ApplyResetPwdItem resetPwdItem;
    private TextView emailWayView;
    private TextView phoneWayView;
    /**
     * Filled from the "account" field of the matching list entry; when several entries share a
     * type, the loop keeps the last one.
     */
    private String emailAccount;
    private String phoneAccount;
    /**
     * Copy of the request token, forwarded as "verify_token" whichever option is chosen.
     */
    private String verifyToken;

    public static void exitFragment(SsuVerifyChooseWayFragment sourceFragment) {
        sourceFragment.popBackStack();
    }

    public static void showVerifyWaysFrom(SsuVerifyChooseWayFragment sourceFragment, JSONObject data) {
        sourceFragment.parseVerificationList(data);
    }

    /**
     * instanceof is false for a null activity, so a detached fragment, or one in a host of another
     * type, returns without popping.
     */
    private void popBackStack() {
        if (!(getActivity() instanceof AbsBaseActivity)) {
            return;
        }
        AbsBaseActivity activity = (AbsBaseActivity) getActivity();
        if (activity == null) {
            return;
        }
        activity.popBackStackFragment();
    }

    /**
     * Three outcomes: a missing or JSON-null "userVerificationList" only shows a toast and keeps
     * the page; an empty array shows a toast and finishes the whole host activity; otherwise each
     * entry of a known type reveals its option. For example,
     * [{"type":"mobileVerification","account":"x"}] shows the phone option and sets phoneAccount
     * to "x"; entries of other types are skipped.
     */
    private void parseVerificationList(JSONObject data) {
        if (data.isNull("userVerificationList")) {
            ToastUtils2.showToast(getContext(), getString(ResourceIds.StringRes2.ssu_tip_verifycation_list_empty));
            return;
        }
        try {
            // Throws JSONException when the value is present but not an array, and the catch turns
            // that into a retry toast.
            JSONArray array = data.getJSONArray("userVerificationList");
            if (array.length() <= 0) {
                ToastUtils2.showToast(getContext(), "no way to verify");
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (TextUtils.equals(obj.optString("type"), "emailVerification")) {
                    emailWayView.setVisibility(View.VISIBLE);
                    emailAccount = obj.optString("account");
                } else if (TextUtils.equals(obj.optString("type"), "mobileVerification")) {
                    phoneWayView.setVisibility(View.VISIBLE);
                    phoneAccount = obj.optString("account");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils2.showToast(getContext(),"Error in request, please try again");
        }
    }

    /**
     * The loading indicator is shown before the asynchronous call and hidden first in the
     * callback, whatever the result.
     */
    private void requestVerifyWays() {
        if (resetPwdItem != null) {
            showLazLoading();
            VerificationUtils.getInstance().checkIdentification(resetPwdItem.type, resetPwdItem.token, new ApplyVerifyListener() {
                @Override
                public void applyDone(boolean success, JSONObject data) {
                    hideLazLoading();
                    // A null response counts as failure even when success is true, and it removes
                    // this page; a failed call that returns data only shows a toast and leaves the
                    // page open.
                    if (data == null) {
                        AppMonitor.Alarm.commitFail("Page_forgotPassword", "requestOtpWay", "-1", "response is null");
                        exitFragment(SsuVerifyChooseWayFragment.this);
                        return;
                    }
                    if (success) {
                        AppMonitor.Alarm.commitSuccess("Page_forgotPassword", "requestOtpWay");
                        showVerifyWaysFrom(SsuVerifyChooseWayFragment.this, data);
                    } else {
                        AppMonitor.Alarm.commitFail("Page_forgotPassword", "requestOtpWay", "0", "error");
                        ToastUtils2.showToast(getContext(),"obtain identification list failed");
                    }
                }
            });
        } else {
            ToastUtils2.showToast(getContext(),getString(ResourceIds.StringRes2.ssu_tip_input_data_is_empty));
        }
    }

    /**
     * Missing arguments return before any request and show no toast; a failed cast is swallowed,
     * which leaves resetPwdItem null so the request step shows the empty-input toast.
     */
    private void initData() {
        Bundle b = getArguments();
        if (b == null) {
            return;
        }
        try {
            resetPwdItem = (ApplyResetPwdItem) b.getSerializable("verify_data");
            if (resetPwdItem != null) {
                verifyToken = resetPwdItem.token;
            }
        } catch (Exception e) {
        }
        requestVerifyWays();
    }

    private void initView(View v) {
        emailWayView = v.findViewById(ResourceIds.IdRes2.ssu_verify_way_email);
        phoneWayView = v.findViewById(ResourceIds.IdRes2.ssu_verify_way_phone_number);
        phoneWayView.setOnClickListener(this);
        emailWayView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The generic click is tracked on every click; the chosen option adds its own event after
        // navigating.
        TrackUtil.trackClick("Page_otpWay", "selectOtpWay");
        if (v == emailWayView) {
            if (getActivity() instanceof AbsBaseActivity) {
                AbsBaseActivity activity = (AbsBaseActivity) getActivity();
                HashMap<String, Object> param = new HashMap<>();
                param.put("verify_account", emailAccount);
                param.put("verify_token", verifyToken);
                activity.gotoFragment("ssu_login_signupflow_verify", param, true);
                TrackUtil.trackClick("Page_otpWay", "selectEmailOtpWay");
            }
        } else if (v == phoneWayView) {
            if (getActivity() instanceof AbsBaseActivity) {
                AbsBaseActivity activity = (AbsBaseActivity) getActivity();
                HashMap<String, Object> param = new HashMap<>();
                param.put("verify_account", phoneAccount);
                param.put("verify_token", verifyToken);
                activity.gotoFragment("ssu_login_signupflow_verify", param, true);
                TrackUtil.trackClick("Page_otpWay", "selectPhoneOtpWay");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View v = inflater.inflate(ResourceIds.LayoutRes2.layout_ssu_verify_choose_way, container, false);
        initView(v);
        initData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a later page records another appearance.
        TrackUtil.trackPageAppear(getActivity(), "Page_otpWay", "Page_otpWay", null);
    }
}
