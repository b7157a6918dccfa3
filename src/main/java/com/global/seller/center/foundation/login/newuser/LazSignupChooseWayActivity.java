/*
 * Shows a read-only phone number and lets the user pick a channel (WhatsApp or SMS, depending on
 * the current country code) for receiving a login one-time code. onCreate wires the views, then
 * initData fills the input and area code and calls loadVerifyWays, which builds the method list
 * and hands it to showVerifyWays to lay out as buttons. Tapping a button stores its delivery type
 * and sends the code through OtpChannels. This activity then gets the outcome back through the
 * SendSmsCodeCallback methods. A required human check goes out to a container page under request
 * code 842 and comes back through onActivityResult, which resends the code with the check's
 * parameters. On success the flow moves on to LazVerifyCodeActivity.
 */
package com.global.seller.center.foundation.login.newuser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.model.AreaCodeItem;
import com.global.seller.center.foundation.login.newuser.model.LazSignupVerifyWayDto;
import com.global.seller.center.foundation.login.model.SendSmsCodeCallback;
import com.global.seller.center.foundation.login.newuser.utils.FieldValidators;
import com.global.seller.center.foundation.login.newuser.utils.KeyboardUtils2;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.login.newuser.widget.LazInputView;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;

import signup.SignupBottomHelper;

