/*
 * Shows a bottom sheet that lets the user upload a document by camera, gallery or PDF file picker.
 * Each button stores groupId in OnboardingUtils.lastRequestCode, launches the source with request
 * code 1000, 1001 or 1002 for the activity to receive, and dismisses the sheet. When example
 * pictures are given, it shows them in an infinite pager with an "n/total" indicator; with none it
 * shows a default image. The HTML description is rendered with its links routed through the
 * navigator service.
 */
package com.global.seller.center.onboarding.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfiniteViewPager;
import com.global.seller.center.onboarding.adapters.UploadExAdapter;
import com.global.seller.center.onboarding.OnboardingUtils;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import java.util.List;

import service.ServiceLocator;

public class UploadExDialog extends Dialog {

    public Context context;

    /**
     * Copied into the shared OnboardingUtils.lastRequestCode before each picker starts, because
     * the request codes identify only the source and not the upload group.
     */
    public int groupId;
    public List<String> pictures;
    public String title;
    public String description;
    public ImageView defaultImage;
    public InfiniteViewPager viewPager;
    public TextView indicatorView;
    public TextView titleView;
    public ScrollView descScroll;
    public TextView descView;
    public View takePhotoButton;
    public View fromPhotosButton;
    public View fromPdfButton;
    public ImageView closeButton;

    public UploadExDialog(@NonNull Context context, int groupId, String title, String description, List<String> pictures) {
        super(context, R.style.OnboardingDialog);
        this.context = context;
        this.groupId = groupId;
        this.title = title;
        this.description = description;
        this.pictures = pictures;
    }


    private void onTakePhotoClicked(final View view) {
        OnboardingUtils.lastRequestCode = groupId;
        // Camera capture uses request code 1000; the sheet closes as soon as capture is launched.
        OnboardingUtils.takePhoto(context, 1000);
        dismiss();
    }

    private void onFromPhotosClicked(final View view) {
        OnboardingUtils.lastRequestCode = groupId;
        // Single image only, with no camera tile and GIFs excluded; the result returns to the
        // activity with code 1001. The context must be an Activity here.
        PhotoPicker.from().pickMode(1)
                .needCamera(false)
                .maxCount(1)
                .setExcludeGif(true)
                .startForResult((Activity) context, 1001);
        dismiss();
    }

    private void onFromPdfClicked(final View view) {
        OnboardingUtils.lastRequestCode = groupId;
        // The system content chooser is limited to openable PDF files, and its result returns with
        // code 1002.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        ((Activity) context).startActivityForResult(intent, 1002);
        dismiss();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its children; a touch outside the sheet
        // cancels it.
        setContentView(R.layout.dialog_upload_ex);
        setCanceledOnTouchOutside(true);
        initWindow();
        initViews();
    }

    public final void initWindow() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // The screen width from the display metrics becomes the window width, so the sheet spans
        // the full screen.
        wm.getDefaultDisplay().getMetrics(dm);
        Window window = getWindow();
        // Zeroing the decor view padding stops the default window background from insetting the
        // full-width sheet.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = dm.widthPixels;
        lp.windowAnimations = R.style.DialogStyle;
        window.setAttributes(lp);
        // A transparent window background leaves only the layout's own shapes visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void initViews() {
        defaultImage = findViewById(R.id.iv_default);
        viewPager = (InfiniteViewPager) findViewById(R.id.view_pager);
        indicatorView = (TextView) findViewById(R.id.view_pager_indicator);

        // With no pictures only the default image shows, and the pager and indicator are hidden.
        if (pictures == null || pictures.isEmpty()) {
            defaultImage.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            indicatorView.setVisibility(View.GONE);
        } else {
            defaultImage.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            indicatorView.setVisibility(View.VISIBLE);
            UploadExAdapter adapter = new UploadExAdapter(context);
            viewPager.setAdapter(adapter);
            adapter.setData(pictures);
            // The total comes from the adapter's real count, so with 3 pictures the indicator
            // starts at 1/3.
            indicatorView.setText("1/" + adapter.getRealCount());
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Converts the zero-based page to one-based text, for example position 2 of 3
                    // shows 3/3.
                    indicatorView.setText((position + 1) + "/" + adapter.getRealCount());
                }

                @Override
                public void onPageScrollStateChanged(int pageState) {
                }

            });
            // A single picture hides the indicator again, overriding the VISIBLE set above.
            if (pictures.size() > 1) {
                indicatorView.setVisibility(View.VISIBLE);
            } else {
                indicatorView.setVisibility(View.GONE);
            }
        }

        titleView = findViewById(R.id.tv_title);
        // An empty title leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        initDescription();

        takePhotoButton = findViewById(R.id.btn_take_photo);
        takePhotoButton.setOnClickListener(this::onTakePhotoClicked);

        fromPhotosButton = findViewById(R.id.btn_from_photos);
        fromPhotosButton.setOnClickListener(this::onFromPhotosClicked);

        fromPdfButton = findViewById(R.id.btn_from_pdf);
        fromPdfButton.setOnClickListener(this::onFromPdfClicked);

        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    public final void initDescription() {
        descScroll = findViewById(R.id.sv_desc);
        descView = findViewById(R.id.tv_desc);
        if (!TextUtils.isEmpty(description)) {
            descScroll.setVisibility(View.VISIBLE);
            descView.setText(Html.fromHtml(description));
            // LinkMovementMethod is what lets clickable spans in the description receive taps.
            descView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = descView.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) descView.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                // The copy keeps the same characters. Clearing every copied span removes the
                // original URLSpans, so only the clickable spans added below stay on those ranges.
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans(); // should clear old spans
                for (URLSpan url : urls) {
                    ClickableSpan item = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // Each link opens through INavigatorService from ServiceLocator with
                            // the span's URL, instead of the default URLSpan handling.
                            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(widget.getContext(), url.getURL());
                        }
                    };
                    // Start and end offsets read from the original text are valid in the copy
                    // because the characters are identical.
                    style.setSpan(item, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                descView.setText(style);
            }
        } else {
            // Without a description the whole scrollable description area is hidden.
            descScroll.setVisibility(View.GONE);
        }
    }
}
