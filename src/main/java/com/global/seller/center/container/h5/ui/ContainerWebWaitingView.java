/*
 * Loading indicator showing a rounded, translucent dark-grey 100 dp square with an indeterminate
 * spinner centred over it. Every constructor calls init, which converts the dp sizes to pixels
 * using the display density and adds both children centred in this RelativeLayout.
 */
package com.global.seller.center.container.h5.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class ContainerWebWaitingView extends RelativeLayout {
    public ContainerWebWaitingView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init(Context context) {
        // Sizes below scale by density; at density 3.0 the square is 300 px on each side with a 60
        // px corner radius.
        float density = context.getResources().getDisplayMetrics().density;
        View view = new View(context);
        view.setId(101);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(20.0f * density);
        gradientDrawable.setColor(Color.DKGRAY);
        // Alpha 150 of 255 leaves the square about 59% opaque, so the page behind shows through.
        gradientDrawable.setAlpha(150);
        view.setBackground(gradientDrawable);
        LayoutParams layoutParams1 =
                new LayoutParams((int) (density * 100.0f), (int) (100.0f * density));
        // Both children are centred, and the spinner is added later, so it draws on top of the
        // square.
        layoutParams1.addRule(CENTER_IN_PARENT);
        addView(view, layoutParams1);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setId(102);
        // Tinting the indeterminate drawable needs API 21; on older versions the spinner keeps its
        // default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.LTGRAY));
        }
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(CENTER_IN_PARENT);
        addView(progressBar, layoutParams2);
    }

    public ContainerWebWaitingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public ContainerWebWaitingView(Context context) {
        super(context);
        init(context);
    }
}
