/*
 * A FrameLayout whose clicks always go to a single TrackingClickListener created on first use.
 * bind stores tracking data on it and setOnClickListener gives it the caller's listener, so both
 * calls share one object whatever their order.
 */
package com.global.seller.center.globalui.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import app.ui2.TrackingClickListener;

public class BeaconFrameLayout extends FrameLayout {

    /**
     * Has no initializer, so an instance created by an override call during the superclass
     * constructor is kept rather than reset to null.
     */
    private TrackingClickListener mBeaconOnclickListener ;

    public BeaconFrameLayout(@NonNull Context context) {
        super(context);
    }

    private TrackingClickListener getBeaconOnclickListener(){
        if(mBeaconOnclickListener == null) {
            mBeaconOnclickListener = new TrackingClickListener();
        }

        return mBeaconOnclickListener;
    }

    public void bind(String spmb, String spmcntPrefix, HashMap<String,String> params) {
        //多次调用bind可多次更新
        getBeaconOnclickListener().setTrackInfo(spmb,spmcntPrefix,params);
    }

    /**
     * A null argument still registers the non-null tracking listener, so the layout becomes
     * clickable; the null is only handed on to that listener.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        //1.统一替换为埋点点击监听
        super.setOnClickListener(getBeaconOnclickListener());
        //2.记录老的监听，使老的listener回调生效
        getBeaconOnclickListener().setClickListener(l);
    }

    public BeaconFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BeaconFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
