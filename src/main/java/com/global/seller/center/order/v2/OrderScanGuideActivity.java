/*
 * Shows a full-screen guide that highlights a rectangle of the calling screen and waits for the
 * user to tap Next. newInstance passes the rectangle's position and size as extras and starts the
 * guide for a result. onCreate reads the extras back, using 0 for any that are missing, and places
 * the highlight there. Next records one more showing and returns RESULT_OK.
 */
package com.global.seller.center.order.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.toast.DensityUtil;

import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.base.view.GuidanceLayout;
import com.shop.sellercenter.R;

public class OrderScanGuideActivity extends AbsBaseActivity {
    public static void newInstance(AbsBaseActivity activity, int left, int top, int width, int height, int requestCode) {
        Intent intent = new Intent(activity, OrderScanGuideActivity.class);
        intent.putExtra("anchorX", left);
        intent.putExtra("anchorY", top);
        intent.putExtra("anchorWidth", width);
        intent.putExtra("anchorHeight", height);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_v2_scan_guide);
        setStatusBarTranslucent();

        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDisplayHelper.increaseScanGuideTimes();
                OrderScanGuideActivity.this.setResult(Activity.RESULT_OK);
                OrderScanGuideActivity.this.finish();
            }
        });

        Intent intent = getIntent();
        int anchorLeft = intent.getIntExtra("anchorX", 0);
        int anchorTop = intent.getIntExtra("anchorY", 0);
        int anchorWidth = intent.getIntExtra("anchorWidth", 0);
        int anchorHeight = intent.getIntExtra("anchorHeight", 0);
        GuidanceLayout guidanceLayout = findViewById(R.id.scan_guidance_layout);
        guidanceLayout.setHighlightHeight(anchorHeight);
        guidanceLayout.setHighlightWidth(anchorWidth);
        guidanceLayout.setHighlightMargin(anchorLeft, anchorTop, 0, 0);

        // The path's top margin is the status bar height plus the title bar height minus 12dp,
        // which places it just above the bottom edge of the title bar.
        int pathTop = DensityUtil.getStatusBarHeight(this) +
                getResources().getDimensionPixelSize(R.dimen.qw_title_bar_height) -
                DensityUtil.dpToPx(this, 12);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) findViewById(R.id.iv_guidance_path)
                .getLayoutParams();
        // Only the top margin changes. The end margin is kept and the others become 0.
        mlp.setMargins(0, pathTop, mlp.getMarginEnd(), 0);
    }

    @Override
    public void onBackPressed() {
        // Skipping super leaves the activity open with no result set, so Next is the only way out.
        return ;
    }
}
