/*
 * Lets the user edit one free-text profile field and submit the new value. start stores the UIBean
 * in the intent under EXTRA_DATA. initData reads it back and fills the hint, the input and the
 * title bar, which relies on initView having already assigned those views. On submit, the trimmed
 * input is wrapped as {fieldName: {"value": text}} and sent with the bean's groupId through
 * AccountApi.updateProfileGroup. Both callbacks move to the main thread. Success posts event 29 on
 * EventBus2 and closes the screen. Failure tracks the code and message, shows a toast, and keeps
 * the screen open so the user can edit and resubmit.
 */
package com.sc.lazada.me.ui;

import tracking.AnalyticsTracker;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.model.UIBean;

import signup.SignupBottomHelper;
import lib.framework.core.common.foundation.biz.input.InputHelper;
import app.toast.ToastUtils2;
import com.global.seller.center.middleware.core.event.EventBus2;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.track.TrackUtil;
import lib.module.seller.me.R;
import profile.ui.AccountApi;
import com.sc.lazada.me.profile.ProfileSpm;

import java.util.HashMap;
import java.util.Map;

public class LazProfileModifyOtherActivity extends LazProfileBaseActivity {

    /**
     * The same key is used by start to write the bean and by initData to read it.
     */
    private static final String EXTRA_DATA = "data";

    private UIBean uiBean;
    private TextView hintView;
    private EditText inputEdit;
    private TextView submitButton;


    public static void start(Context context, UIBean uiBean) {
        Intent intent = new Intent(context, LazProfileModifyOtherActivity.class);
        intent.putExtra(EXTRA_DATA, uiBean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.laz_activity_profile_modify_other;
    }

    @Override
    public String getTitleText() {
        // The title starts out empty; initData replaces it with the field label when a UIBean is
        // present.
        return "";
    }

    @Override
    public void initData() {
        // If the extra is missing, uiBean stays null: the views keep their layout defaults and
        // submit does nothing.
        uiBean = (UIBean) getIntent().getSerializableExtra(EXTRA_DATA);
        if (uiBean != null) {
            hintView.setText(uiBean.fieldLabel);
            inputEdit.setText(uiBean.fieldValue);
            if (uiBean.fieldValue != null) {
                // Moves the cursor to the end of the prefilled text. This is skipped for a null
                // value, because calling length on null would throw.
                inputEdit.setSelection(uiBean.fieldValue.length());
            }
            getTitleBar().setTitle(uiBean.fieldLabel);
        }
    }

    @Override
    public void initView() {
        hintView = findViewById(R.id.profile_modify_other_hint);
        inputEdit = findViewById(R.id.profile_modify_other_et);
        submitButton = findViewById(R.id.profile_modify_other_btn);

        new SignupBottomHelper().bind(this, submitButton);
        InputHelper.init(this, inputEdit);

        submitButton.setOnClickListener(v-> submit());
    }

    private void submit() {
        // With no UIBean the tap is ignored and no loading indicator appears.
        if (uiBean != null) {
            showLazLoading();
            JSONObject modifyParam = new JSONObject();
            JSONObject contentJson = new JSONObject();
            // For example, fieldName "nickname" and input "  Shop A  " give
            // {"nickname":{"value":"Shop A"}}; only the ends are trimmed.
            contentJson.put("value", inputEdit.getText().toString().trim());
            modifyParam.put(uiBean.fieldName, contentJson);
            TrackUtil.trackEvent(getUTPageName(), getUTPageName() + "_submit");
            // The group id comes from the bean, and the second argument is passed as an empty
            // string.
            AccountApi.updateProfileGroup(uiBean.groupId, "", modifyParam.toString(), new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String retCode, String retMessage, org.json.JSONObject resultObject) {
                    // The work is posted to the main thread before views are touched or the
                    // activity is finished.
                    AppContextHolder.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            TrackUtil.trackEvent(getUTPageName(), getUTPageName() + "_submit_succ");
                            LazProfileModifyOtherActivity.this.hideLazLoading();
                            // broadcast event 29 to its subscribers
                            EventBus2.getInstance().post(29);
                            // The activity is closed after the event is posted, so subscribers are
                            // notified before this screen goes away.
                            LazProfileModifyOtherActivity.this.finish();
                        }
                    });
                }

                @Override
                public void onResponseError(String retCode, String retMessage, org.json.JSONObject resultObject) {
                    AppContextHolder.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The failure event carries the raw retCode and retMessage as
                            // parameters, and the server message is also shown to the user.
                            Map track = new HashMap();
                            track.put("retCode", retCode);
                            track.put("retMessage", retMessage);
                            AnalyticsTracker.trackEventWithParams(getUTPageName(), getUTPageName() + "_submit_fail", track);
                            hideLazLoading();
                            ToastUtils2.showShortToast(LazProfileModifyOtherActivity.this, retMessage);
                        }
                    });

                }
            });

        }
    }

    @Override
    public String getUTPageName() {
        // Also serves as the prefix for event names, giving for example "Page_modify_other_submit"
        // and "Page_modify_other_submit_fail".
        return "Page_modify_other";
    }

    @Override
    public String getUTSpm() {
        return ProfileSpm.modifyOther;
    }
}
