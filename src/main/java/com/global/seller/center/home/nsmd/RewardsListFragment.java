/*
 * Shows three reward item views (free shipping, booster, package discount) and keeps them in step
 * with the rewards fetched through ChallengeHomeModel. onCreateView inflates the layout and wires
 * the views in initView, then initData creates the model and makes the first request. The model
 * answers through obtainReward, which fills or locks the cards and updates the locked tip.
 * Resuming, being unhidden, pulling down and a successful free shipping auto-apply each call
 * refreshFragment to fetch again. Card actions either call the model or navigate through Dragon
 * routes built from NavConfig's scheme and host.
 */
package com.global.seller.center.home.nsmd;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.home.nsmd.dto.ChallengeRewardData;
import com.global.seller.center.home.nsmd.model.ChallengeHomeModel;
import com.global.seller.center.home.nsmd.model.ChallengeRewardDataListener;
import com.global.seller.center.home.nsmd.widget.RewardListItemView;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.toast.ToastUtils2;
import lib.shared.app.common.home.R;
import config.NavConfig;
import lib.seller.center.shared.middleware.env.country.CountryConfig;

public class RewardsListFragment extends AbsBaseFragment implements ChallengeRewardDataListener {

    public static final int TYPE_FREESHIPPING = 1;
    public static final int TYPE_BOOSTER = 2;

    private LinearLayout haveRewardsLayout;
    private RewardListItemView freeshippingItem;
    private RewardListItemView boosterItem;
    private RewardListItemView packageItem;
    private ChallengeHomeModel homeModel;
    private TextView emptyTipView;
    /**
     * Last boost entry received. The booster card's action reads its quota fields, and it stays
     * null until a response that contains a boost entry arrives.
     */
    private ChallengeRewardData.ChallengeRewardItemData boostData;

    private CoPullToRefreshView refreshView;

    private int currentMode = TYPE_FREESHIPPING;

    /**
     * Callback from ChallengeHomeModel.obtainAllRewards. Every fetch started by refreshFragment or
     * initData ends here.
     */
    @Override
    public void obtainReward(boolean result, ChallengeRewardData rewardData, String errMsg) {
        // Ends the pull-to-refresh state on every response, success or failure, so the spinner
        // does not stay up.
        refreshView.setRefreshComplete("");
        if (result && rewardData != null) {
            // Each card is updated only when its entry is present. A missing entry leaves whatever
            // the card showed before.
            if (rewardData.freeshipping != null) {
                freeshippingItem.setData(rewardData.freeshipping);
            }

            if (rewardData.boost != null) {
                boosterItem.setData(rewardData.boost);
                boostData = rewardData.boost;
            }

            if (rewardData.packageDiscount != null) {
                packageItem.setData(rewardData.packageDiscount);
            }

            updateEmptyTip(rewardData);
        } else {
            // A failed request or a null payload locks all three cards. The empty tip is left as
            // it was.
            freeshippingItem.setLock(true);
            boosterItem.setLock(true);
            packageItem.setLock(true);
        }

    }

    /**
     * obtainReward uses the views and refreshView found in initView, so initView runs before
     * initData makes the first request.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reward_list, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * Fragments switched with hide and show do not get onResume, so becoming visible again
     * triggers a fetch here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFragment();
    }

    /**
     * Needs homeModel, which initData creates. Each call starts a new fetch whose result lands in
     * obtainReward.
     */
    @Override
    public void refreshFragment() {
        super.refreshFragment();
        homeModel.obtainAllRewards(this);
    }

