/*
 * Shows a success screen after a verification step, with a title and subtitle that callers may
 * override through intent extras, and a button that navigates to the main launcher route. onCreate
 * inflates the layout, binds the three views and wires the button, and only then calls initData,
 * which writes into the bound text views.
 */
package com.sc.lazada.me.ui;

import service.ServiceLocator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import d.seller.app.me.R;

public class VerifySuccessActivity extends AbsBaseActivity {

    /**
     * Optional intent extras; when one is missing or empty, the text set by the layout stays as it
     * is.
     */
    public static final String EXTRA_SUCCESS_TITLE = "success_title";
    public static final String EXTRA_SUCCESS_SUBTITLE = "success_subtitle";

    private TextView backToHomeButton;
    private TextView titleText;
    private TextView subtitleText;

    /**
     * Empty or missing extras are skipped, so the layout's default text is kept rather than
     * blanked.
     */
    private void initData() {
        String successTitle = this.getIntent().getStringExtra(EXTRA_SUCCESS_TITLE);
        String successSubtitle = this.getIntent().getStringExtra(EXTRA_SUCCESS_SUBTITLE);
        if (!TextUtils.isEmpty(successTitle)) {
            titleText.setText(successTitle);
        }
        if (!TextUtils.isEmpty(successSubtitle)) {
            subtitleText.setText(successSubtitle);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_success);
        setStatusBarTranslucent();

        backToHomeButton = findViewById(R.id.verify_success_back_to_home);
        titleText = findViewById(R.id.verify_success_text_1);
        subtitleText = findViewById(R.id.verify_success_text_2);

        backToHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route is opened with CLEAR_TOP, which closes activities above an existing
                // instance of the target in its task, and NEW_TASK.
                ServiceLocator.getInstance().build("/launcher/main")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation(VerifySuccessActivity.this);
            }
        });

        // Called last because it writes into titleText and subtitleText, which stay null until
        // findViewById has run above.
        initData();
    }
}
