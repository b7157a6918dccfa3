/*
 * Lays out a horizontal, vertically centred row: a 24dp square logo, then a single-line name cut
 * off with an ellipsis, 6dp to the right of the logo. setData sets the name at once and loads the
 * logo through the image proxy, and the two scale methods toggle only the name's visibility.
 */
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;

import app.util3.CommonUtils2;

/**
 * The title bar's home badge: the app's logo and name side by side. scaleShort folds it to the
 * logo alone, scaleRevert shows the name again.
 */
public class PubIndexBadge extends LinearLayout {

    public final ImageView logoView;
    public final TextView nameView;

    public PubIndexBadge(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        logoView = new ImageView(context);
        logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // dpToPx turns the 24dp size into pixels for this context, so the logo stays square at any
        // screen density.
        int logoSize = CommonUtils2.dpToPx(context, 24);
        addView(logoView, new LayoutParams(logoSize, logoSize));
        nameView = new TextView(context);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = CommonUtils2.dpToPx(context, 6);
        addView(nameView, nameParams);
    }

    public void setData(String logo, String name) {
        nameView.setText(name);
        IImageProxy imageProxy = RVProxy.get(IImageProxy.class);
        // With no image proxy or an empty logo URL, no load starts and the logo view keeps the
        // drawable it already had; the name is still set.
        if (imageProxy != null && !TextUtils.isEmpty(logo)) {
            imageProxy.loadImage(logo, null, new IImageProxy.ImageListener() {
                @Override
                public void onImageFinish(Drawable drawable) {
                    // A null drawable leaves the previous logo in place.
                    if (drawable != null) {
                        logoView.setImageDrawable(drawable);
                    }
                }
            });
        }
    }

    public void scaleShort() {
        // GONE rather than INVISIBLE, so the name gives up its width and the badge shrinks to the
        // logo alone.
        nameView.setVisibility(View.GONE);
    }

    public void scaleRevert() {
        nameView.setVisibility(View.VISIBLE);
    }
}
