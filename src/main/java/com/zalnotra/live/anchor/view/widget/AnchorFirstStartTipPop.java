/*
 * Shows a one-time tip bubble just above an anchor view, with its right edge aligned to the
 * anchor's. show reads a preference flag, waits 300 ms and then builds the popup, whose dismissal
 * writes the flag false so that later calls skip it. initView measures the content once, and
 * showUp uses those sizes to place the window, showing nothing if either size is zero.
 */
package com.zalnotra.live.anchor.view.widget;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import app.live.common.AppResourceIds;
import app.live.common.core.storage.SharedPrefUtils;
import app.display.DisplayUtils;

public class AnchorFirstStartTipPop extends PopupWindow {

    private int popupHeight = 0;
    private int popupWidth = 0;
    private View rootView;
    private Context context;

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(AppResourceIds.LayoutIds.laz_live_anchor_start_tips, null, true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only dismissal clears the flag, so a tip that was never shown or never dismissed
                // is offered again on the next call.
                SharedPrefUtils.getPreferences(context).edit().putBoolean("KEY_SHOW_ANCHOR_START_TIPS",false).apply();
            }
        });
        setContentView(rootView);
        setBackgroundDrawable(context.getResources().getDrawable(
                AppResourceIds.DrawableIds.transparent));
        // Not focusable and not touchable, so the popup takes no key focus and receives no touches
        // itself.
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(true);
        setWidth(DisplayUtils.dpToPx(context,162));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            // Width is fixed at 162 dp with EXACTLY, and the height spec 0 is UNSPECIFIED, which
            // lets the content report its natural height; showUp needs both sizes before the
            // window is laid out.
            rootView.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(context,162),
                    View.MeasureSpec.EXACTLY),
                    0);
            popupHeight = rootView.getMeasuredHeight();
            popupWidth = rootView.getMeasuredWidth();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    private AnchorFirstStartTipPop(Context context){
        super(context);
        this.context = context;
        initView();
    }

    public static void show(final FragmentActivity activity, final View anchorView) {
        // Defaults to true, so the tip keeps being offered until a dismissal has stored false.
        boolean shouldShow = SharedPrefUtils.getPreferences(anchorView.getContext()).getBoolean("KEY_SHOW_ANCHOR_START_TIPS",true);
        if(shouldShow && !activity.isFinishing() && !activity.isDestroyed()){
            // new Handler() binds to the calling thread's Looper, so show must be called from a
            // thread that has one, normally the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // State is checked again because the activity can finish, or the anchor can
                    // leave its window, during the 300 ms delay, and showing without a window
                    // token would fail.
                    if(activity.isFinishing() || activity.isDestroyed()){
                        return;
                    }
                    if(anchorView.getWindowToken() == null) {
                        return;
                    }
                    AnchorFirstStartTipPop pop = new AnchorFirstStartTipPop(activity);
                    pop.showUp(anchorView);
                }
            },300);
        }
    }



    private void showUp(View anchorView) {
        // A zero size means measurement produced nothing, so no tip is shown and the flag stays
        // true.
        if(popupHeight == 0 || popupWidth == 0){
            return;
        }

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // x aligns the right edges: an anchor at 600 px with width 100 and a popup 324 px wide
        // gives x = 376. y puts the popup's bottom 2 dp above the anchor's top.
        try {
            showAtLocation(
                    anchorView
                    , Gravity.NO_GRAVITY ,
                    (location[0] +  anchorView.getWidth() - popupWidth),
                    (location[1] - popupHeight - DisplayUtils.dpToPx(context,2)));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