    private void initView(View view) {
        freeshippingItem = view.findViewById(R.id.reward_item_freeshipping);
        boosterItem = view.findViewById(R.id.reward_item_booster);
        packageItem = view.findViewById(R.id.reward_item_package);
        freeshippingItem.setType(TYPE_FREESHIPPING);
        boosterItem.setType(TYPE_BOOSTER);
        packageItem.setType(3);
        emptyTipView = view.findViewById(R.id.rewards_list_empty_tip);
        refreshView = view.findViewById(R.id.reward_list_refresh_view);

        // When the country config hides package discount, the card is only removed from layout. It
        // still receives data and lock state in obtainReward.
        if (CountryConfig.shouldHidePackageDiscount()) {
            packageItem.setVisibility(View.GONE);
        }

        packageItem.setOnClickListener(v -> {
            // Taps on a locked package card do nothing. An unlocked card opens the package
            // discount route.
            if (packageItem.isLock()) {
                return;
            }
            Dragon.navigation(getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/nsmd/package_discount_reward"))
                    .thenExtra()
                    .start();
        });

        freeshippingItem.setRewardListener(new RewardListItemView.RewardListener() {
            @Override
            public void actionCallback() {
                // On success a bottom sheet confirms the apply, and the list is reloaded so the
                // card reflects the new state. On failure the model's message is shown as a toast.
                homeModel.autoApply((success, data, msg) -> {
                    if (success){
                        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
                        View contentView = getLayoutInflater().inflate(R.layout.dialog_rewards_freeshipping_dialog, null);
                        setupDialogButtons(contentView, dialog);

                        dialog.setContentView(contentView);
                        // Clears the default background of the bottom sheet container so only the
                        // inflated layout's own background shows.
                        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
                        dialog.show();
                        refreshFragment();

                    }else {
                        ToastUtils2.showShortToast(getContext(), msg);
                    }
                });

            }

            @Override
            public void checkEffect() {
                // Opens the business advisor tab on its free shipping sub-tab, using a plain URL
                // string rather than NavUri.
                String url = NavConfig.getScheme()+"://" + NavConfig.getHost() + "/main?tab=businessAdvisor&baSubTab=freeshipping";
                Dragon.goToTargetActivity(getContext(), url, null);

            }
        });
        refreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshFragment();
            }

            @Override
            public void onPullUp() {

            }
        });

        boosterItem.setRewardListener(new RewardListItemView.RewardListener() {
            @Override
            public void actionCallback() {
                int leftValue = -1;
                if (boostData != null ) {
                    // Remaining boost quota passed to the product picker. For example, quota 10
                    // and usedQuota 3 give 7, and -1 is sent when no boost data has arrived yet.
                    leftValue = boostData.quota - boostData.usedQuota;
                }
                Dragon.navigation(getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/nsmd/reward_boost_select_product"))
                        .thenExtra()
                        .putInt("leftValue", leftValue)
                        .start();
            }

            @Override
            public void checkEffect() {
                String url = NavConfig.getScheme()+"://" + NavConfig.getHost() + "/main?tab=businessAdvisor&baSubTab=product";
                Dragon.goToTargetActivity(getContext(), url, null);

            }
        });

        haveRewardsLayout = view.findViewById(R.id.reward_list_have_rewards);
    }
    private void initData() {
        // onResume, pull-down and the card callbacks all use the model instance created here.
        homeModel = new ChallengeHomeModel();
        homeModel.obtainAllRewards(this);
    }


    /**
     * The left button dismisses the sheet only if it is still showing. The right button is forced
     * visible and opens the free shipping homepage.
     */
    private void setupDialogButtons(View view, BottomSheetDialog sheetDialog) {
        TextView leftButton = view.findViewById(R.id.term_of_agreement_agree_bt);
        TextView rightButton = view.findViewById(R.id.view_freeshipping_bt);
        rightButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(v -> {
            if (sheetDialog != null && sheetDialog.isShowing()) {
                sheetDialog.dismiss();
            }
        });
        rightButton.setOnClickListener(this::openFreeshippingPage);
    }

    // The tip is shown as soon as any reward is still locked.
    private void updateEmptyTip(ChallengeRewardData rewardData) {
        // A null payload hides the tip. Null entries count as unlocked, so a response whose
        // entries are all null hides it too.
        if (rewardData == null) {
            emptyTipView.setVisibility(View.GONE);
            return;
        }
        boolean result = false;
        if (rewardData.packageDiscount != null && rewardData.packageDiscount.lock) {
            result = true;
        }
        if (rewardData.freeshipping != null && rewardData.freeshipping.lock) {
            result = true;
        }
        if (rewardData.boost != null && rewardData.boost.lock) {
            result = true;
        }
        if (result) {
            emptyTipView.setVisibility(View.VISIBLE);
        } else {
            emptyTipView.setVisibility(View.GONE);
        }
    }


    /**
     * Uses the activity as context. The View parameter only lets this method serve as a
     * click-listener method reference.
     */
    private void openFreeshippingPage(View view) {
        Dragon.navigation(getActivity(),
                NavUri.get()
                        .scheme(NavConfig.getScheme())
                        .host(NavConfig.getHost())
                        .path("/freeshipping/homepage"))
                .start();
    }
}
