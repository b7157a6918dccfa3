/*
 * Shows an on/off switch bound to a UIEntity and flips entity.selected on each tap. After each
 * flip it swaps the icon, posts OnboardingForm message 2 with the entity's groupId on EventBus so
 * other views of that group can react, and records two analytics clicks. Validation always passes
 * because a switch always holds a value.
 */
package com.global.seller.center.onboarding.views;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.onboarding.form.OnboardingForm;
import com.global.seller.center.onboarding.UiClickTracker;
import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.shop.sellercenter.R;
import tracking.AnalyticsTracker;

import org.greenrobot.eventbus.EventBus;

public class UISwitchView extends FrameLayout implements UIInterface {

    private Context mContext;

    private UIEntity mUIEntity;

    private TextView mTvName;

    private ImageButton mIbtnSwitch;

    public UISwitchView(@NonNull Context context, UIEntity uiEntity) {
        super(context);
        mContext = context;
        mUIEntity = uiEntity;

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.ui_switch_view, this);

        mTvName = findViewById(R.id.tv_switch_name);
        mTvName.setText(mUIEntity.content);
        mIbtnSwitch = findViewById(R.id.ibtn_switch);
        // The initial icon mirrors the preset selected flag, so a field created with selected true
        // starts in the on state.
        mIbtnSwitch.setImageResource(mUIEntity.selected ? R.drawable.onboarding_switch_on : R.drawable.onboarding_switch_off);

        mIbtnSwitch.setOnClickListener(v -> {
            // Toggles the entity in place, so anything else holding this UIEntity sees the new
            // value immediately.
            mUIEntity.selected = !mUIEntity.selected;
            mIbtnSwitch.setImageResource(mUIEntity.selected ? R.drawable.onboarding_switch_on : R.drawable.onboarding_switch_off);

            // Message 2 carries only the group id; receivers have to read the new state from the
            // shared entity.
            EventBus.getDefault().post(new OnboardingForm(2, mUIEntity.groupId));

            AnalyticsTracker.sendEvent("Page_add_address", "Page_add_address_click_" + mUIEntity.name);
            UiClickTracker.getInstance().trackClick(mUIEntity.uiType,mUIEntity.name);
        });
    }

    @Override
    public boolean isValid() {
        // A switch is always either on or off, so it never blocks form submission.
        return true;
    }

    @Override
    public UIEntity getUIEntity() {
        return mUIEntity;
    }

    @Override
    public void setEditable(boolean editable) {
        // Can only disable; calling with true leaves the current enabled state unchanged.
        if (null != mIbtnSwitch){
            if (!editable) {
                mIbtnSwitch.setEnabled(false);
            }
        }
    }
}
