/*
 * Shows an onboarding status banner. Each constructor inflates view_status into the view and looks
 * up its parts. setData then styles the banner for one of three status strings, each with its own
 * background and icon. Only the rejected state shows an arrow and makes the banner open a dialog
 * with the message. The message text is set for every status.
 */
package com.global.seller.center.onboarding.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.globalui.dialog.InfoDialog;
import com.shop.sellercenter.R;

public class StatusView extends FrameLayout {
    private Context mContext;
    private RelativeLayout llyt_status;
    private ImageView iv_status_icon;
    private ImageView iv_status_arrow;
    private TextView tv_status_msg;

    public StatusView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_status, this);
        llyt_status = (RelativeLayout) findViewById(R.id.llyt_status);
        iv_status_icon = findViewById(R.id.iv_status_icon);
        tv_status_msg = findViewById(R.id.tv_status_msg);
        iv_status_arrow = findViewById(R.id.iv_status_arrow);
    }

    /**
     * Status values are matched exactly and case-sensitively. Any other value, including null,
     * leaves the background, icon and arrow as they were, and still sets the message text.
     */
    public void setData(String status, String statusMsg) {
        if ("pending".equals(status)) {
            llyt_status.setBackgroundResource(R.drawable.dialog_onborading_todo_description_pending_bg);
            iv_status_icon.setImageResource(R.drawable.dialog_onboarding_todo_status_pending);
            iv_status_arrow.setVisibility(View.GONE);
        } else if ("rejected".equals(status)) {
            llyt_status.setBackgroundResource(R.drawable.dialog_onborading_todo_description_rejected_bg);
            iv_status_icon.setImageResource(R.drawable.dialog_onboarding_todo_status_rejected);
            iv_status_arrow.setVisibility(View.VISIBLE);
            // The dialog uses the reject-reason string as its title and statusMsg as its body.
            llyt_status.setOnClickListener(v -> {
                InfoDialog infoDialog = new InfoDialog(mContext, mContext.getString(R.string.global_onboarding_reject_reason), statusMsg);
                infoDialog.show();
            });
        } else if ("approved".equals(status)) {
            llyt_status.setBackgroundResource(R.drawable.dialog_onborading_todo_description_approved_bg);
            iv_status_icon.setImageResource(R.drawable.dialog_onboarding_todo_status_approved);
            iv_status_arrow.setVisibility(View.GONE);
        }
        tv_status_msg.setText(statusMsg);
    }

    /**
     * Used when inflated from XML. Like the other constructors, it stores the context and calls
     * init, so setData is safe to call on any instance.
     */
    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }
}
