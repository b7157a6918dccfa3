/*
 * Edits a single profile field through one text box. The launcher passes a UIBean, and initData
 * fills the hint, the text and the title bar from it. submit sends the trimmed text as that
 * field's new value within its group. On success the page posts local event 29 and closes; on
 * failure it logs the error code and message to analytics and shows the message in a toast.
 * initData reads hintView and inputView, so it relies on initView having run first.
 */
package com.sc.lazada.me.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.context.AppContext2;
import app.event2.LocalEventBus;
import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.newuser.utils.KeyboardUtils2;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.model.UIBean;
import com.shop.sellercenter.R;

import signup.SignupBottomHelper;

import java.util.HashMap;
import java.util.Map;

import profile.ui.AccountApi;

import tracking.AnalyticsTracker;

/**
 * @description:  修改其他字段，如果是仅需要输入框，则使用这个页面
 */
public class LazProfileModifyOtherActivity extends LazProfileBaseActivity {
    public static void newInstance(Context context, UIBean uiBean) {
        Intent intent = new Intent(context, LazProfileModifyOtherActivity.class);
        intent.putExtra("data", uiBean);
        context.startActivity(intent);
    }

    public TextView hintView;
    public EditText inputView;

    /**
     * Field being edited, read from the "data" extra; when it is null, submit does nothing.
     */
    public UIBean uiBean;
    public TextView submitButton;


    @Override
    public String getUTPageName() {
        return "Page_modify_other";
    }

    @Override
    public String getUTSpm() {
        return ProfileSpm.modifyOther;
    }

    @Override
    public void initData() {
        uiBean = (UIBean) getIntent().getSerializableExtra("data");
        if (uiBean != null) {
            hintView.setText(uiBean.fieldLabel);
            inputView.setText(uiBean.fieldValue);
            if (uiBean.fieldValue != null) {
                // Puts the cursor after the existing text; skipped for null because length() would
                // throw.
                inputView.setSelection(uiBean.fieldValue.length());
            }
            getTitleBar().setTitle(uiBean.fieldLabel);
        }
    }

    @Override
    public void initView() {
        hintView = (TextView) findViewById(R.id.profile_modify_other_hint);
        inputView = (EditText) findViewById(R.id.profile_modify_other_et);
        submitButton = (TextView) findViewById(R.id.profile_modify_other_btn);
        new SignupBottomHelper().bind(this, submitButton);
        KeyboardUtils2.showSoftInputDelayed(this, inputView);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public final void submit() {
        if (uiBean != null) {
            showLazLoading();

            JSONObject body = new JSONObject();
            JSONObject fieldBody = new JSONObject();
            fieldBody.put("value", inputView.getText().toString().trim());
            // The body has the shape {fieldName: {"value": text}}. For fieldName "nickName" and
            // input "  Ann " the body is {"nickName":{"value":"Ann"}}.
            body.put(uiBean.fieldName, fieldBody);

            AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_submit");
            // Passes an empty string as the second argument, whereas the phone or email page
            // forwards its token there.
            AccountApi.updateProfileGroup(uiBean.groupId, "", body.toString(), new AbsMtopListener() {
                @Override
                public void onResponseError(String errModel, String errMessage, org.json.JSONObject jsonObject) {
                    // Both callbacks hand their work to AppContext2.post before touching
                    // analytics, the loading indicator and the toast.
                    AppContext2.post(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> props = new HashMap<>();
                            props.put("retCode", errModel);
                            props.put("retMessage", errMessage);
                            AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_submit_fail", props);

                            hideLazLoading();
                            ToastUtils2.showLongToastText(LazProfileModifyOtherActivity.this, errMessage);
                        }
                    });
                }

                @Override
                public void onResponseSuccess(String apiName, String apiVersion, org.json.JSONObject jsonObject) {
                    AppContext2.post(new Runnable() {
                        @Override
                        public void run() {
                            AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_submit_succ");
                            hideLazLoading();
                            // Event 29 is the same local event the phone or email page posts after
                            // a successful change.
                            LocalEventBus.getInstance().postEvent(29);
                            finish();
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.laz_activity_profile_modify_other;
    }

    @Override
    public String getTitleString() {
        // Empty because the title bar is set from fieldLabel in initData instead.
        return "";
    }

}
