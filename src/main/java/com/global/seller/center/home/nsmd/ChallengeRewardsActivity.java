/*
 * Shows a rewards list holding five entries, all references to one default
 * ChallengeRewardTypeItem, and opens ChallengeFreeshippingActivity when any row is tapped.
 */
package com.global.seller.center.home.nsmd;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.nsmd.adapter.ChallengeRewardsAdapter;
import com.global.seller.center.home.nsmd.dto.ChallengeRewardTypeItem;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import app.seller.center.shared.home.R;

import java.util.ArrayList;
import java.util.List;

public class ChallengeRewardsActivity extends AbsBaseActivity {

    private RecyclerView rewardsList;
    private ChallengeRewardsAdapter rewardsAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_challenge_rewards);
        // initView creates the adapter that initData fills, so this order is required.
        initView();
        initData();
    }

    private void initData() {
        ChallengeRewardTypeItem typeItem = new ChallengeRewardTypeItem();

        List<ChallengeRewardTypeItem> list = new ArrayList<>();
        // The same instance is added each time, so changing one entry changes all five rows.
        list.add(typeItem);
        list.add(typeItem);
        list.add(typeItem);
        list.add(typeItem);
        list.add(typeItem);
        rewardsAdapter.setItems(list);
        rewardsAdapter.setClickListener((position, item) -> openFreeshippingPage(position, item));

    }

    /**
     * Position and item are not passed on, so every row opens the same screen.
     */
    private void openFreeshippingPage(int position, ChallengeRewardTypeItem item) {
        Intent intent = new Intent(ChallengeRewardsActivity.this, ChallengeFreeshippingActivity.class);
        startActivity(intent);
    }

    private void initView() {
        rewardsList = findViewById(R.id.nsmd_challenge_rewards_list);
        rewardsList.setLayoutManager(new LinearLayoutManager(this));
        rewardsAdapter = new ChallengeRewardsAdapter();
        rewardsList.setAdapter(rewardsAdapter);
    }
}
