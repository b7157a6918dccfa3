/*
 * Shows one reward row whose texts, icon and visible parts depend on a reward type, and whose
 * numbers come from a reward item. setType stores the type and relabels the row through
 * handleViewByType. setData then fills in values, formatted by the stored type, so setType has to
 * come first or the default free-shipping format is used. setLock swaps the whole content for a
 * lock placeholder. Clicks on the check-effect area and on the action text are forwarded to a
 * RewardListener.
 */
package com.global.seller.center.home.nsmd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.seller.center.home.nsmd.dto.ChallengeRewardData;
import com.global.seller.center.middleware.ui.view.RoundImageView;

import app.resources.ResourceIds;

public class RewardListItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * Type codes passed to setType; handleViewByType and setData branch only on the first three,
     * so TYPE_LOCK leaves the labels unchanged and the values empty.
     */
    public static final int TYPE_FREESHIPPING = 1;
    public static final int TYPE_BOOSTER = 2;
    public static final int TYPE_PACKAGE_DISCOUNT = 3;
    public static final int TYPE_LOCK = 4;

    private RoundImageView rewardImg;
    private TextView rewardName;

    private TextView rewardValue;
    private TextView afterValueTv;
    private ViewGroup checkEffectLayout;
    private TextView checkEffectTv;

    private View splitView;
    private ViewGroup leftGroup;
    private TextView leftValue;
    private TextView leftHint;

    private TextView actionTv;

    private ViewGroup rewardContentView;
    private ViewGroup emptyView;
    private TextView lockText;

    private RewardListener listener;

    /**
     * Defaults to free shipping, which governs setData until setType is called, although the
     * free-shipping labels are applied only by setType.
     */
    private int currentType = TYPE_FREESHIPPING;
    /**
     * Mirrors the lock flag from the last setData or setLock call and is read through isLock.
     */
    private boolean lock;

    public RewardListItemView(Context context) {
        this(context, null);
    }

    public RewardListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.reward_list_item, this);
        initView();
    }

    private void initView() {
        rewardImg = (RoundImageView) findViewById(ResourceIds.IdRes2.rewards_list_item_head_img);
        rewardName = (TextView) findViewById(ResourceIds.IdRes2.rewards_list_item_head_name);

        rewardValue = (TextView) findViewById(ResourceIds.IdRes2.rewards_list_item_value);
        afterValueTv = (TextView) findViewById(ResourceIds.IdRes2.rewards_list_item_after_tv);
        checkEffectLayout = (ViewGroup) findViewById(ResourceIds.IdRes2.rewards_list_item_check_effect);
        checkEffectTv = (TextView) findViewById(ResourceIds.IdRes2.rewards_list_item_check_effect_tv);

        splitView = findViewById(ResourceIds.IdRes2.rewards_list_item_split_line);
        leftGroup = (ViewGroup) findViewById(ResourceIds.IdRes2.rewards_list_item_left_layout);
        leftValue = (TextView) findViewById(ResourceIds.IdRes2.rewards_list_item_left_value);
        leftHint = (TextView) findViewById(ResourceIds.IdRes2.rewards_list_item_left_tv);

        actionTv = (TextView) findViewById(ResourceIds.IdRes2.rewards_list_item_action);

        // Both click targets route to onClick; the listener is read at click time, so it can be
        // set after construction.
        checkEffectLayout.setOnClickListener(this);
        actionTv.setOnClickListener(this);

        rewardContentView = (ViewGroup) findViewById(ResourceIds.IdRes2.rewards_list_item_content);
        emptyView = (ViewGroup) findViewById(ResourceIds.IdRes2.rewards_list_item_empty);
        lockText = (TextView) findViewById(ResourceIds.IdRes2.rewards_list_item_empty_text);
    }

    public boolean isLock() {
        return lock;
    }

    @Override
    public void onClick(View view) {
        if (view == checkEffectLayout) {
            if (listener != null) {
                listener.checkEffect();
            }

        } else if (view == actionTv) {
            if (listener != null) {
                listener.actionCallback();
            }
        }
    }

    /**
     * A null item is ignored and leaves the previous values on screen.
     */
    public void setData(ChallengeRewardData.ChallengeRewardItemData rewardItemData) {
        if (rewardItemData == null) {
            return;
        }
        // Lock state is applied first, but the values are still filled in, so a later unlock shows
        // current numbers.
        setLock(rewardItemData.lock);
        String rewardData = "";
        // Worked example with quota 10, usedQuota 3 and unit "u": free shipping shows "u3" here
        // and "u7" as left, a booster shows "3" and "7", and a package discount shows the quota
        // "10" with an empty left value.
        if (currentType == TYPE_FREESHIPPING) {
            rewardData = rewardItemData.unit + rewardItemData.usedQuota;

        } else if (currentType == TYPE_BOOSTER) {
            rewardData = "" + rewardItemData.usedQuota;

        } else if (currentType == TYPE_PACKAGE_DISCOUNT) {
            rewardData = "" + rewardItemData.quota;
        }
        rewardValue.setText(rewardData);

        String leftData = "";
        if (currentType == TYPE_FREESHIPPING) {
            // Left is quota minus usedQuota, so a used amount above the quota prints a negative
            // number, e.g. 5 and 8 give -3.
            leftData = rewardItemData.unit + (rewardItemData.quota - rewardItemData.usedQuota);

        } else if (currentType == TYPE_BOOSTER) {
            leftData = "" + (rewardItemData.quota - rewardItemData.usedQuota);
        }
        leftValue.setText(leftData);

        // Zero or negative remaining quota greys out and disables the action, so it cannot trigger
        // actionCallback.
        if (rewardItemData.quota - rewardItemData.usedQuota <= 0) {
            actionTv.setBackgroundResource(ResourceIds.DrawableRes2.grey_color_circle_rec_bg_bt_3);
            actionTv.setEnabled(false);
        } else {
            actionTv.setBackgroundResource(ResourceIds.DrawableRes2.theme_color_circle_rec_bg_bt_3);
            actionTv.setEnabled(true);
        }

        // The check-effect link appears only once some quota has been used.
        if (rewardItemData.usedQuota > 0) {
            checkEffectLayout.setVisibility(VISIBLE);
        } else {
            checkEffectLayout.setVisibility(GONE);
        }
    }

    /**
     * Only toggles between the lock placeholder and the content group; the values already in the
     * content views are kept.
     */
    public void setLock(boolean lock) {
        this.lock = lock;
        if (lock) {
            emptyView.setVisibility(VISIBLE);
            rewardContentView.setVisibility(GONE);

        } else {
            emptyView.setVisibility(GONE);
            rewardContentView.setVisibility(VISIBLE);
        }
    }

    public void setRewardListener(RewardListener rewardListener) {
        this.listener = rewardListener;
    }

    /**
     * Can be called again to switch types; each call resets the labels, the icon and several
     * visibilities for the new type.
     */
    public void setType(int rewardType) {
        this.currentType = rewardType;
        handleViewByType();
    }

    /**
     * Callbacks carry no arguments, so a listener tells rows apart only by the view it was
     * registered on.
     */
    public interface RewardListener {
        // 去使用某这一项
        void actionCallback();

        // 查看效果
        void checkEffect();
    }

    private void handleViewByType() {
        switch (currentType) {
            case TYPE_FREESHIPPING:
                // The row title and the lock text share one string here, and this is the only
                // branch that sets the left hint.
                rewardName.setText(getContext().getString(ResourceIds.StringRes2.nsmd_reward_list_empty_freeshipping));
                afterValueTv.setText(getContext().getString(ResourceIds.StringRes2.nsmd_challenge_reward_applied));
                checkEffectTv.setVisibility(VISIBLE);
                actionTv.setText(getContext().getString(ResourceIds.StringRes2.nsmd_challenge_reward_apply));
                splitView.setVisibility(VISIBLE);
                leftGroup.setVisibility(VISIBLE);
                leftHint.setText(getContext().getString(ResourceIds.StringRes2.nsmd_challenge_reward_to_apply));
                lockText.setText(getContext().getString(ResourceIds.StringRes2.nsmd_reward_list_empty_freeshipping));
                rewardImg.setImageResource(ResourceIds.DrawableRes2.nsmd_freeshipping_logo);
                break;
            case TYPE_BOOSTER:
                rewardName.setText(getContext().getString(ResourceIds.StringRes2.nsmd_challenge_rewards_type_trafficbooster));
                afterValueTv.setText(getContext().getString(ResourceIds.StringRes2.nsmd_challenge_reward_auto_applied));
                checkEffectTv.setVisibility(VISIBLE);
                actionTv.setText(getContext().getString(ResourceIds.StringRes2.nsmd_reward_select_product_boost));
                splitView.setVisibility(VISIBLE);
                leftGroup.setVisibility(VISIBLE);
                lockText.setText(getContext().getString(ResourceIds.StringRes2.nsmd_challenge_rewards_type_trafficbooster));
                rewardImg.setImageResource(ResourceIds.DrawableRes2.nsmd_traffic_booster_logo);
                break;
            case TYPE_PACKAGE_DISCOUNT:
                rewardName.setText(getContext().getString(ResourceIds.StringRes2.nsmd_challenge_rewards_type_packagediscounts));
                afterValueTv.setText(getContext().getString(ResourceIds.StringRes2.nsmd_challenge_reward_voucher_available));
                checkEffectTv.setVisibility(GONE);
                // Package discounts show only the quota value, with no action, divider or
                // remaining count.
                actionTv.setVisibility(GONE);
                splitView.setVisibility(GONE);
                leftGroup.setVisibility(GONE);
                lockText.setText(getContext().getString(ResourceIds.StringRes2.nsmd_reward_list_empty_package_discount));
                rewardImg.setImageResource(ResourceIds.DrawableRes2.nsmd_package_discount_logo);
                break;
        }
    }
}
