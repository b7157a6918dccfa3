/*
 * Shows a modal card that fills an icon, title and description from an OnboardingLiveNotice and
 * closes from either of its two buttons. Callers go through display, which checks the host
 * context, shows the dialog and logs an exposure event. The view is built later in onCreate from
 * the notice passed to the constructor.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import tracking.AnalyticsTracker;
import com.global.seller.center.home.businessPopup.onboarding.bean.OnboardingLiveNotice;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class OnboardingLiveDialog extends Dialog implements View.OnClickListener {
    /**
     * Read only in onCreate, so it must be set before show; the constructor does this.
     */
    public OnboardingLiveNotice notice;

    public OnboardingLiveDialog(@NonNull Context context, @NonNull OnboardingLiveNotice notice) {
        super(context);
        this.notice = notice;
    }

    public static void display(@NonNull Context context, @NonNull OnboardingLiveNotice notice) {
        // A dialog needs an activity window, so any other context, or a finishing activity,
        // returns silently with no dialog and no exposure event.
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity)context;
        if (activity.isFinishing()) {
            return;
        }

        new OnboardingLiveDialog(context, notice).show();
        // Sent right after show, so it is counted once per display call that passes both checks.
        AnalyticsTracker.sendExposureEvent("Page_homepagev2", "Page_homepagev2_onboarding_live");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_button || view.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_onboarding_live);
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transpant)));
        TUrlImageView ivIcon = findViewById(R.id.iv_icon);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvDesc = findViewById(R.id.tv_desc);

        ivIcon.setImageUrl(notice.icon);
        tvTitle.setText(notice.title);
        tvDesc.setText(notice.desc);

        findViewById(R.id.tv_button).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }
}
