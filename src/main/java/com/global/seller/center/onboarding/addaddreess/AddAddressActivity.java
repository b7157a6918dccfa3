/*
 * Loads a server-defined address form, renders it as grouped input sections, checks the entered
 * values and submits them as one JSON object. initDatas fetches the tree, stores the global
 * settings and group list, then renderGroups builds one AddressLayout per group and
 * lockUneditableFields switches every field to read-only when the settings say so. The submit
 * button runs validateInputs and, only if it returns true, submitAddress. The result is reported
 * through analytics events and monitor success or failure alarms, and a successful submit opens
 * the success screen and closes this one.
 */
package com.global.seller.center.onboarding.addaddreess;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.onboarding.AddSuccessActivity;
import com.global.seller.center.onboarding.OnboardingPaths;
import com.global.seller.center.onboarding.UiClickTracker;
import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.global.seller.center.onboarding.beans.GlobalBean;
import com.global.seller.center.onboarding.beans.UIGroup;
import com.global.seller.center.onboarding.views.AddressLayout;
import com.global.seller.center.onboarding.views.UIInterface;
import com.shop.sellercenter.R;

import app.onboarding.form.OnboardingForm;
import app.toast.ToastUtils2;
import app.upload3.OnboardingApi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import tracking.AnalyticsTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddAddressActivity extends AbsBaseActivity {

    public TitleBar titleBar;
    public View toolbarView;
    public Button submitButton;
    public MultipleStatusView statusView;
    public ScrollView scrollView;
    public LinearLayout contentLayout;

    /**
     * Global form settings from the last load; when null the form is treated as editable.
     */
    public GlobalBean globalBean;
    public List<UIGroup> groups;
    /**
     * Reset in onCreate, so the submit-success cost measures elapsed time from page creation to
     * the server's success reply.
     */
    public long startTime = SystemClock.elapsedRealtime();

    private void onBackClicked(View view) {
        this.onBackPressed();
    }

    private void onSubmitClicked(View view) {
        if (this.validateInputs()) {
            this.submitAddress();
        }
    }

    public final void renderGroups() {
        this.contentLayout.removeAllViews();

        // Passed to every section so fields are built editable unless the settings explicitly
        // disable editing.
        boolean shouldBeEditable = this.globalBean == null || globalBean.editable;
        for (int index = 0, count = this.groups.size(); index < count; index++) {
            UIGroup group = this.groups.get(index);
            // Each group records its position in the list, so the first group gets 0, the second
            // 1, and so on.
            group.groupIndex = index;
            AddressLayout layout = new AddressLayout(this, group, shouldBeEditable);
            this.contentLayout.addView(layout);
        }

    }

    /**
     * Stops at the first failing field, showing one toast and one analytics event, and returns
     * false for a null or empty group list.
     */
    public final boolean validateInputs() {
        AnalyticsTracker.sendEvent("Page_add_address", "Page_add_address_check");
        if (this.groups == null || this.groups.isEmpty()) {
            return false;
        }

        for (UIGroup group : this.groups) {
            if (group.section == null || group.section.isEmpty()) continue;
            for (UIEntity child : group.section) {

                // A required field passes if it has text or is marked selected, so a selected
                // field with empty text is accepted.
                if (child.require && TextUtils.isEmpty(child.result) && !child.selected) {
                    ToastUtils2.showLongPostToastText(this, child.content + " is empty");

                    Map<String, String> props = new HashMap<>();
                    props.put("name", child.name);
                    AnalyticsTracker.sendEventWithProperties("Page_add_address", "Page_add_address_check_empty", props);
                    return false;
                }

                // The pattern check runs only when the field has text, a pattern and a message.
                // Pattern.matches needs the whole text to match, so a pattern of six digits
                // rejects "12345" and shows the field's content followed by its message.
                if (!TextUtils.isEmpty(child.result) && !TextUtils.isEmpty(child.regular)) {
                    if (!TextUtils.isEmpty(child.regularMsg) && !Pattern.matches(child.regular, child.result)) {
                        ToastUtils2.showLongPostToastText(this, child.content + " " + child.regularMsg);
                        Map<String, String> props = new HashMap<>();
                        props.put("name", child.name);
                        AnalyticsTracker.sendEventWithProperties("Page_add_address", "Page_add_address_check_regular", props);
                        return false;
                    }
                }
            }
        }

        AnalyticsTracker.sendEvent("Page_add_address", "Page_add_address_check_ok");
        return true;
    }

    /**
     * Flattens every named field into one map keyed by field name, so a later field with the same
     * name overwrites an earlier one.
     */
    public final void submitAddress() {

        if (this.groups == null || this.groups.isEmpty()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        for (UIGroup group : this.groups) {
            if (group.section == null || group.section.isEmpty()) {
                continue;
            }
            for (UIEntity child : group.section) {
                if (TextUtils.isEmpty(child.name) || child.uiType.equals("Switch")) continue;

                // A selected field copies the value already stored under its targetName. That
                // value is only present if the target field was added earlier in the loop;
                // otherwise null is stored.
                if (child.selected) {
                    params.put(child.name, params.get(child.targetName));
                } else {
                    params.put(child.name, child.result);
                }
            }
        }

        // Copies the map into a JSONObject because the submit API takes the request body as a JSON
        // string.
        JSONObject object = new JSONObject();
        try {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();

                object.put(next.getKey(), next.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AnalyticsTracker.sendEvent("Page_add_address", "Page_add_address_click_submit");

        // The loading indicator is hidden again in both the success and the error callback.
        showLazLoading();
        OnboardingApi.submitAddress(object.toString(), new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                hideLazLoading();

                Intent successIntent = new Intent(AddAddressActivity.this, AddSuccessActivity.class);
                successIntent.putExtra("key_todo_type", "address");
                AddAddressActivity.this.startActivity(successIntent);
                // Finishing removes this form from the back stack, so going back from the success
                // screen does not return to the submitted form.
                AddAddressActivity.this.finish();

                // Cost is in milliseconds of elapsed realtime since onCreate, sent as a string
                // property.
                long cost = SystemClock.elapsedRealtime() - startTime;
                Map<String, String> props = new HashMap<>();
                props.put("opt_time", String.valueOf(cost));
                AnalyticsTracker.sendEventWithProperties("Page_add_address", "Page_add_address_click_submitsucc", props);

                AppMonitor.Alarm.commitSuccess("Page_add_address", "addAddress");
            }

            @Override
            public void onResponseError(String api, String message, JSONObject data) {
                hideLazLoading();
                ToastUtils2.showLongPostToastText(AddAddressActivity.this, "Operation failed. " + message);

                Map<String, String> props = new HashMap<>();
                // The api argument is reported under the retCode key, alongside the server
                // message.
                props.put("retCode", api);
                props.put("retMsg", message);
                AnalyticsTracker.sendEventWithProperties("Page_add_address", "Page_add_address_click_submitfail", props);

                AppMonitor.Alarm.commitFail("Page_add_address", "addAddress", api, message);
            }
        });
    }

    @Override
    public String getUTPageName() {
        return "Page_add_address";
    }

    @Override
    public String getUTSpm() {
        return OnboardingPaths.addressRoute;
    }

    /**
     * Does nothing unless settings were loaded and mark the form non-editable. It must run after
     * renderGroups, since it walks the sections already added to contentLayout.
     */
    public final void lockUneditableFields() {
        if (globalBean == null || this.globalBean.editable) {
            return;
        }

        // read-only mode: hide the toolbar
        this.toolbarView.setVisibility(View.GONE);

        int childCount = contentLayout.getChildCount();
        if (childCount == 0) {
            return;
        }

        for (int index = 0; index < childCount; index++) {
            // Each child of contentLayout is a section view whose fields sit inside the
            // llyt_content container; only children implementing UIInterface can be locked.
            ViewGroup sectionContent = (ViewGroup) contentLayout.getChildAt(index);

            ViewGroup mContent = sectionContent.findViewById(R.id.llyt_content);
            int countContent = mContent.getChildCount();
            if (countContent <= 0) {
                continue;
            }

            for (int i = 0; i < countContent; i++) {
                if (mContent.getChildAt(i) instanceof UIInterface) {
                    ((UIInterface) mContent.getChildAt(i)).setEditable(false);
                }

            }

        }
    }

    /**
     * Also used as the retry action of the status view, so it can run more than once. A response
     * without a global object keeps any previously loaded settings.
     */
    public final void initDatas() {
        // show loading state
        statusView.showLoading();

        OnboardingApi.initAddressTree(new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                // When the response lacks a data object, obj stays null and the flow falls through
                // to the empty state below.
                JSONObject obj = data.optJSONObject("data");
                if (obj != null && obj.optJSONObject("global") != null) {
                    globalBean = JSON.parseObject(obj.optJSONObject("global").toString(), GlobalBean.class);
                }
                Map<String, String> utProps = new HashMap<>();
                // Reports the effective editable flag, which is true when no settings were loaded.
                utProps.put("editable", String.valueOf((globalBean != null ? globalBean.editable : true)));
                AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_init", utProps);

                JSONArray groupArray = obj != null ? obj.optJSONArray("groupList") : null;
                List<UIGroup> list = groupArray != null
                        ? JSON.parseArray(groupArray.toString(), UIGroup.class) : null;

                // An empty or missing group list shows the empty state and records a failure. Here
                // the version argument is reported as the message, since no error text exists.
                if (list == null || list.isEmpty()) {
                    statusView.showEmpty();
                    AppMonitor.Alarm.commitFail("Page_add_address", "addressInit", api, v);
                } else {
                    statusView.showContent();
                    groups = list;
                    AddAddressActivity.this.renderGroups();

                    AppMonitor.Alarm.commitSuccess("Page_add_address", "addressInit");
                }

                // Runs in both branches, so the toolbar is hidden for read-only settings even when
                // no groups were returned.
                lockUneditableFields();
            }

            @Override
            public void onResponseError(String api, String message, JSONObject data) {
                // Only the error state is shown here; retrying through the status view calls
                // initDatas again.
                statusView.showError();
                AppMonitor.Alarm.commitFail("Page_add_address", "addressInit", api, message);
            }
        });
    }

    public final void initViews() {

        this.titleBar = findViewById(R.id.title_bar);
        titleBar.setBackActionListener(view -> onBackClicked(view));

        this.toolbarView = findViewById(R.id.llyt_toolbar);

        this.submitButton = findViewById(R.id.btn_sumbit);
        this.submitButton.setOnClickListener(v -> onSubmitClicked(v));

        statusView = findViewById(R.id.multiple_status_view);
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDatas();
            }
        });

        this.scrollView = findViewById(R.id.sv_addaddress_content);
        this.contentLayout = findViewById(R.id.llyt_addaddress_content);
    }

    @Override
    public void onBackPressed() {
        // Records the page exit before the default back handling closes the activity.
        UiClickTracker.getInstance().trackPageExit();

        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();

        // Time is taken after the layout is set, so the submit cost starts from the moment the
        // page is created.
        startTime = SystemClock.elapsedRealtime();
        UiClickTracker.getInstance().setPageName(getUTPageName());

        initViews();
        initDatas();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared click tracker whose page name was set in onCreate, so a later screen
        // starts from a blank tracker.
        UiClickTracker.getInstance().reset();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnboardingForm event) {
        // Reacts only to events with message code 5 and a positive groupId. Posting the scroll
        // defers it until pending layout passes finish, so the view is scrolled to its new bottom.
        if (event.getMessage() == 5 && event.groupId > 0) {
            if (this.scrollView != null) {
                this.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lives only between onStart and onStop, so events posted while the page
        // is hidden are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
