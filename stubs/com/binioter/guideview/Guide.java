// Stand-in for the GuideView overlay library (outside code that no registry serves): Guide, with only what the app
// calls. show() lays the components' views over the activity's content; a tap on the overlay dismisses it.
package com.binioter.guideview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class Guide {

    private final GuideBuilder builder;
    private ViewGroup overlay;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || overlay != null) {
            return;
        }
        LinearLayout layer = new LinearLayout(activity);
        layer.setOrientation(LinearLayout.VERTICAL);
        layer.setBackgroundColor((Math.min(builder.alpha, 255) << 24));
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : builder.components) {
            View view = component.getView(inflater);
            if (view != null) {
                layer.addView(view);
            }
        }
        layer.setOnClickListener(v -> dismiss());
        content.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlay = layer;
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        if (overlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
        overlay = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }
}
