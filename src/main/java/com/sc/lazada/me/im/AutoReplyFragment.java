/*
 * Edits three auto-reply settings, stored under the keys event_first_time, event_nonworking and
 * event_holiday, each with a switch and a tappable reply text. Switch states are kept as bitmasks
 * (1 auto, 2 time, 4 holiday): mOldValue is the last loaded or saved state and mNewValue is what
 * the switches show now. Loaded data arrives through showAutoReply. Edited text comes back through
 * onActivityResult under request codes 1–3. doSave packs all three settings into JSON for the
 * message service, and the outcome arrives as a type-5 local event in onEvent. Turning the
 * working-hours switch on from an all-off state opens a dialog that leads to a work-time screen
 * under request code 4.
 */
package com.sc.lazada.me.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.router.service.im.IAutoView;
import com.global.seller.center.foundation.router.service.im.IMessageService;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.utils.DialogUtil;
import com.global.seller.center.middleware.ui.view.SwitchMenuLayout;
import com.shop.sellercenter.R;

import config.NavConfig;

import app.event2.LocalEventBus;

import service.ServiceLocator;

import java.util.HashMap;

public class AutoReplyFragment extends AbsBaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, IAutoView, OnSaveListener, ILocalEventCallback {

    private SwitchMenuLayout mAutoSwitch;

    private View mAutoTitle;

    private TextView mAutoContent;

    private SwitchMenuLayout mTimeSwitch;

    private View mTimeTitle;

    private TextView mTimeContent;

    private SwitchMenuLayout mHolidaySwitch;

    private View mHolidayTitle;

    private TextView mHolidayContent;

    /**
     * Bitmask of switches that were on in the last loaded or successfully saved state. Bits are 1
     * auto, 2 time and 4 holiday.
     */
    private int mOldValue = 0;

    /**
     * Bitmask of switches that are on now. A non-zero XOR with mOldValue means a switch change has
     * not been saved.
     */
    private int mNewValue = 0;

    /**
     * Set when an editor returns new text. Cleared only by a successful save in onEvent.
     */
    private boolean mTextChanged;

    /**
     * True from the moment doSave hands data to the service until the type-5 event arrives. While
     * it is true, further saves return at once.
     */
    private boolean mDuringCommit;

    /**
     * Boolean.valueOf gives true only for "true", ignoring case. Null or empty input stays false,
     * so an absent isSwitchOn reads as off.
     */
    private boolean booleanOf(String url) {
        boolean enabled = false;
        try {
            if (!TextUtils.isEmpty(url)) {
                enabled = Boolean.valueOf(url);
            }
        } catch (Exception e) {
            //Crash protection
        }
        return enabled;
    }

    /**
     * Opens the detail screen with k_im_settings = setting_im_work under request code 4.
     * onActivityResult checks the time switch on RESULT_OK and unchecks it for any other result.
     */
    private void gotoWeekendSettingFragment() {
        NavUri uri = NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("im_settings_detail");
        Dragon.navigation(getActivity(), uri).setFragment(this).thenExtra().putString("k_im_settings", "setting_im_work").startForResult(4);
    }

    /**
     * Cancel unchecks the time switch before dismissing, so declining leaves working-hours replies
     * off. Confirm moves on to the work-time screen.
     */
    private void showDialog() {
        DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {

            @Override
            public void onCancel(DialogImp dialog) {
                mTimeSwitch.setChecked(false);
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogImp dialog) {
                dialog.dismiss();
                gotoWeekendSettingFragment();
            }
        };
        DialogImp.Builder builder = new DialogImp.Builder();
        builder.setTitle(getContext().getResources().getString(R.string.laz_im_setting_autoreply_tip_title));
        builder.setContent(getContext().getResources().getString(R.string.lazada_me_worktimcontent));
        builder.setCancelButton(getContext().getResources().getString(R.string.lazada_me_no), listener);
        builder.setConfirmButton(getContext().getResources().getString(R.string.laz_im_setting_autoreply_tip_ok), listener);
        builder.create(getContext()).show();
    }

