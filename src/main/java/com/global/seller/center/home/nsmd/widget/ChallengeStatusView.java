/*
 * Shows a challenge's state either as a status icon or as a circular progress readout. setStatus
 * picks which of the two is visible. OPEN and FINISHED show the icon with a pending or complete
 * drawable and hide the progress group, while TAKEN shows the progress group and hides the icon.
 * setProgress feeds the same percentage to the text label and to the CircleProgressView.
 */
package com.global.seller.center.home.nsmd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.global.seller.center.home.nsmd.dto.ChallengeStatus;

import app.resources.ResourceIds;

public class ChallengeStatusView extends RelativeLayout {

    private ImageView statusImg;
    private TextView progressNum;
    private CircleProgressView progressView;
    private ViewGroup progressGroup;

    public ChallengeStatusView(Context context) {
        this(context, null);
    }

    public ChallengeStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChallengeStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.challenge_status_view, this);
        initView();
    }

    private void initView() {
        statusImg = (ImageView) findViewById(ResourceIds.IdRes2.challenge_status_img);
        progressNum = (TextView) findViewById(ResourceIds.IdRes2.challenge_status_progress_num);
        progressView = (CircleProgressView) findViewById(ResourceIds.IdRes2.challenge_status_progress_view);
        progressGroup = (ViewGroup) findViewById(ResourceIds.IdRes2.challenge_status_progress_layout);
    }

    /**
     * The value is written as given, e.g. 45 becomes the label "45%" and a 162 degree arc against
     * the default maximum of 100; the range annotation is a lint hint, not a runtime check.
     */
    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        progressNum.setText(progress + "%");
        progressView.setCurrent(progress);
    }

    /**
     * Any other status, including null, leaves both views as they were.
     */
    public void setStatus(ChallengeStatus status) {
        if (status == ChallengeStatus.OPEN) {
            progressGroup.setVisibility(GONE);
            statusImg.setVisibility(VISIBLE);
            statusImg.setImageResource(ResourceIds.DrawableRes2.challenge_status_pending);

        } else if (status == ChallengeStatus.FINISHED) {
            progressGroup.setVisibility(GONE);
            statusImg.setVisibility(VISIBLE);
            statusImg.setImageResource(ResourceIds.DrawableRes2.challenge_status_compelte);

        } else if (status == ChallengeStatus.TAKEN) {
            progressGroup.setVisibility(VISIBLE);
            statusImg.setVisibility(GONE);
        }
    }
}
