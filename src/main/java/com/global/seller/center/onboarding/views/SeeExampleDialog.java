/*
 * Shows a bottom sheet dialog that displays one example image loaded from a URL, with a progress
 * spinner while it loads and a button that closes the dialog. onCreate sets the content view, then
 * calls setupWindow, bindViews and loadImage in that order. loadImage relies on the views that
 * bindViews looks up. The image load callbacks only hide the spinner.
 */
package com.global.seller.center.onboarding.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.shop.sellercenter.R;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class SeeExampleDialog extends Dialog {

    public TextView saveButton;
    public TUrlImageView imageView;
    public ProgressBar progressBar;
    public Context context;
    public String imageUrl;

    public SeeExampleDialog(@NonNull Context context, String imageUrl) {
        super(context, R.style.OnboardingDialog);
        this.context = context;
        this.imageUrl = imageUrl;
    }

    private boolean onImageSuccess(SuccPhenixEvent event) {
        progressBar.setVisibility(View.GONE);
        return true;
    }

    private boolean onImageFailure(FailPhenixEvent event) {
        progressBar.setVisibility(View.GONE);
        return true;
    }

    /**
     * The tv_save button's only action is to dismiss the dialog.
     */
    private void onSaveClick(View view) {
        dismiss();
    }

    public final void loadImage() {
        // A null or empty URL returns before the spinner is shown, so no load starts and the image
        // view keeps whatever the layout gave it.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The listeners are set before the URL so they are in place when the load starts; success
        // and failure both end the same way, by hiding the spinner.
        imageView.succListener(event -> onImageSuccess(event));
        imageView.failListener(event -> onImageFailure(event));
        imageView.setImageUrl(imageUrl);
    }

    public final void setupWindow() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Multiplying before dividing keeps integer precision: a 1922 px tall display gives
        // 3*1922/4 = 1441, where 1922/4*3 would give 1440.
        layoutParams.height = 3 * displayMetrics.heightPixels / 4;
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.windowAnimations = R.style.DialogStyle;
        window.setAttributes(layoutParams);
        // A transparent window background lets the layout's own shape and colour show at the
        // screen bottom.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void bindViews() {
        imageView = findViewById(R.id.image);
        saveButton = findViewById(R.id.tv_save);
        saveButton.setOnClickListener(view -> onSaveClick(view));
        progressBar = findViewById(R.id.pb_loading);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_see_example);
        setCanceledOnTouchOutside(true);

        // setupWindow and bindViews must run after setContentView, because findViewById only finds
        // views in the content set there. loadImage must run after bindViews, which assigns
        // progressBar and imageView.
        setupWindow();
        bindViews();
        loadImage();
    }
}
