/*
 * Dialog that presents an advertisement task reward and lets the user join the task.
 * showRewardDialog checks the context and a static guard, shows the dialog and then records per
 * user that the ads popup was shown, which makes later home-popup requests send adsPopupCount "1".
 * onCreate fills the views from the reward. The positive action calls
 * AdvertisementTaskRepository.advertisementJoin behind a loading dialog and closes the reward
 * dialog only on success.
 */
package com.global.seller.center.home.businessPopup.advertisement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog3.LoadingDialog;

import com.global.seller.center.home.businessPopup.advertisement.bean.AdvertisementReward;
import com.global.seller.center.home.widgets.advertisementtask.AdvertisementTaskRepository;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import prefs.UserPreferences;

import tracking.AnalyticsTracker;

import org.json.JSONObject;

import service.ServiceLocator;

public class AdvertisementsTaskRewardDialog extends Dialog implements View.OnClickListener {

    /**
     * Static guard so only one reward dialog is shown at a time. It is cleared by the dismiss
     * listener, when the window is detached, or when show() fails.
     */
    public static boolean dialogShowing;

    /**
     * Must be set before show(), because onCreate reads it; while null, the views keep their
     * layout defaults.
     */
    @Nullable
    public AdvertisementReward reward;

    public AdvertisementsTaskRewardDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns its argument so it can be called inline; the dismiss listener uses it to clear the
     * guard.
     */
    public static boolean setDialogShowing(boolean show) {
        AdvertisementsTaskRewardDialog.dialogShowing = show;
        return show;
    }

    public static void showRewardDialog(@NonNull Context context, @Nullable AdvertisementReward reward) {
        // Only a live Activity can host the dialog; any other context, or a finishing activity, is
        // ignored without error.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (reward == null) {
            return;
        }

        if (dialogShowing) {
            return;
        }

        // The guard is set before show() so a second call that arrives during showing is rejected.
        dialogShowing = true;
        AdvertisementsTaskRewardDialog dialog = new AdvertisementsTaskRewardDialog(context);
        dialog.setReward(reward);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setDialogShowing(false);
            }
        });
        // If show() throws, the guard is reset before rethrowing, otherwise every later call would
        // be blocked. The preference write and exposure below are then skipped.
        try {
            dialog.show();
        } catch (RuntimeException e) {
            setDialogShowing(false);
            throw e;
        }

        // The flag is written only after a successful show, keyed by the current user; without a
        // session service it is left as it was.
        ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
        if (sessionService != null) {
            UserPreferences.forUser(sessionService.getUserId()).putBoolean("key_show_ads_dialog", false);
        }
        AnalyticsTracker.sendExposureEvent("Page_homepagev2", "Page_homepagev2_ads_popup_exposure");
    }

    public void setReward(@Nullable AdvertisementReward reward) {
        this.reward = reward;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the guard on detach as well as through the dismiss listener, so the next reward
        // dialog can appear.
        dialogShowing = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_positive_action) {
            // On error only the loading dialog closes and the reward dialog stays open, so the
            // user can tap the action again.
            LoadingDialog dialog = new LoadingDialog(getContext());
            dialog.show();
            AdvertisementTaskRepository advertisementsTaskRepository = new AdvertisementTaskRepository();
            advertisementsTaskRepository.advertisementJoin(new AbsMtopListener() {
                @Override
                public void onResponseError(String retCode, String retMsg, JSONObject data) {
                    dialog.dismiss();
                }

                @Override
                public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                    dialog.dismiss();
                    AdvertisementsTaskRewardDialog.this.dismiss();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_advertisement_task_reward);
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transpant)));

        TextView title = findViewById(R.id.tv_ads_task_reward_title);
        TextView subTitle = findViewById(R.id.tv_ads_task_reward_sub_title);
        TextView price = findViewById(R.id.tv_ads_task_reward_price);
        TextView type = findViewById(R.id.tv_ads_task_reward_type);
        TextView desc = findViewById(R.id.tv_ads_task_reward_desc);
        TextView actionButton = findViewById(R.id.tv_positive_action);
        TextView actionButtonDesc = findViewById(R.id.tv_desc);
        TUrlImageView priceIcon = findViewById(R.id.iv_ads_task_reward_price_icon);
        ImageView close = findViewById(R.id.iv_close);

        // Reward fields map one-to-one onto the text views; the price icon is hidden when its URL
        // is empty.
        if (reward != null) {
            title.setText(reward.title);
            subTitle.setText(reward.contentPart1);
            price.setText(reward.amount);
            type.setText(reward.contentPart2);
            desc.setText(reward.contentPart3);
            actionButtonDesc.setText(reward.actionTips);
            actionButton.setText(reward.actionText);
            if (!TextUtils.isEmpty(reward.icon)) {
                priceIcon.setVisibility(View.VISIBLE);
                priceIcon.setImageUrl(reward.icon);
            } else {
                priceIcon.setVisibility(View.GONE);
            }
        }

        // Both clickable views route to onClick, which tells them apart by view id.
        actionButton.setOnClickListener(this);
        close.setOnClickListener(this);
    }
}
