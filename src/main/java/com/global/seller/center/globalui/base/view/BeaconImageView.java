/*
 * An ImageView that registers one TrackingClickListener in place of any listener it is given; bind
 * fills in tracking data and setOnClickListener passes the given listener to that same object.
 */
package com.global.seller.center.globalui.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.util.HashMap;

import app.ui2.TrackingClickListener;

public class BeaconImageView extends ImageView {
    /**
     * No initializer, so an instance created by an override call during the superclass constructor
     * is kept rather than reset to null.
     */
    private TrackingClickListener mBeaconOnclickListener;

    public BeaconImageView(Context context) {
        super(context);
    }

    private TrackingClickListener getBeaconOnclickListener(){
        if(mBeaconOnclickListener == null) {
            mBeaconOnclickListener = new TrackingClickListener();
        }

        return mBeaconOnclickListener;
    }

    public void bind(String spm,String btn, HashMap<String,String> params) {
        getBeaconOnclickListener().setTrackInfo(spm,btn,params);
    }

    /**
     * The view itself never holds l; even a null l leaves the non-null tracking listener
     * registered and the view clickable.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(getBeaconOnclickListener());
        getBeaconOnclickListener().setClickListener(l);
    }

    public BeaconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeaconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
