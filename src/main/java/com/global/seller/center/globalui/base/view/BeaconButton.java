/*
 * A Button that always registers one lazily created TrackingClickListener as its click listener;
 * bind passes tracking data to that object, and setOnClickListener hands it the caller's listener
 * instead of registering that listener directly.
 */
package com.global.seller.center.globalui.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.Nullable;

import java.util.HashMap;

import app.ui2.TrackingClickListener;

public class BeaconButton extends Button {
    private TrackingClickListener mBeaconOnclickListener;

    public BeaconButton(Context context) {
        super(context);
    }

    /**
     * Creates the listener once and then reuses it, so bind and setOnClickListener reach the same
     * object whichever is called first.
     */
    private TrackingClickListener getBeaconOnclickListener() {
        if (mBeaconOnclickListener == null) {
            mBeaconOnclickListener = new TrackingClickListener();
        }
        return mBeaconOnclickListener;
    }

    public void bind(String spmb, String spmcntPrefix, HashMap<String, String> params) {
        getBeaconOnclickListener().setTrackInfo(spmb, spmcntPrefix, params);
    }

    /**
     * Passing null still registers a non-null listener, so the button becomes clickable anyway;
     * the null is only handed on to the tracking listener.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(getBeaconOnclickListener());
        getBeaconOnclickListener().setClickListener(l);
    }

    public BeaconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeaconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
