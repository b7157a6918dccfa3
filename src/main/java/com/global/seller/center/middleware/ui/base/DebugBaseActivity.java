/*
 * In debug mode, attaches PageMonitor objects to the activity and its fragments and passes draw
 * and touch-move notifications to each of them. onCreate calls setupDebugMonitor, which creates
 * the monitor list with one entry for the activity. It registers a decor-view draw listener after
 * a one-second delay, and it registers fragment lifecycle callbacks that add and remove one
 * monitor per fragment view. Draws reach the monitors through onDrawDetected and onItemsDraw, and
 * moves reach them through dispatchTouchEvent and onItemsTouch. A PageLoadTrace is created for the
 * activity and for each fragment's create and resume.
 */
package com.global.seller.center.middleware.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.debug.monitor.PageLoadTrace;
import com.global.seller.center.middleware.debug.monitor.PageMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebugBaseActivity extends FragmentActivity {
    /**
     * Null until setupDebugMonitor runs, which onCreate does only in debug mode. The touch path
     * checks the same mode before iterating.
     */
    private List<PageMonitor> debugItems;

    public static void onDrawDetected(DebugBaseActivity that) {
        that.onItemsDraw();
    }

    public static List getDebugItems(DebugBaseActivity that) {
        return that.debugItems;
    }

    // 绘制监听
    private void onItemsDraw() {
        // Runs on every decor-view draw once the listener is registered, and visits each monitor
        // currently in the list, fragment monitors included.
        for (int c = 0; c < debugItems.size(); ++c) {
            PageMonitor item = debugItems.get(c);
            item.onDraw();
        }
    }

    // 触摸监听
    private void onItemsTouch() {
        for (int c = 0; c < debugItems.size(); ++c) {
            PageMonitor item = debugItems.get(c);
            item.onTouchMove();
        }
    }

    private static final String optKey = "fptOpt";

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only moves go to the monitors, and the event still reaches normal dispatch whatever the
        // monitors do.
        if (AppContextHolder.isDebugMode() && ev.getAction() == MotionEvent.ACTION_MOVE) {
            onItemsTouch();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setupDebugMonitor() {
        debugItems = new ArrayList<>();
        debugItems.add(new PageMonitor(this, null, this.getClass().getSimpleName()));

        // The Handler is bound to the calling thread's looper, and draws in the first second after
        // setup reach no monitor.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getWindow().getDecorView().getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
                    @Override
                    public void onDraw() {
                        DebugBaseActivity.onDrawDetected(DebugBaseActivity.this);
                    }
                });
            }
        }, 1000);

        FragmentManager.FragmentLifecycleCallbacks lifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
            // Maps each fragment to its own monitor so that exact instance can be removed from
            // debugItems when the fragment's view is destroyed.
            private final Map<Fragment, PageMonitor> fragmentMonitors = new HashMap<>();

            @Override
            public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
                super.onFragmentCreated(fm, f, savedInstanceState);
                new PageLoadTrace(f.getClass().getSimpleName());
            }

            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                super.onFragmentResumed(fm, f);
                new PageLoadTrace(f.getClass().getSimpleName());
            }

            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState);
                // 加入fragment的人为控制点
                PageMonitor monitor = new PageMonitor(DebugBaseActivity.this, f, f.getClass().getSimpleName());
                fragmentMonitors.put(f, monitor);
                getDebugItems(DebugBaseActivity.this).add(monitor);
            }

            @Override
            public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                super.onFragmentViewDestroyed(fm, f);
                PageMonitor monitor = fragmentMonitors.remove(f);
                if (monitor != null) {
                    getDebugItems(DebugBaseActivity.this).remove(monitor);
                }
            }
        };

        // Passing true also delivers callbacks for fragments nested inside child fragment
        // managers.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(lifecycleCallbacks, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppContextHolder.isDebugMode()) {
            setupDebugMonitor();
            new PageLoadTrace(this.getClass().getSimpleName());
        }
    }
}
