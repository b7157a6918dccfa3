/*
 * Shows a one-time tip bubble above an anchor view until the user has dismissed it once. The
 * static show checks a shared-preference flag, waits 300 ms, checks again that the activity is
 * alive and the anchor is still attached, and then builds the popup. initView measures the content
 * so that showUp can center the bubble over the anchor. Dismissing writes the flag to false, so
 * later calls do nothing.
 */
package com.zalnotra.live.anchor.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import shared.live.resources.R;
import app.live.common.core.storage.SharedPrefUtils;
import shared.widget.ui.common.helper.DisplayUtil;

public class FansFirstShareTipPop extends PopupWindow {
    private int popupHeight = 0;
    private int popupWidth = 0;
    private View rootView;
    private Context context;

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.laz_live_fans_share_tips, null, true);
        setOnDismissListener(new OnDismissListener(){
            @Override
            public void onDismiss() {
                // Clearing the flag on dismiss is what stops later show calls from displaying the
                // tip again.
                SharedPrefUtils.getPreferences(context).edit().putBoolean("KEY_SHOW_FANS_SHARE_TIPS", false).apply();
            }
        });
        setContentView(rootView);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
        // Neither focusable nor touchable, so touches go to the views underneath.
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(true);
        setWidth(DisplayUtil.dip2px(context, 162));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        try {
            // Width is measured exactly at 162 dp, and a height spec of 0 is UNSPECIFIED, so the
            // measured height is the content's natural height; a zero result makes showUp skip
            // showing.
            rootView.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtil.dip2px(context, 162), View.MeasureSpec.EXACTLY),0);
            popupHeight = rootView.getMeasuredHeight(); // 获取测量后的高度
            popupWidth = rootView.getMeasuredWidth(); // 获取测量后的宽
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void show(final Activity activity, final View anchor) {
        if (anchor == null || activity == null) {
            return;
        }
        // show only the first time
        if (SharedPrefUtils.getPreferences(anchor.getContext()).getBoolean("KEY_SHOW_FANS_SHARE_TIPS", true)) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // Handler() binds to the calling thread's looper, so show must be called from a
                // thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // do not show up if anchor has been dead
                        if (!activity.isFinishing() && !activity.isDestroyed() && anchor.getWindowToken() != null) {
                            new FansFirstShareTipPop(activity).showUp(anchor);
                        }
                    }
                }, 300);
            }
        }
    }

    private FansFirstShareTipPop(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void showUp(View anchor) {
        // Sizes stay zero if measuring failed; without them the position computed below would be
        // wrong.
        if (popupHeight == 0 || popupWidth == 0) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        try {
            // x centers the bubble on the anchor and shifts it 6 dp left; y puts its bottom 10 dp
            // above the anchor's top. At density 2, with anchor left 200, width 100 and top 800,
            // and popup width 324 and height 120: x = 200 + 50 - 162 - 12 = 76 and y = 800 - 120 -
            // 20 = 660.
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 - popupWidth / 2 - DisplayUtil.dip2px(context, 6), location[1] - popupHeight - DisplayUtil.dip2px(context, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
