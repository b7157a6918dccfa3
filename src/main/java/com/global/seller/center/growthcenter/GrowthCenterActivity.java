/*
 * Growth center host screen. It reads an optional series id from the launching intent, runs app
 * initialisation, and then places a challenge fragment built from that id into the vp_growth
 * container. When updateHeaderView later receives data, the level banner is filled and scrolled to
 * the current level, and the fragment container is swapped for the offline layout.
 */
package com.global.seller.center.growthcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.growthcenter.adapters.LevelBannerAdapter;
import com.global.seller.center.growthcenter.beans.GrowthCenterBean;
import com.global.seller.center.growthcenter.fragments.DXChallengeFragment;
import com.global.seller.center.growthcenter.widget.BannerLayout;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.shop.sellercenter.R;

import app.init.AppInitializer;

public class GrowthCenterActivity extends AbsBaseActivity {
    public GrowthCenterBean growthCenterBean;
    public String seriesId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_center);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();

        // The id is read before initDatas runs, so addChallengeFragment can see it; with no intent
        // or no "id" extra, seriesId stays null.
        Intent intent = getIntent();
        if (intent != null) {
            seriesId = intent.getStringExtra("id");
        }

        initDXEngine();
        initDatas();
    }

    @Override
    public String getUTPageName() {
        return "Page_growth_centre";
    }

    @Override
    public String getUTSpm() {
        return SpmConstants.growthCentrePage;
    }

    public void initDXEngine() {
        AppInitializer.init(this);
    }

    public final void initDatas() {
        addChallengeFragment();
    }

    public final void addChallengeFragment() {
        JSONObject jsonObject = new JSONObject();
        // A null or empty seriesId leaves the argument object empty rather than holding a blank
        // key.
        if (!TextUtils.isEmpty(seriesId)) {
            jsonObject.put("seriesId", seriesId);
        }
        DXChallengeFragment challengeFragment = DXChallengeFragment.newInstance(jsonObject);
        // commitAllowingStateLoss does not throw if the state is already saved, but the replace can
        // then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.vp_growth, challengeFragment).commitAllowingStateLoss();
    }

    /**
     * A null response is ignored and keeps any earlier bean; renderLevels relies on this check
     * because it dereferences growthCenterBean without one.
     */
    public void updateHeaderView(GrowthCenterBean growthCenterResponse) {
        if (growthCenterResponse != null) {
            this.growthCenterBean = growthCenterResponse;
            renderLevels();
        }
    }

    public final void renderLevels() {
        final BannerLayout rvLevel = (BannerLayout) findViewById(R.id.level_banner);
        if (growthCenterBean.levels != null && !growthCenterBean.levels.isEmpty()) {
            rvLevel.setVisibility(View.VISIBLE);
            rvLevel.setAdapter(new LevelBannerAdapter(this, growthCenterBean.levels));

            // Scroll to the level marked "current", or the first one if none is
            int currentPos = 0;
            // Example: statuses done, current, next give position 1; with no match the loop ends
            // and position 0 is kept.
            for (int i = 0; i < growthCenterBean.levels.size(); i++) {
                String status = growthCenterBean.levels.get(i).status;
                if ("current".equals(status)) {
                    currentPos = i;
                    break;
                }
            }
            // currentPos is reassigned in the loop, so the lambda captures this effectively final
            // copy; the scroll runs 200 ms later on the banner's message queue.
            final int fixedPos = currentPos;
            rvLevel.postDelayed(() -> scrollBannerTo(rvLevel, fixedPos), 200);
        }
        // These two visibility changes run whether or not the level list is empty, so any call
        // hides the challenge fragment container.
        findViewById(R.id.vp_growth).setVisibility(View.GONE);
        findViewById(R.id.growth_center_offline_layout).setVisibility(View.VISIBLE);
    }

    public static void scrollBannerTo(BannerLayout rvLevel, int pos) {
        rvLevel.smoothScrollToPosition(pos);
    }

}