    /**
     * Title and content are shown or hidden together, and the title's current visibility serves as
     * the state check. The same pattern repeats for the time and holiday sections below.
     */
    private void updateAutoContent(boolean checked) {
        int visible = checked ? View.VISIBLE : View.GONE;
        if (mAutoTitle.getVisibility() == visible) {
            return;
        }
        mAutoTitle.setVisibility(visible);
        mAutoContent.setVisibility(visible);
    }

    private void updateHolidayContent(boolean checked) {
        int visible = checked ? View.VISIBLE : View.GONE;
        if (mHolidayTitle.getVisibility() == visible) {
            return;
        }
        mHolidayTitle.setVisibility(visible);
        mHolidayContent.setVisibility(visible);
    }

    private void updateTimeContent(boolean checked) {
        int visible = checked ? View.VISIBLE : View.GONE;
        if (mTimeTitle.getVisibility() == visible) {
            return;
        }
        mTimeTitle.setVisibility(visible);
        mTimeContent.setVisibility(visible);
    }

    /**
     * checkHasChanged is true when the host activity's Save button calls this method and false
     * when it comes from the quit dialog. Only in the first case does the method report that
     * nothing changed.
     */
    @Override
    public void doSave(boolean checkHasChanged) {
        if (mDuringCommit) {
            return;
        }
        // Example: old 3 (auto and time) and new 1 (auto only) give 3 ^ 1 = 2, which is non-zero,
        // so a save runs even when no text has changed.
        if (((mNewValue ^ mOldValue) != 0) || mTextChanged) {
            IMessageService messageService = ServiceLocator.getInstance().getService(IMessageService.class);
            // Without the service, the method returns before the flag is set and before progress
            // is shown, so a later save can still be tried.
            if (messageService == null) {
                return;
            }
            // Set before dispatching, so repeated taps stop at the guard above until onEvent
            // clears it.
            mDuringCommit = true;
            showProgress();
            // Each setting is serialized to its own JSON string first, so the outer object maps
            // each key to a string. isSwitchOn is the text "true" or "false", which is the form
            // booleanOf parses on load.
            HashMap<String, String> data = new HashMap<>();
            HashMap<String, String> item = new HashMap<>();
            item.put("value", mAutoContent.getText().toString());
            item.put("isSwitchOn", mAutoSwitch.isChecked() + "");
            data.put("event_first_time", JSON.toJSONString(item));

            item = new HashMap<>();
            item.put("value", mTimeContent.getText().toString());
            item.put("isSwitchOn", mTimeSwitch.isChecked() + "");
            data.put("event_nonworking", JSON.toJSONString(item));

            item = new HashMap<>();
            item.put("isSwitchOn", mHolidaySwitch.isChecked() + "");
            item.put("value", mHolidayContent.getText().toString());
            data.put("event_holiday", JSON.toJSONString(item));
            String json = JSON.toJSONString(data);
            messageService.saveAutoData(json);
        } else if (checkHasChanged) {
            ToastUtils2.showShortPostToastText(getContext(), getResources().getString(R.string.lazada_me_imsettingnochange));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1, 2 and 3 match the codes onClick uses for the auto, time and holiday
        // texts. Any returned text marks the page as changed.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("setting_change");
                if (requestCode == 2) {
                    mTextChanged = true;
                    mTimeContent.setText(result);
                } else if (requestCode == 1) {
                    mTextChanged = true;
                    mAutoContent.setText(result);
                } else if (requestCode == 3) {
                    mTextChanged = true;
                    mHolidayContent.setText(result);
                }
            }
            // Request code 4 is checked outside the data null check, so the work-time screen's
            // result sets the switch even when the result carries no intent.
            if (requestCode == 4) {
                mTimeSwitch.setChecked(true);
            }
        } else {
            if (requestCode == 4) {
                mTimeSwitch.setChecked(false);
            }
        }
    }

    /**
     * Each switch is tagged with its own view id in onCreateView, and a listener call without an
     * Integer tag is ignored. Any tag other than the auto or time id is treated as the holiday
     * switch.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Object tag = buttonView.getTag();
        if (!(tag instanceof Integer)) {
            return;
        }
        int opt = (int) tag;
        int value;
        if (opt == R.id.setting_auto_switch) {
            value = 1;
            updateAutoContent(isChecked);
        } else if (opt == R.id.setting_time_switch) {
            value = 2;
            // The dialog appears only when the switch is turned on and bit 2 is absent from both
            // masks. Example: old 1 and new 1 give 1 & 2 = 0 in both, so the dialog shows.
            if (isChecked && ((mNewValue & value) != value) && ((mOldValue & value) != value)) {
                // Show warning dialog
                showDialog();
            }
            updateTimeContent(isChecked);
        } else {
            value = 4;
            updateHolidayContent(isChecked);
        }
        // Sets or clears just this switch's bit. Example: new 7 with the time switch turned off
        // gives 7 & ~2 = 5.
        if (isChecked) {
            mNewValue = mNewValue | value;
        } else {
            mNewValue = mNewValue & ~value;
        }
    }

    /**
     * The code defaults to 1 for the auto text. The tapped view's id switches it to 2 or 3, and
     * that code comes back as the requestCode in onActivityResult. The current text is passed to
     * the editor as setting_change.
     */
    @Override
    public void onClick(View v) {
        int code = 1;
        String text = mAutoContent.getText().toString();
        if (v.getId() == R.id.setting_time_content) {
            code = 2;
            text = mTimeContent.getText().toString();
        } else if (v.getId() == R.id.setting_holiday_content) {
            code = 3;
            text = mHolidayContent.getText().toString();
        }
        NavUri uri = NavUri.get().host(NavConfig.getHost()).scheme(NavConfig.getScheme()).path("im_change_reply");
        Dragon.navigation(getActivity(), uri).setFragment(this).thenExtra().putString("setting_change", text).putString("im_params", "Auto Reply").startForResult(code);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_im_auto, container, false);
        mAutoSwitch = view.findViewById(R.id.setting_auto_switch);
        // These tags are what onCheckedChanged reads to tell the three switches apart.
        mAutoSwitch.setSwitchButtonTag(R.id.setting_auto_switch);
        mAutoTitle = view.findViewById(R.id.setting_auto_title);
        mAutoContent = view.findViewById(R.id.setting_auto_content);

        mTimeSwitch = view.findViewById(R.id.setting_time_switch);
        mTimeSwitch.setSwitchButtonTag(R.id.setting_time_switch);
        mTimeTitle = view.findViewById(R.id.setting_time_title);
        mTimeContent = view.findViewById(R.id.setting_time_content);

        mHolidaySwitch = view.findViewById(R.id.setting_holiday_switch);
        mHolidaySwitch.setSwitchButtonTag(R.id.setting_holiday_switch);
        mHolidayTitle = view.findViewById(R.id.setting_holiday_title);
        mHolidayContent = view.findViewById(R.id.setting_holiday_content);

        mAutoSwitch.setTitle(getString(R.string.lazada_me_whenreceiving));
        // Stays in place unless showAutoReply later receives a non-empty value for this setting.
        mAutoContent.setText("default text");

        mTimeSwitch.setTitle(getString(R.string.lazada_me_whennotduring));
        mTimeSwitch.setSubTitle(getString(R.string.laz_im_setting_autoreply_worktime_tip));
        mTimeSwitch.updateSubTitleVisible(true);
        mTimeContent.setText("default text");

        mHolidaySwitch.setTitle(getString(R.string.lazada_me_whenholidaymode));
        mHolidaySwitch.setSubTitle(getString(R.string.lazada_me_holidaytimeseller));
        mHolidaySwitch.updateSubTitleVisible(true);
        mHolidayContent.setText("default text");

        mAutoSwitch.setOnCheckedChangeListener(this);
        mTimeSwitch.setOnCheckedChangeListener(this);
        mHolidaySwitch.setOnCheckedChangeListener(this);

        IMessageService messageService = ServiceLocator.getInstance().getService(IMessageService.class);
        if (messageService != null) {
            // Passes this fragment as the IAutoView that receives the data in showAutoReply.
            messageService.loadAutoReplyMessage(this);
        }

        mAutoContent.setOnClickListener(this);
        mTimeContent.setOnClickListener(this);
        mHolidayContent.setOnClickListener(this);

        return view;
    }

    /**
     * Only type-5 messages are handled, and they are read as the save result. On success, the
     * current switches become the baseline and the text flag clears, so onKeyBack stops warning.
     * On failure, both stay as they are and the user can save again.
     */
    @Override
    public void onEvent(LocalMessage message) {
        if (message.getType() != 5) {
            return;
        }
        mDuringCommit = false;
        hideProgress();
        boolean result = "success".equals(message.getStringValue());
        if (result) {
            ToastUtils2.showShortToastText(getContext(), getString(R.string.lazada_me_imsavesuccess));
            mOldValue = mNewValue;
            mTextChanged = false;
        } else {
            ToastUtils2.showShortToastText(getContext(), getString(R.string.lazada_me_imsavefailed));
        }
    }

    /**
     * With unsaved changes, the method shows the quit reminder stored under
     * key_auto_reply_not_remind and returns its result. Confirming saves with no "no change"
     * toast.
     */
    @Override
    public boolean onKeyBack() {
        if (((mNewValue ^ mOldValue) != 0) || mTextChanged) {
            return DialogUtil.showQuitReminderDialog(getActivity(), "key_auto_reply_not_remind", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    doSave(false);
                }
            });
        }
        return super.onKeyBack();
    }

    @Override
    public String getEventType() {
        return "IM_ME";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Events are received until the fragment is destroyed, so a save result that arrives
        // while it is paused still clears mDuringCommit.
        LocalEventBus.getInstance().unregisterCallback(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalEventBus.getInstance().registerCallback(this);
    }

    /**
     * Accepts only a HashMap whose three keys map to string maps with "value" and "isSwitchOn";
     * any other result is ignored. For each key that is present, a non-empty value replaces the
     * text, and an enabled switch ORs its bit into mOldValue. A key that is absent hides that
     * section. Bits are ORed, not reset, so bits set earlier are kept.
     */
    @Override
    public void showAutoReply(Object result) {
        if (result instanceof HashMap) {
            HashMap datas = (HashMap) result;
            HashMap<String, String> opts = (HashMap<String, String>) datas.get("event_first_time");
            if (opts != null) {
                String temp = opts.get("value");
                if (!TextUtils.isEmpty(temp)) {
                    mAutoContent.setText(temp);
                }
                boolean enabled = booleanOf(opts.get("isSwitchOn"));
                if (enabled) {
                    mOldValue = mOldValue | 1;
                }
                mAutoSwitch.setChecked(enabled);
                updateAutoContent(enabled);
            } else {
                updateAutoContent(false);
            }

            opts = (HashMap<String, String>) datas.get("event_nonworking");
            if (opts != null) {
                String temp = opts.get("value");
                if (!TextUtils.isEmpty(temp)) {
                    mTimeContent.setText(temp);
                }
                boolean enabled = booleanOf(opts.get("isSwitchOn"));
                if (enabled) {
                    mOldValue = mOldValue | 2;
                }
                mTimeSwitch.setChecked(enabled);
                updateTimeContent(enabled);
            } else {
                updateTimeContent(false);
            }

            opts = (HashMap<String, String>) datas.get("event_holiday");
            if (opts != null) {
                String temp = opts.get("value");
                if (!TextUtils.isEmpty(temp)) {
                    mHolidayContent.setText(temp);
                }
                boolean enabled = booleanOf(opts.get("isSwitchOn"));
                if (enabled) {
                    mOldValue = mOldValue | 4;
                }
                mHolidaySwitch.setChecked(enabled);
                updateHolidayContent(enabled);
            } else {
                updateHolidayContent(false);
            }
            // Copied after all switches are set, so freshly loaded state has no unsaved
            // difference. Example: auto and holiday on give 1 | 4 = 5 for both masks.
            mNewValue = mOldValue;
        }
    }
}
