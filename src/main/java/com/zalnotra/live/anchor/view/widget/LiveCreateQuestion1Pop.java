/*
 * Fixed-size 305 × 282 dp popup holding a tip layout, shown just below an anchor at 35 dp from the
 * window's left edge. The constructor inflates and measures the content, and show displays the
 * popup only if that measurement gave a nonzero size.
 */
package com.zalnotra.live.anchor.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import shared.live.resources.R;
import shared.widget.ui.common.helper.DisplayUtil;

public class LiveCreateQuestion1Pop extends PopupWindow {

    private Context mContext;
    private int popupHeight = 0;
    private int popupWidth = 0;


    public LiveCreateQuestion1Pop(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {

        View rootView = LayoutInflater.from(mContext).inflate(R.layout.lazada_live_create_pop_questoin1, null);

        setContentView(rootView);

        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.transparent));//设置PopupWindow背景为透明
        setFocusable(false);
        // Touchable, with outside touches enabled, so a tap outside closes it while taps inside
        // reach the content.
        setTouchable(true);
        setOutsideTouchable(true);

        setWidth(DisplayUtil.dip2px(mContext,305));
        setHeight(DisplayUtil.dip2px(mContext,282));

        try {
            // Both specs are EXACTLY, so on success the measured size equals the popup size in
            // pixels.
            rootView.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtil.dip2px(mContext, 305), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(DisplayUtil.dip2px(mContext, 282), View.MeasureSpec.EXACTLY));
            popupHeight = rootView.getMeasuredHeight(); // 获取测量后的高度
            popupWidth = rootView.getMeasuredWidth(); // 获取测量后的宽
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void show(View anchor) {
        // The sizes stay zero if measuring threw, and then nothing is shown.
        if (popupHeight == 0 || popupWidth == 0) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        try {
            // x is a fixed 35 dp from the window's left edge whatever the anchor's x; y is the
            // anchor's bottom edge on screen.
            showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, DisplayUtil.dip2px(mContext,35), location[1] + anchor.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
