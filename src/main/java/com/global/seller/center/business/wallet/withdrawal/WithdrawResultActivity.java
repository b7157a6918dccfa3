/*
 * Shows the final withdrawal step from two intent extras: "extra_result" and an optional
 * "extra_error_msg". The step view is set to step 3 and flagged when the result is false. In that
 * case the failure image, title and message replace the layout's defaults; on success the layout
 * is left as is. The back control simply closes the screen.
 */
package com.global.seller.center.business.wallet.withdrawal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.business.wallet.view.WithDrawalStepView;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import app.resources.ResourceIds;
import lib.seller.app.modules.business.wallet.TrackingPages;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.track.TrackUtil;

public class WithdrawResultActivity extends AbsBaseActivity {
    private WithDrawalStepView stepView;
    private ImageView resultImage;
    private TextView resultTitle;
    private TextView resultText;
    private TextView resultBack;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(ResourceIds.LayoutIds.activity_withdraw_result);

        stepView = findViewById(ResourceIds.ViewIds.step_view);
        resultImage = findViewById(ResourceIds.ViewIds.result_image);
        resultTitle = findViewById(ResourceIds.ViewIds.result_title);
        resultText = findViewById(ResourceIds.ViewIds.result_text);
        resultBack = findViewById(ResourceIds.ViewIds.result_back);

        // A missing "extra_result" defaults to false, so the screen then shows failure.
        boolean result = getIntent().getBooleanExtra("extra_result", false);
        String errorMsg = getIntent().getStringExtra("extra_error_msg");
        stepView.setCurrentStep(3, !result);

        if (!result) {
            resultImage.setImageResource(ResourceIds.DrawableIds.wallet_fail);
            resultTitle.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_result_fail));
            // A null or empty message falls back to the generic system error string.
            resultText.setText(StringUtils2.isEmpty(errorMsg) ? getResources().getString(ResourceIds.StringIds.lazada_wallet_there_is_an_system_error_for_your_withdrawal_request) : errorMsg);
        }

        resultBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen closes; the earlier steps already called finish before it
                // opened.
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageDisappear(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.onPageAppear(this, "Page_Withdraw_Result");
    }
}
