/*
 * Shows a bottom sheet with a title and an optional subtitle and body text, closed by an icon or
 * by touching outside. onCreate sets the layout, then setupWindow fixes size and position, then
 * initViews looks up the views, then bindData copies the three strings in. The strings are stored
 * by the constructor and are read only once, in bindData, so changing the fields after onCreate
 * does not update the screen.
 */
package com.global.seller.center.products.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.shop.sellercenter.R;

public class SimpleFormDialog extends Dialog {
    public Context context;
    public String title;
    public String subtitle;
    public String content;
    public TextView titleView;
    public TextView subtitleView;
    public TextView contentView;
    public ImageView closeButton;

    public SimpleFormDialog(@NonNull Context context, String title, String subtitle, String content) {
        super(context, R.style.AppDialogTheme);
        this.context = context;
        this.title = title;
        this.subtitle = subtitle;
        this.content = content;
    }

    private void onCloseClick(View view) {
        this.dismiss();
    }

    /**
     * Uses the view fields assigned by initViews, so it must run after it. A null or empty
     * subtitle or content hides that view with GONE, so it takes no space; the title is always
     * set, even when empty.
     */
    public final void bindData() {
        titleView.setText(title);
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    public final void setupWindow() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Height is fixed at one third of the display, whatever the content needs; for example, a
        // display 2400 px tall gives an 800 px sheet.
        layoutParams.height = outMetrics.heightPixels / 3;
        layoutParams.width = outMetrics.widthPixels;

        layoutParams.windowAnimations = R.style.GlobalDialogStyle;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void initViews() {
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_name);
        contentView = findViewById(R.id.tv_content);
        closeButton = findViewById(R.id.iv_close);
        // The method reference routes the close icon to dismiss; touching outside also closes the
        // sheet, because of setCanceledOnTouchOutside in onCreate.
        closeButton.setOnClickListener(this::onCloseClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_simple_form);
        setCanceledOnTouchOutside(true);
        setupWindow();
        // initViews must come before bindData, because bindData reads the view fields that
        // initViews fills in.
        initViews();

        bindData();
    }

}
