/*
 * Reward detail screen. It passes only the reward id from the intent's JSON to the view model, and
 * after a load shows a bottom bar with the coin cost and a redeem button. The bar views are found
 * in onCreate, and rewardId and rewardName are stored in bindRewardData, for the click handler to
 * read. A redeem request hides the loading state and refreshes the page on either result; success
 * also shows a dialog whose OK button finishes the screen.
 */
package com.global.seller.center.growthcenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.toast.ToastUtils2;
import app.reward.RewardApi;
import app.growth.SeriesTabHolder;
import tracking.AnalyticsTracker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.viewmodel.IDXGlobalData;
import com.global.seller.center.growthcenter.viewmodel.RewardDetailViewModel;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.shop.sellercenter.R;

import org.greenrobot.eventbus.EventBus;

public class RewardDetailActivity extends DXGrowthBaseActivity<RewardDetailViewModel> implements View.OnClickListener {
    public LinearLayout bottomContent;
    public TextView coinsText;
    public Button actionButton;
    public String rewardId;
    public String rewardName;

    @Override
    public JSONObject getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            String data = intent.getStringExtra("data");
            if (data != null) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    JSONObject result = new JSONObject();
                    result.put("id", jsonObject.getString("id"));
                    return result;
                }
            }
        }
        return super.getInitData();
    }

    @Override
    public Class<RewardDetailViewModel> getViewModelClass() {
        return RewardDetailViewModel.class;
    }

    @Override
    public String getUTSpm() {
        return SpmConstants.rewardDetailPage;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.global_growthcenter_reward_detail));
        bottomContent = (LinearLayout) findViewById(R.id.llyt_bottom_content);
        coinsText = (TextView) findViewById(R.id.tv_bottom_coins);
        actionButton = (Button) findViewById(R.id.btn_bottom_action);

        actionButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reward_detail;
    }

    @Override
    public String getUTPageName() {
        return "Page_growth_reward_detail";
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public void initComplete(boolean notRefresh, boolean hasNextPage) {
        super.initComplete(notRefresh, hasNextPage);
        if (notRefresh){
            bindRewardData();
        }
    }

    public final void bindRewardData() {
        IDXGlobalData data = mViewModel.getGlobalData();
        if (data != null) {
            rewardId = data.getString("id");
            rewardName = data.getString("name");
            String coins = data.getString("requiredNbCoins");
            boolean redeemAble = data.getBoolean("redeemable");

            // The bar is shown only when both id and coin cost are non-empty; for example, id
            // present, coins "500" and redeemable false shows 500 with the disable background and
            // a disabled button.
            if (!TextUtils.isEmpty(rewardId) && !TextUtils.isEmpty(coins)) {
                bottomContent.setVisibility(View.VISIBLE);
                coinsText.setText(coins);
                actionButton.setBackgroundResource(redeemAble ? R.drawable.globalui_btn_bg_blue : R.drawable.globalui_btn_bg_disable);
                actionButton.setEnabled(redeemAble);
            } else {
                bottomContent.setVisibility(View.GONE);
            }
        } else {
            bottomContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
       if (v == actionButton) {
            // Loading is shown before the request and hidden in both callbacks; the tracking event
            // below is sent right after the request is issued, without waiting for its result.
            showLazLoading();
            JSONObject param = new JSONObject();
            // rewardId is whatever bindRewardData last stored, which may be null if it has not
            // run.
            param.put("id", rewardId);
            RewardApi.requestReward(param.toJSONString(), new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String method, String api, org.json.JSONObject data) {
                    hideLazLoading();
                    mViewModel.refresh();
                    showRedeemSuccess(rewardName);
                    // The SeriesTabHolder with value 2 is posted to the default EventBus after the
                    // success dialog is shown.
                    SeriesTabHolder seriesTabHolder = new SeriesTabHolder(2);
                    EventBus.getDefault().post(seriesTabHolder);
                }

                @Override
                public void onResponseError(String method, String retCode, org.json.JSONObject data) {
                    hideLazLoading();
                    // The toast text is a string resource looked up by raw id, followed by a space
                    // and the server retCode.
                    ToastUtils2.showLongPostToastText(RewardDetailActivity.this, getString(2131820944) + " " + retCode);
                    // The page data is reloaded on failure as well as on success
                    mViewModel.refresh();
                }
            });
            AnalyticsTracker.sendCustomEvent(getUTPageName(), getUTPageName() + "_click_redeem", rewardId, "", null);
        }
    }

    public final void showRedeemSuccess(String name) {
        // Back cancels the dialog but leaves the screen open, and touching outside does nothing;
        // only the OK view, which has the tv_cancel id, closes both the dialog and the activity.
        final Dialog dialog = new Dialog(this, R.style.AppDialogTheme);
        dialog.setContentView(R.layout.dialog_redeem_success);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvMsg = dialog.findViewById(R.id.tv_msg);
        // The message resource is used as a format string with the reward name as its argument,
        // and that name may be null if none was bound.
        String redeemdMsg = String.format(getString(R.string.global_growthcenter_reward_detail_redeem_msg), name);
        tvMsg.setText(redeemdMsg);
        TextView tvOk = dialog.findViewById(R.id.tv_cancel);
        tvOk.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }
}
