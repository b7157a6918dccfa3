/*
 * Shows one switch row per notification category and lets the user subscribe to or unsubscribe
 * from each one. onCreate sets up the layout and calls the presenter's start. The presenter then
 * calls onDataLoaded, which builds or reuses SwitchMenuLayout rows keyed by categoryCode inside
 * rootLayout. Tapping a row asks the presenter to subscribe or unsubscribe, depending on the
 * category's current state. pendingCodes ignores further taps on that code until one of the four
 * result callbacks clears it. subscribedCodes tracks the codes changed by successful requests, and
 * finish reports through the result intent whether any remain.
 */
package com.sc.lazada.notice.revamp.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import app.toast.ToastUtils2;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.ui.mvp.MVPBaseActivity;
import com.global.seller.center.middleware.ui.view.SwitchMenuLayout;
import com.sc.lazada.notice.revamp.bean.CategorySubscribeInfo;
import com.shop.sellercenter.R;
import spm.NoticeSpm;
import tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NotificationSettingActivity extends MVPBaseActivity<NotificationSettingPresenter> implements INotificationSettingContract.IView {

    /**
     * Keyed by categoryCode, so a repeat load updates existing rows instead of adding duplicates,
     * and refreshSwitch can find the row for a result.
     */
    @NonNull
    public final ArrayMap<String, SwitchMenuLayout> switchLayouts = new ArrayMap<>();

    @Nullable
    public LinearLayout rootLayout;

    /**
     * Holds the codes whose state was changed an odd number of times by successful requests on
     * this screen. Subscribing and then unsubscribing the same code adds it and then removes it,
     * leaving it absent.
     */
    @NonNull
    public final List<String> subscribedCodes = new ArrayList<>();

    /**
     * Codes with a subscribe or unsubscribe request still in flight.
     */
    @NonNull
    private final Set<String> pendingCodes = new HashSet<>();

    /**
     * The first successful change adds the code and a reversing change removes it. contains on an
     * ArrayList is a linear scan.
     */
    public final void toggleSubscribedCode(@NonNull CategorySubscribeInfo info) {
        if (subscribedCodes.contains(info.categoryCode)) {
            subscribedCodes.remove(info.categoryCode);
        } else {
            subscribedCodes.add(info.categoryCode);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public NotificationSettingPresenter createPresenter() {
        return new NotificationSettingPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        // The loading indicator is shown before the layout loads; onDataLoaded and
        // onDataLoadFailed both hide it.
        showLazLoading();
        setContentView(R.layout.activity_notification_settings);
        rootLayout = findViewById(R.id.lyt_root);
        // rootLayout is looked up before start, so the rows have a container when data arrives. If
        // it is null, onDataLoaded adds no rows.
        mPresenter.start();
    }

    @Override
    public String getUTPageName() {
        return "Page_important_notification_setting";
    }

    @Override
    public String getUTSpm() {
        return NoticeSpm.NOTIFICATION_SETTING;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop clears the presenter's disposables, so requests still running are disposed and
        // their callbacks do not reach this destroyed screen.
        mPresenter.stop();
    }

    @Override
    public void onDataLoaded(@NonNull List<CategorySubscribeInfo> subscribeInfos) {
        hideLazLoading();
        // Loading is hidden before this early return, so the indicator does not stay up even when
        // no rows can be built.
        if (rootLayout == null) {
            return;
        }
        int size = subscribeInfos.size();
        for (int i = 0; i < size; i++) {
            CategorySubscribeInfo info = subscribeInfos.get(i);
            // Reusing a row found by code keeps one row per category across repeated loads; only
            // its title and checked state are refreshed below.
            SwitchMenuLayout switchMenu = switchLayouts.get(info.categoryCode);
            if (switchMenu == null) {
                switchMenu = new SwitchMenuLayout(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                switchMenu.setLayoutParams(layoutParams);

                // Every row except the last gets a divider inset of 16 dp on the left. With three
                // categories, rows 0 and 1 get it and row 2 does not. The inset is set only when a
                // row is created.
                if (i < size - 1) {
                    switchMenu.setDividerMargin(DisplayUtils.dpToPxInt(16), 0, 0, 0);
                }
                switchMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Set.add returns false when the code is already pending, so a second tap
                        // while its request is in flight does nothing.
                        if (!pendingCodes.add(info.categoryCode)) {
                            return;
                        }
                        String eventName = "Page_important_notification_setting";
                        if (info.isSubscribe()) {
                            mPresenter.unsubscribe(info);
                            eventName += "_unsubscribe";
                        } else {
                            mPresenter.subscribe(info);
                            eventName += "_subscribe";
                        }
                        // The categoryId is sent as a string property alongside the subscribe or
                        // unsubscribe event name built above.
                        Map<String, String> propMap = new HashMap<>();
                        propMap.put("categoryId", String.valueOf(info.categroyId));
                        AnalyticsTracker.sendEventWithProperties(getUTPageName(), eventName, propMap);
                    }
                });

                rootLayout.addView(switchMenu);

                switchLayouts.put(info.categoryCode, switchMenu);
            }
            switchMenu.setTitle(info.displayName);
            // The checked state is taken from the server data on every load, for both new and
            // reused rows.
            switchMenu.setChecked(info.isSubscribe());
        }
    }

    @Override
    public void onDataLoadFailed(@Nullable String message) {
        // The message may be null, since it comes from the error's getMessage.
        ToastUtils2.showLongPostToastText(this, message);
        hideLazLoading();
    }

    @Override
    public void onSubscribeSuccess(@NonNull CategorySubscribeInfo info) {
        // The pending mark is cleared first so the row accepts taps again. The presenter has
        // already marked info as subscribed, so refreshSwitch shows the switch on.
        pendingCodes.remove(info.categoryCode);
        toggleSubscribedCode(info);
        refreshSwitch(info);
        AnalyticsTracker.sendEvent(getUTPageName(), "Page_important_notification_setting_subscribe_succ");
    }

    @Override
    public void onSubscribeFailed(@NonNull CategorySubscribeInfo info, @Nullable String code, @Nullable String msg) {
        // The presenter has reset info to unsubscribed, so refreshSwitch sets the switch back to
        // off. subscribedCodes is left unchanged because nothing changed on the server.
        pendingCodes.remove(info.categoryCode);
        refreshSwitch(info);
        ToastUtils2.showLongPostToastText(this, msg);
        Map<String, String> extraInfo = new HashMap<>();
        // The code is "-1" when the error was not a NoticeThrowable.
        extraInfo.put("retCode", code);
        extraInfo.put("retMsg", msg);
        AnalyticsTracker.sendEventWithProperties(getUTPageName(), "Page_important_notification_setting_subscribe_fail", extraInfo);
    }

    @Override
    public void onUnsubscribeSuccess(@NonNull CategorySubscribeInfo info) {
        // The refresh and toggle here run in the reverse order of onSubscribeSuccess. They touch
        // separate state, so the order makes no difference.
        pendingCodes.remove(info.categoryCode);
        refreshSwitch(info);
        toggleSubscribedCode(info);
        AnalyticsTracker.sendEvent(getUTPageName(), "Page_important_notification_setting_unsubscribe_succ");
    }

    @Override
    public void onUnsubscribeFailed(@NonNull CategorySubscribeInfo info, @Nullable String code, @Nullable String msg) {
        pendingCodes.remove(info.categoryCode);
        refreshSwitch(info);
        ToastUtils2.showLongPostToastText(this, msg);
        Map<String, String> extraInfo = new HashMap<>();
        extraInfo.put("retCode", code);
        extraInfo.put("retMsg", msg);
        AnalyticsTracker.sendEventWithProperties(getUTPageName(), "Page_important_notification_setting_unsubscribe_fail", extraInfo);
    }

    /**
     * Does nothing when no row exists for the code, for example when a result arrives before any
     * rows were built.
     */
    public final void refreshSwitch(@NonNull CategorySubscribeInfo info) {
        SwitchMenuLayout switchLayout = switchLayouts.get(info.categoryCode);
        if (switchLayout != null) {
            switchLayout.setChecked(info.isSubscribe());
        }
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        // The flag is true only when at least one category ended in a different state than when
        // the screen opened. The result is RESULT_OK on every exit that goes through finish.
        data.putExtra("key_need_refresh_important_data", !subscribedCodes.isEmpty());
        setResult(RESULT_OK, data);
        super.finish();
    }
}
