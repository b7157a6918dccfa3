/*
 * Runs on the main thread after the engine posts it. It adds a red "Prefetch" label to the
 * activity's decor view, placed at the start edge and centred vertically. A click listener holding
 * this panel is attached, and the label is added only when the decor view is a ViewGroup.
 */
package com.alibaba.triver.miniapp.engine;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.api.node.Node;

public class PrefetchDebugPanel implements Runnable {
    final MiniappEngineImpl engine;
    final Activity activity;
    final Node node;

    public PrefetchDebugPanel(MiniappEngineImpl engine, Activity activity, Node node) {
        this.engine = engine;
        this.activity = activity;
        this.node = node;
    }

    @Override
    public void run() {
        if (activity == null) {
            return;
        }
        // Errors while building or adding the label are printed, not thrown, so a failure cannot
        // disturb the main thread.
        try {
            View decorView = activity.getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            if (decorView instanceof ViewGroup) {
                TextView textView = new TextView(activity);
                textView.setText("Prefetch");
                textView.setTextColor(Color.RED);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
                ((ViewGroup) decorView).addView(textView, params);
                textView.setOnClickListener(new PrefetchDebugClickListener(this));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
