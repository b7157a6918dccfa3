/*
 * Hosts the tutorial screen. onCreate sets the tutorial layout, whose container id
 * getContainerViewId returns, and calls gotoFragmentNoBack with "tutorial". onResume reports the
 * "Page_tutorial" appearance to the analytics tracker, and onPause passes the tutorial flag key
 * with a null value to updatePageProperties4.
 */
package com.sc.lazada.app.activity.tutorial;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

import app.tutorial.TutorialKeys;

public class TutorialActivity extends AbsBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_layout);
        setStatusBarTranslucent();
        // Called after setContentView so that the tutorial_parent view named by getContainerViewId
        // is already in the layout when the fragment is placed.
        gotoFragmentNoBack("tutorial");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.updatePageProperties4(this, TutorialKeys.tutorialFlagKey, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.onPageAppear(this, "Page_tutorial");
    }

    @Override
    public int getContainerViewId() {
        return R.id.tutorial_parent;
    }
}
