/*
 * Shows a fixed challenge guide screen with a translucent status bar. onCreate inflates the
 * layout, then initView finds its two images and makes a tap on the close image finish the
 * activity.
 */
package com.global.seller.center.home.nsmd;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import common.seller.app.base.home.R;

public class ChallengeGuideActivity extends AbsBaseActivity {
    private ImageView bgImage;
    private ImageView closeImage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.challenge_guide_activity);
        initView();
    }

    private void initView() {
        bgImage = (ImageView) findViewById(R.id.guide_challenge_bg_img);
        closeImage = (ImageView) findViewById(R.id.guide_challenge_close);
        // finish() closes only this screen and returns to the activity beneath it in the back
        // stack.
        closeImage.setOnClickListener(view -> finish());
    }
}
