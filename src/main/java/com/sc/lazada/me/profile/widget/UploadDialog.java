/*
 * Shows a bottom sheet that asks the user for a photo from either the camera or the gallery, with
 * an optional image carousel, title and description. The constructor only stores its inputs.
 * onCreate inflates the layout, sizes the window as a full-width sheet whose height follows its
 * content, and then bindViews fills the views from the stored fields. Each photo choice writes
 * sourcePage into PhotoCaptureHelper.tempPath before it launches its screen, then dismisses the
 * dialog.
 */
package com.sc.lazada.me.profile.widget;

import android.app.Activity;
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
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfiniteViewPager;
import com.sc.lazada.me.profile.adapters.UploadAdapter;
import com.shop.sellercenter.R;

import java.util.List;

import profile.ui.PhotoCaptureHelper;

public class UploadDialog extends Dialog {

    public Context context;
    public String sourcePage;
    public String title;
    public String desc;
    public List<String> images;

    public ImageView defaultImage;
    public InfiniteViewPager viewPager;
    public TextView indicator;

    public TextView titleView;
    public TextView descView;

    public View takePhotoButton;
    public View fromPhotosButton;

    public ImageView closeButton;

    public UploadDialog(@NonNull Context context, String sourcePage, String title, String desc, List<String> images) {
        super(context, R.style.ProfileDialogStyle);
        this.context = context;
        this.sourcePage = sourcePage;
        this.title = title;
        this.desc = desc;
        this.images = images;
    }

    public final void setupWindow() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        Window window = getWindow();
        View v = window.getDecorView();
        v.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // WRAP_CONTENT lets the sheet grow to fit its images and text, rather than taking a fixed
        // fraction of the screen.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = metrics.widthPixels;
        lp.windowAnimations = R.style.ProfileDialogAnim;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void bindViews() {
        defaultImage = findViewById(R.id.iv_default);
        viewPager = findViewById(R.id.view_pager);
        indicator = findViewById(R.id.view_pager_indicator);

        // A null or empty image list falls back to the static default image and hides both the
        // pager and the indicator.
        if (images != null && !images.isEmpty()) {
            defaultImage.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);

            UploadAdapter adapter = new UploadAdapter(context);
            viewPager.setAdapter(adapter);
            adapter.setData(images);
            // The indicator is 1-based and starts on the first page, with getRealCount supplying
            // the total, e.g. "1/3" for three images.
            indicator.setText(1 + "/" + adapter.getRealCount());

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // The page index i is 0-based, so selecting index 2 of three pages shows
                    // "3/3".
                    indicator.setText((i + 1) + "/" + adapter.getRealCount());
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // The indicator made visible above is hidden again for a single image, so a counter
            // only appears when there are at least two.
            if (images.size() > 1) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }
        } else {
            defaultImage.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
        }

        titleView = findViewById(R.id.tv_title);

        // A null or empty title leaves whatever text the layout already holds, while an empty
        // description hides its view entirely.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        descView = findViewById(R.id.tv_desc);

        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }

        takePhotoButton = findViewById(R.id.btn_take_photo);
        takePhotoButton.setOnClickListener(this::onTakePhotoClick);

        fromPhotosButton = findViewById(R.id.btn_from_photos);
        fromPhotosButton.setOnClickListener(this::onFromPhotosClick);

        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    private void onTakePhotoClick(View v) {
        // sourcePage is written to the shared static field before the camera opens, and 1000 is
        // the request code passed with it.
        PhotoCaptureHelper.tempPath = sourcePage;
        PhotoCaptureHelper.openCamera(context, 1000);
        dismiss();
    }

    private void onFromPhotosClick(View v) {
        PhotoCaptureHelper.tempPath = sourcePage;
        // Opens the gallery picker limited to one image, with no camera entry and GIFs left out,
        // under request code 1001. The context must be an Activity here, or the cast throws
        // ClassCastException.
        PhotoPicker
                .from()
                .pickMode(1)
                .needCamera(false)
                .maxCount(1)
                .setExcludeGif(true)
                .startForResult((Activity) context, 1001);
        dismiss();
    }

    private void onCloseClick(View v) {
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload);
        setCanceledOnTouchOutside(true);
        setupWindow();
        bindViews();
    }
}
