/*
 * Offers a bottom sheet with three choices: take a photo, pick one from the gallery, or cancel.
 * Both image choices first store groupId in the static OnboardingUtils.lastRequestCode, then start
 * an external flow with request code 1000 for the camera or 1001 for the gallery. The request code
 * therefore names only the source, and the group travels in that shared static. Every choice
 * dismisses the dialog.
 */
package com.global.seller.center.onboarding.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.onboarding.OnboardingUtils;
import com.shop.sellercenter.R;

public class UploadChoiceDialog extends Dialog {

    public TextView takePhotoText;
    public TextView fromPhotosText;
    public TextView cancelText;
    public Context context;
    /**
     * Identifies which group the chosen image belongs to; it is only ever handed on through
     * OnboardingUtils.lastRequestCode.
     */
    public int groupId;

    public UploadChoiceDialog(@NonNull Context context, int groupId) {
        super(context, R.style.OnboardingDialog);
        this.context = context;
        this.groupId = groupId;
    }

    private void onTakePhotoClick(View view) {
        // Because the field is static, a later choice made in another UploadChoiceDialog
        // overwrites this value.
        OnboardingUtils.lastRequestCode = groupId;
        OnboardingUtils.takePhoto(context, 1000);
        dismiss();
    }

    private void onFromPhotosClick(View view) {
        OnboardingUtils.lastRequestCode = groupId;

        // The picker is asked for at most one image with GIFs excluded. The context must be an
        // Activity, since startForResult receives it by cast and any other Context throws
        // ClassCastException.
        PhotoPicker.from().pickMode(1)
                .needCamera(false)
                .maxCount(1)
                .setExcludeGif(true)
                .startForResult((Activity) context, 1001);
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public final void setupWindow() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Unlike SeeExampleDialog's fixed three-quarter height, this sheet wraps its content and
        // spans the full display width.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.windowAnimations = R.style.DialogStyle;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void bindViews() {
        // The two photo options look up ids in the onboarding module's R class while cancel uses
        // the app's R. All three views must exist in dialog_upload, or the setOnClickListener
        // calls fail on null.
        takePhotoText = findViewById(com.global.seller.center.onboarding.R.id.tv_take_photo);
        takePhotoText.setOnClickListener(view -> onTakePhotoClick(view));
        fromPhotosText = findViewById(com.global.seller.center.onboarding.R.id.tv_from_photos);
        fromPhotosText.setOnClickListener(view -> onFromPhotosClick(view));
        cancelText = findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(view -> onCancelClick(view));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // bindViews must follow setContentView so that findViewById can find the three options.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload);
        setCanceledOnTouchOutside(true);
        setupWindow();
        bindViews();
    }
}
