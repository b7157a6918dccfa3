/*
 * Runs the password step of account registration. When its view is created it fetches a form
 * description from the server, and LoginHelper builds one input view per entry into the container.
 * Each input change reaches onChanged, which lets LoginHelper enable or disable sign-up. On
 * sign-up it reads each input by its entity name and checks that the password and its confirmation
 * match. It then adds phone, national code and verification code from the RegisterInfo kept in the
 * arguments and posts the submit request. A response carrying errorInfo shows the first error. Any
 * other successful response opens the login page and finishes the host activity.
 */
package com.global.seller.center.foundation.login.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.login.IInputItem;
import com.global.seller.center.foundation.login.LoginHelper;
import com.global.seller.center.foundation.login.OnChangeListener;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.view.TitleBar;

import app.resources.ResourceIds;
import shared.seller.app.core.foundation.login.PageNames;
import config.NavConfig;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import app.locale2.CountryLocale;
import com.global.seller.center.middleware.track.TrackUtil;
import app.toast.ToastUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountRegisterPasswordFragment extends AbsBaseFragment implements View.OnClickListener, OnChangeListener {
    /**
     * Set by the one-argument constructor and read back from the "register_info" argument in
     * onCreateView. Submit takes its phone, national code and verification code from here.
     */
    private RegisterInfo registerInfo;
    private LinearLayout container;
    /**
     * Form description parsed from the init response, one entity per field. The submit path reads
     * entities from the built views rather than from this list.
     */
    private List<RegisterLayoutEntity> layoutEntities;
    private TextView signUpButton;

    public AccountRegisterPasswordFragment(){

    }

    /**
     * Submit reads phone, national code and verification code from this object, so it must be set
     * before sign-up is tapped. It is kept in the arguments, so a fragment the system recreates
     * with the no-arg constructor gets it back.
     */
    public AccountRegisterPasswordFragment(RegisterInfo registerInfo){
        this.registerInfo = registerInfo;
        Bundle args = new Bundle();
        args.putSerializable("register_info", registerInfo);
        setArguments(args);
    }

    /**
     * Posts the init request with from=APP. On success it parses the response's "data" string as a
     * JSON array of RegisterLayoutEntity and builds the fields on the UI thread. On error it only
     * hides the progress, so the container stays empty and onClick returns at once.
     */
    private void loadRegistrationForm(){
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("from", "APP");
        NetUtil.postMtop("mtop.global.merchant.onboard.registration.init", params,
                new DegradeMtopListener() {
                    @Override public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                        hideProgress();
                        String jsonStr = data.optString("data");
                        layoutEntities = JSON.parseArray(jsonStr, RegisterLayoutEntity.class);
                        final android.app.Activity activity = getActivity();
                        // getActivity() is null once the fragment is detached. The parsed list is
                        // then kept, but no views are built.
                        if (activity != null) {
                            activity.runOnUiThread(() -> LoginHelper.buildRegisterFields(getContext(), layoutEntities, container, AccountRegisterPasswordFragment.this));
                        }
                    }

                    @Override public void onResponseError(String retCode, String retMsg, JSONObject data) {
                        hideProgress();
                    }
                });
    }

    /**
     * The cast requires the host to be AccountRegisterActivity; any other host throws
     * ClassCastException on back.
     */
    private void onBackClick(View view){
        ((AccountRegisterActivity)getActivity()).goBack();
    }

    /**
     * Called by the field views, which LoginHelper builds with this fragment as their listener.
     * LoginHelper inspects the container to decide whether sign-up is enabled.
     */
    @Override public void onChanged() {
        LoginHelper.updateNextButtonState(container, signUpButton);
    }

    @Override public void onClick(View v) {
        if(v == signUpButton){
            int count = container.getChildCount();
            if(count == 0){
                return;
            }
            JSONArray agreements = new JSONArray();
            Map<String, String> params = new HashMap<>();
            String password = "";
            String confirmPassword = "";
            for(int i=0; i<count; i++){
                // Every child of the container is cast to IInputItem, so only views built from the
                // form entities may be added to it.
                IInputItem item = (IInputItem) container.getChildAt(i);
                // The entity name picks the request key. Names not matched below add nothing to
                // the request.
                String type = item.getEntity().name;
                if("email".equals(type)){
                    params.put("email", item.getStringContent());
                } else if("shopName".equals(type)){
                    params.put("shopName", item.getStringContent());
                } else if("password".equals(type)){
                    password = item.getStringContent();
                    params.put("password", password);
                } else if("confirmPassword".equals(type)){
                    confirmPassword = item.getStringContent();
                    params.put("confirmPassword", confirmPassword);
                } else if("promoCode".equals(type)){
                    params.put("promoCode", item.getStringContent());
                } else if("agreement".equals(type)){
                    // Agreement rows send the entity's int value, not typed text. For example,
                    // rows with values 1 and 2 give the array [1,2], which is sent as the string
                    // "[1,2]".
                    agreements.put(item.getEntity().value);
                } else if("sellerType".equals(type)){
                    params.put("sellerType", item.getStringContent());
                }
            }

            // Both values start empty, so a form with neither field passes this check. For
            // example, "abc" against "abd" shows the toast and returns before any request or
            // progress.
            if(!password.equals(confirmPassword)){
                ToastUtils2.showToast(getContext(), getString(ResourceIds.string.lazada_login_password_not_same));
                return;
            }
            params.put("agreement", agreements.toString());
            // The locale's country code is upper-cased, so "my" is sent as "MY".
            params.put("basedCountry", CountryLocale.getCountryCode().toUpperCase());
            params.put("phone", registerInfo.phoneNumber);
            params.put("nationalCode", registerInfo.countryCode);
            params.put("verificationCode", registerInfo.verificationCode);

            // Progress is shown only after validation passes, so the mismatch path leaves no
            // spinner to hide.
            showProgress();

            NetUtil.postMtop("mtop.global.merchant.onboard.registration.app.submit", params,
                    new DegradeMtopListener() {
                        @Override public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                            // Both callbacks post to the main thread because they touch the
                            // progress view, toasts and navigation.
                            AppContextHolder.runOnMainThread(() -> {
                                hideProgress();
                                JSONArray errorInfo = data.optJSONArray("errorInfo");
                                // A non-empty errorInfo array counts as failure even though the
                                // call itself succeeded. Only the first entry's content is shown,
                                // with a fixed text when that content is empty.
                                if (errorInfo != null && errorInfo.length() > 0) {
                                    String message = errorInfo.optJSONObject(0).optString("content");
                                    if (!TextUtils.isEmpty(message)) {
                                        ToastUtils2.showToast(getContext(), message);
                                    }else{
                                        ToastUtils2.showToast(getContext(), "register failed");
                                    }
                                } else {
                                    TrackUtil.trackCustomEvent("Page_register_info",
                                            "Page_register_info_signup_succ");
                                    ToastUtils2.showToast(getContext(), getResources().getString(ResourceIds.string.lazada_login_register_success));
                                    // 跳转回去
                                    Dragon.navigation(getContext(), NavUri.get().scheme(
                                            NavConfig.getScheme()).host(NavConfig.getHost())
                                            .path("login")).setFlags(
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK).start();

                                    getActivity().finish();
                                }
                            });

                        }

                        @Override public void onResponseError(String retCode, String retMsg, JSONObject data) {
                            AppContextHolder.runOnMainThread(() -> {
                                hideProgress();
                                // Transport or server errors show a fixed text; retMsg is not
                                // shown.
                                ToastUtils2.showToast(getContext(), "register failed");
                            });
                        }
                    });

            // The click is tracked right after the request is posted, before any response arrives,
            // so failed sign-ups are counted too.
            TrackUtil.trackClick("Page_register_info", "Page_register_info_signup");
        }
    }


    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.layout.third_party_account_register_activity_layout, container, false);
        // Restores registerInfo from the arguments each time the view is created, which covers an
        // instance the system rebuilt with the no-argument constructor.
        registerInfo = (RegisterInfo) getArguments().getSerializable("register_info");
        TitleBar titleBar = view.findViewById(ResourceIds.id.title_bar);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setBackActionListener(this::onBackClick);
        this.container = view.findViewById(ResourceIds.id.view_container);
        signUpButton = view.findViewById(ResourceIds.id.sign_up_btn);
        // Starts disabled; only onChanged, through LoginHelper, can enable it.
        signUpButton.setEnabled(false);
        signUpButton.setOnClickListener(this);
        // The form is requested again on every view creation, so returning to this fragment
        // rebuilds the fields from the server.
        loadRegistrationForm();
        return view;
    }

    /**
     * The tracking page name is set before the superclass hook runs. refreshFragment does the
     * same, so the name is set however the fragment becomes visible.
     */
    @Override public void onResume() {
        TrackUtil.updatePageName(getActivity(), "Page_register_info", PageNames.REGISTER_INFO, null);
        super.onResume();
    }

    @Override public void refreshFragment() {
        TrackUtil.updatePageName(getActivity(), "Page_register_info", PageNames.REGISTER_INFO, null);
        super.refreshFragment();
    }
}
