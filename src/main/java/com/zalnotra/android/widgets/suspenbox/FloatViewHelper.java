/*
 * Keeps one shared floating view and shows or dismisses it depending on whether the app is in the
 * foreground and whether an activity named in a static filter list is on top, as judged by
 * CommonUtils; the view is created on the first show and reused afterward.
 */
package com.zalnotra.android.widgets.suspenbox;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FloatViewHelper {

    private static FloatView mFloatView;

    /**
     * Activity names checked against the foreground task, seeded with DeveloperActivity and only
     * ever extended by addFilterActivities.
     */
    private static List<String> notShowList = new ArrayList<>();

    static {
        notShowList.add("DeveloperActivity");
    }

    public static void addFilterActivities(List<String> activities){
        notShowList.addAll(activities);
    }

    public static void removeFloatView(Context context) {
        // Leaves the view when the app is foreground with no filtered activity on top; otherwise
        // dismisses it if attached.
        if (CommonUtils.isAppOnForeground(context) &&
                !CommonUtils.isTargetRunningForeground(context, notShowList)) {
            return;
        }
        if (mFloatView != null) {
            if (mFloatView.getWindowToken() != null) {
                mFloatView.dismiss();
            }
        }
    }

    public static void showFloatView(Context context, View floatView, View.OnClickListener clickListener) {
        if (CommonUtils.isAppOnForeground(context) &&
                !CommonUtils.isTargetRunningForeground(context, notShowList)) {
            if (mFloatView == null) {
                // The application context is used because this view lives in a static field and
                // outlives any single activity.
                mFloatView = new FloatView(context.getApplicationContext());
            }
            mFloatView.show(floatView, clickListener);
        }
    }
}