import app.toast.ToastUtils2;
import app.login4.OtpChannels;
import tracking.AnalyticsTracker;
import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LazSignupChooseWayActivity extends LazLoginBaseActivity implements View.OnClickListener, SendSmsCodeCallback {
    public LazInputView inputView;
    public View phoneOtherView;
    public View whatsappView;
    public View smsOtherView;
    public View viberOtherView;
    public ViewGroup otherLayout;
    public ViewGroup bottomLayout;
    /**
     * Set again at the end of onCreate, so onSendSmsSuccess measures from when the screen finished
     * setting up, not from construction.
     */
    public long startTime = SystemClock.elapsedRealtime();
    /**
     * Phone prefix sent with every code request; null if the activity was started without an
     * intent.
     */
    public String areaCode;
    /**
     * Channel chosen by the last tap; kept so the risk-check resend, the success navigation and
     * the tracking arguments all use the same value.
     */
    public String deliveryType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laz_activity_signup_choose_way);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        initViews();
        initData();
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Each extra is added only when present; initData reads both back under the same keys and
     * falls back to the country's prefix when no area code item is given.
     */
    public static void newInstance(Context context, String account, AreaCodeItem selectCode) {
        Intent intent = new Intent(context, LazSignupChooseWayActivity.class);
        if (!TextUtils.isEmpty(account)) {
            intent.putExtra("key_account", account);
        }
        if (selectCode != null) {
            intent.putExtra("key_area_code_item", selectCode);
        }
        context.startActivity(intent);
    }

    @Override
    public String getUTPageName() {
        return "Page_loginnew_forget_entry";
    }

    @Override
    public String getUTSpm() {
        return SpmConstants.SPM_FORGET_ENTRY;
    }

    public final void sendVerifyCode(String deliveryType) {
        // Stored before validation, so even a rejected attempt updates the channel that getUtArgs
        // reports.
        this.deliveryType = deliveryType;
        // If the phone field fails validation, nothing is tracked or sent and no loading indicator
        // appears.
        if (FieldValidators.validatePhoneField(inputView)) {
            AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_signup_verify", getUtArgs());
            this.showLazLoading();
            // Always requests the "OTP_LOGIN" purpose; results arrive through this activity's
            // onSendSmsSuccess, onSendSmsFailed or shouldNcAuth.
            OtpChannels.sendOtpCode(this, areaCode, inputView.getInputContent(), "OTP_LOGIN", deliveryType, this
                    , new DialogImp.DialogImpListener() {
                        @Override
                        public void onCancel(DialogImp dialog) {
                            // Cancelling the dialog is the only path here that clears the loading
                            // indicator without a callback; confirming leaves it to the callbacks.
                            hideLazLoading();
                        }

                        @Override
                        public void onConfirm(DialogImp dialog) {
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard before the base teardown, while the window is still attached.
        KeyboardUtils2.hideKeyboard(this);
        super.onDestroy();
    }

    public final void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String key = intent.getStringExtra("key_account");
            AreaCodeItem codeItem = (AreaCodeItem) intent.getSerializableExtra("key_area_code_item");
            if (!TextUtils.isEmpty(key)) {
                inputView.setInputText(key);
            }
            String countryCode = LoginAccountStore.getCurrentCountryCode();
            String prefix = LazLoginUtils.getPhonePrefix(countryCode);
            // Example: with no area code item passed, the prefix for the stored country is used; a
            // passed item then overrides it with its own areaCode.
            areaCode = prefix;
            if (codeItem != null) {
                inputView.setAreaCode(codeItem);
                areaCode = codeItem.areaCode;
            }
            // Only runs with an intent, so without one no method buttons are built at all.
            loadVerifyWays();
        }
        // Disabled on every path: the number is fixed by the previous screen and only shown here.
        inputView.setEditEnable(false);
    }

    /**
     * Country to channels: "pk" gives WhatsApp only, "bd", "lk" and "mm" give SMS only, "np" gives
     * WhatsApp then SMS, and any other code gives an empty list, which showVerifyWays turns into a
     * toast.
     */
    public final void loadVerifyWays() {
        String countryCode = LoginAccountStore.getCurrentCountryCode();
        List<LazSignupVerifyWayDto> multiList = new ArrayList<>();
        // WhatsApp for pk and np
        if ("pk".equals(countryCode) || "np".equals(countryCode)) {
            LazSignupVerifyWayDto whatsAppItem = new LazSignupVerifyWayDto();
            whatsAppItem.available = true;
            whatsAppItem.deliveryType = "WHATSAPP";
            whatsAppItem.text = getString(R.string.laz_login_send_otp_via_whatsapp);
            whatsAppItem.methodName = "WhatsApp";
            multiList.add(whatsAppItem);
        }
        // SMS for bd, lk, np and mm
        if ("bd".equals(countryCode) || "lk".equals(countryCode) || "np".equals(countryCode)
                || "mm".equals(countryCode)) {
            LazSignupVerifyWayDto smsItem = new LazSignupVerifyWayDto();
            smsItem.available = true;
            smsItem.deliveryType = "SMS";
            smsItem.text = getString(R.string.laz_login_send_otp_via_sms);
            smsItem.methodName = getString(R.string.laz_login_send_otp_via_sms);
            multiList.add(smsItem);
        }
        showVerifyWays(multiList);
    }

    /**
     * The index is the position in the full list, not among available entries; position 0 gets the
     * primary style (white text on the next-button background) and every other position gets the
     * secondary style.
     */
    public final View createWayView(int index, LazSignupVerifyWayDto dto) {
        View myView = LayoutInflater.from(this).inflate(R.layout.laz_verify_choose_item, null);
        ImageView imageView = myView.findViewById(R.id.verify_way_icon);
        TextView textView = myView.findViewById(R.id.verify_way_text);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (index == 0) {
            textView.setTextColor(Color.WHITE);
            myView.setBackgroundResource(R.drawable.laz_login_next_btn_bg);
        } else {
            textView.setTextColor(Color.BLACK);
            myView.setBackgroundResource(R.drawable.laz_verify_other_way_bg);
        }
        // Entries built by loadVerifyWays set no icon, so for them this branch is skipped.
        if (!TextUtils.isEmpty(dto.icon)) {
            Phenix.instance().load(dto.icon).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        }
        layoutParams.bottomMargin = DisplayUtils.dpToPxInt(12);
        textView.setText(dto.text);
        // The tag is what onClick passes to sendVerifyCode as the delivery type.
        myView.setTag(dto.deliveryType);
        myView.setLayoutParams(layoutParams);
        myView.setOnClickListener(this);
        return myView;
    }

    public final void showVerifyWays(List<LazSignupVerifyWayDto> multiList) {
        if (multiList == null || multiList.isEmpty()) {
            ToastUtils2.showShortPostToastText(this, getString(R.string.laz_signup_verify_no_methods));
            bottomLayout.setVisibility(View.GONE);
        } else {
            // Assumes the bottom layout already holds a child at position 0; the first method's
            // button takes that slot below.
            bottomLayout.removeViewAt(0);
            otherLayout.removeAllViews();
            // the "other ways" entry only shows when several methods are available
            if (hasMultipleAvailable(multiList)) {
                phoneOtherView.setVisibility(View.VISIBLE);
                otherLayout.setVisibility(View.GONE);
            } else {
                phoneOtherView.setVisibility(View.GONE);
                otherLayout.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < multiList.size(); i++) {
                LazSignupVerifyWayDto dto = multiList.get(i);
                if (dto.available) {
                    View itemView = createWayView(i, dto);
                    // Only the entry at list position 0 goes to the bottom slot. If that entry
                    // were unavailable, no button would fill the slot.
                    if (i == 0) {
                        bottomLayout.addView(itemView, 0);
                    } else {
                        otherLayout.addView(itemView);
                    }
                }
            }
        }
    }

    /**
     * True only when the list has more than one entry and more than one is marked available; null,
     * empty or single-entry lists give false.
     */
    public final boolean hasMultipleAvailable(List<LazSignupVerifyWayDto> multiList) {
        boolean result = false;
        if (null != multiList && multiList.size() > 1) {
            int availableSize = 0;
            for (int i = 0; i < multiList.size(); i++) {
                if (multiList.get(i).available) {
                    availableSize++;
                }
            }
            if (availableSize > 1) {
                result = true;
            }
        }
        return result;
    }

    public final void initViews() {
        LazadaTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setDividerColor(getResources().getColor(R.color.white));
        inputView = findViewById(R.id.et_input);
        phoneOtherView = findViewById(R.id.ssu_signup_phone_other);
        phoneOtherView.setOnClickListener(this);
        whatsappView = findViewById(R.id.ssu_signup_phone_whatsapp);
        // These fixed views carry their delivery type as a tag, just like the generated buttons,
        // so a single click handler covers both.
        whatsappView.setTag("WHATSAPP");
        smsOtherView = findViewById(R.id.ssu_signup_sms_other);
        smsOtherView.setTag("SMS");
        viberOtherView = findViewById(R.id.ssu_signup_viber_other);
        viberOtherView.setTag("VIBER");
        whatsappView.setOnClickListener(this);
        smsOtherView.setOnClickListener(this);
        viberOtherView.setOnClickListener(this);
        otherLayout = findViewById(R.id.ssu_signup_other_layout);
        bottomLayout = findViewById(R.id.ssu_signup_phone_bottom_layout);
        // Bound before showVerifyWays changes the bottom layout's first child.
        new SignupBottomHelper().bind(this, bottomLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 842 matches the request code used in shouldNcAuth; if the verify page returns no
        // parameters, nothing is resent and no loading is shown.
        if (842 == requestCode && RESULT_OK == resultCode) {
            JSONObject ncParams = LazNetUtils.getNcVerifyParams(data);
            if (ncParams != null) {
                AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_click_next");
                showLazLoading();
                LazNetUtils.sendSmsCodeWithRiskInfo(areaCode, inputView.getInputContent(), "OTP_LOGIN",
                        deliveryType, ncParams, LazSignupChooseWayActivity.this);
            }
        }
    }

    @Override
    public void shouldNcAuth(String url) {
        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_next_auth", getUtArgs());
        hideLazLoading();
        IContainerService containerService = ServiceLocator.getInstance().getService(IContainerService.class);
        containerService.gotoContainerPage(this, false, 842, url, null);
    }

    @Override
    public void onSendSmsSuccess(int verifyCodeLength) {
        //send otp successfully and navigate to code activity page
        long path = SystemClock.elapsedRealtime() - startTime;
        Map<String, String> args = getUtArgs();
        args.put("opt_time", String.valueOf(path));
        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_next_succ", args);
        hideLazLoading();
        // Passes the same number, area code, purpose and channel that were used to send, plus the
        // code length the server reported.
        LazVerifyCodeActivity.newInstance(LazSignupChooseWayActivity.this,
                inputView.getInputContent(), areaCode, "OTP_LOGIN", deliveryType, null, verifyCodeLength);
    }

    @Override
    public void onSendSmsFailed(String errorCode, String errorMsg) {
        Map<String, String> args = getUtArgs();
        args.put("retCode", errorCode);
        args.put("retMsg", errorMsg);
        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_next_fail", args);
        hideLazLoading();
        // An empty error message leaves the input label unchanged; only the tracking event records
        // the code.
        if (!TextUtils.isEmpty(errorMsg)) {
            inputView.showLabel(errorMsg);
        }
    }

    @Override
    public void onClick(View view) {
        // Every other clickable view registered here carries a delivery type tag, which is used as
        // the channel to send through.
        if (view == phoneOtherView) {
            showOtherCodeEntryBottomSheet();
        } else {
            sendVerifyCode((String) view.getTag());
        }
    }

    /**
     * Reveals the hidden alternative channels and removes the entry that opened them, so it can be
     * tapped only once.
     */
    public void showOtherCodeEntryBottomSheet() {
        //show other
        otherLayout.setVisibility(View.VISIBLE);
        phoneOtherView.setVisibility(View.GONE);
    }

    /**
     * Builds a new map on each call, so callers can add keys freely; "deliveryType" is included
     * only once a channel has been chosen.
     */
    public Map<String, String> getUtArgs() {
        Map<String, String> args = new HashMap<>();
        if (!TextUtils.isEmpty(deliveryType)) {
            args.put("deliveryType", deliveryType);
        }
        return args;
    }
}
