/*
 * Hosts an ItemSelectedView that slides in on create, with a progress indicator shown until the
 * view reports data loaded or failed. When done is clicked, the chosen items go to
 * PublishNewItemsActivity as a serializable extra and this screen finishes. Back presses are
 * routed to the view's exit handler instead of finishing directly. Page appearance and page
 * properties are reported to analytics on resume and pause.
 */
package com.global.seller.center.business.feed.newitems;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.global.seller.center.business.feed.newitems.beans.ItemBean;
import com.global.seller.center.business.feed.newitems.views.ItemSelectedView;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.shop.sellercenter.R;

import app.context.AppContext2;

import java.io.Serializable;
import java.util.List;

import tracking.AnalyticsTracker;

public class PubilshNewItemChooseActivity extends AbsBaseActivity {
    public ItemSelectedView itemSelectedView;
    // region Spm
    public static final String SPM_A = AppContext2.getSecretKey();
    public static final String SPM_FEED_CHOOSE = SPM_A + ".feed_choose";
    // endregion

    @Override
    public void onBackPressed() {
        // super is not called, so back alone does not finish the activity. Finishing happens in
        // onClose or onDoneClicked.
        itemSelectedView.onItemSelectedViewOut();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_publish_choose);
        // Progress is hidden in both onGetData and onGetDataError, so either outcome clears it.
        showProgress();
        itemSelectedView = findViewById(R.id.item_selected_view);
        itemSelectedView.setOnViewOperation(new ItemSelectedView.OnItemSelectedViewOperation() {
            @Override
            public void onClose() {
                itemSelectedView.setVisibility(View.GONE);
                PubilshNewItemChooseActivity.this.finish();
                // Zero animations suppress the default exit transition after the view is already
                // hidden.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onDoneClicked(List<ItemBean> list) {
                Intent i = new Intent();
                i.setClass(PubilshNewItemChooseActivity.this, PublishNewItemsActivity.class);
                // The cast needs the runtime list to be Serializable; otherwise a
                // ClassCastException is thrown here.
                i.putExtra("intent_selected_new_items", (Serializable) list);
                PubilshNewItemChooseActivity.this.startActivity(i);
                PubilshNewItemChooseActivity.this.finish();
            }

            @Override
            public void onGetData() {
                PubilshNewItemChooseActivity.this.hideProgress();
            }

            @Override
            public void onGetDataError() {
                PubilshNewItemChooseActivity.this.hideProgress();
            }
        });
        Animation publishIn = AnimationUtils.loadAnimation(this, R.anim.bottom_select_item_view_in);
        itemSelectedView.startAnimation(publishIn);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page properties are updated on pause, with SPM_FEED_CHOOSE and no extra properties.
        AnalyticsTracker.updatePageProperties4(this, SPM_FEED_CHOOSE, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.onPageAppear(this, "Page_feed_choose");
    }
}
