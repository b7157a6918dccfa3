/*
 * Builds its own content in code: a drag-aware container holding a view pager of zoomable photos,
 * with a page indicator and a save label on top. The adapter maps each page index to an image
 * through realPosition, so in infinite mode a large page count wraps around the list. Paging keeps
 * position, the real image index, in step and notifies the source-view listener. Saving asks for
 * permission, copies the loader's file for that image on a background thread, and reports the
 * result on the main thread. The chained setters are meant to run before the first show, when the
 * content is built.
 */
package com.global.seller.center.globalui.xpopup.core;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.globalui.xpopup.enums.PopupAnimation;
import com.global.seller.center.globalui.xpopup.interfaces.OnDragChangeListener;
import com.global.seller.center.globalui.xpopup.interfaces.OnSrcViewUpdateListener;
import com.global.seller.center.globalui.xpopup.interfaces.XPopupImageLoader;
import com.global.seller.center.globalui.xpopup.photoview.PhotoView;
import com.global.seller.center.globalui.xpopup.util.FileUtils;
import com.global.seller.center.globalui.xpopup.util.XPermission;
import com.global.seller.center.globalui.xpopup.util.XPopupUtils;
import com.global.seller.center.globalui.xpopup.widget.HackyViewPager;
import com.global.seller.center.globalui.xpopup.widget.PhotoViewContainer;
import com.shop.sellercenter.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen viewer of one or more images: the images page sideways (endlessly when set
 * infinite), each zooms, a tap or a drag down closes the viewer, and the save button copies the
 * shown image's file (from the image loader) into the app's pictures folder.
 */
public class ImageViewerPopupView extends BasePopupView {

    /**
     * Page count used in infinite mode, large enough that the pager starts near its middle and
     * either end is far away.
     */
    private static final int INFINITE_COUNT = 100000;

    protected final List<Object> urls = new ArrayList<>();
    protected ImageView srcView;
    /**
     * Index into urls of the image shown, not the pager index.
     */
    protected int position;
    protected boolean isInfinite;
    protected boolean isShowPlaceholder = true;
    /**
     * -1 in the placeholder fields means not set; without a color, no placeholder is drawn at all.
     */
    protected int placeholderColor = -1;
    protected int placeholderStrokeColor = -1;
    protected int placeholderRadius = -1;
    protected boolean isShowSaveButton = true;
    protected int bgColor = 0xFF20242E;
    protected OnSrcViewUpdateListener srcViewUpdateListener;
    protected XPopupImageLoader imageLoader;
    protected HackyViewPager pager;
    protected TextView tvIndicator;
    protected TextView tvSave;

    public ImageViewerPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected boolean hasShadowBg() {
        // No shadow layer: the container paints bgColor over the whole screen instead.
        return false;
    }

    @Override
    protected PopupAnimation getDefaultAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    @Override
    protected void placeContent(FrameLayout.LayoutParams params) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected View createContent() {
        Context context = getContext();
        FrameLayout layout = new FrameLayout(context);
        PhotoViewContainer container = new PhotoViewContainer(context);
        // bgColor is read here only once, so setBgColor after the first show has no effect.
        container.setBackgroundColor(bgColor);
        pager = new HackyViewPager(context);
        container.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A drag fades the indicator and save labels in step with its fraction, so 0.3 gives alpha
        // 0.7; releasing the drag dismisses the viewer.
        container.setOnDragChangeListener(new OnDragChangeListener() {
            @Override
            public void onRelease() {
                dismiss();
            }

            @Override
            public void onDragChange(int dy, float scale, float fraction) {
                // These labels are assigned further down; this callback runs only during a drag,
                // after they exist.
                tvIndicator.setAlpha(1f - fraction);
                tvSave.setAlpha(1f - fraction);
            }
        });
        layout.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int margin = XPopupUtils.dp2px(context, 24);
        tvIndicator = new TextView(context);
        tvIndicator.setTextColor(0xFFFFFFFF);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        indicatorParams.setMargins(margin, margin, margin, margin);
        // Added after the container, so the indicator and save label draw above the photos.
        layout.addView(tvIndicator, indicatorParams);
        tvSave = new TextView(context);
        tvSave.setTextColor(0xFFFFFFFF);
        tvSave.setText(R.string.lazada_me_save);
        FrameLayout.LayoutParams saveParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        saveParams.setMargins(margin, margin, margin, margin);
        layout.addView(tvSave, saveParams);
        return layout;
    }

    @Override
    protected void onCreate() {
        // Runs after createContent, so the pager and labels exist; the adapter is set before the
        // current item so that the index falls within its count.
        pager.setAdapter(new PhotoViewAdapter());
        // Starts near the middle, on a page whose real index is position. With 3 images and
        // position 1, 50000 - 50000 % 3 = 49998, plus 1 gives 49999, and 49999 % 3 = 1.
        pager.setCurrentItem(isInfinite && urls.size() > 1
                ? INFINITE_COUNT / 2 - (INFINITE_COUNT / 2) % urls.size() + position : position);
        // Registered after the initial jump, so that jump does not notify the source-view
        // listener; the showIndicator call below covers the first page.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                position = realPosition(index);
                showIndicator();
                if (srcViewUpdateListener != null) {
                    srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, position);
                }
            }
        });
        showIndicator();
        tvSave.setVisibility(isShowSaveButton ? VISIBLE : GONE);
        tvSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private int realPosition(int index) {
        // Guards against modulo by zero when there are no images; otherwise page 7 with 3 images
        // maps to image 1.
        return urls.isEmpty() ? 0 : index % urls.size();
    }

    private void showIndicator() {
        // Hidden for a single image; for the second of five, it reads 2/5.
        tvIndicator.setVisibility(urls.size() > 1 ? VISIBLE : GONE);
        tvIndicator.setText((position + 1) + "/" + urls.size());
    }

    protected void save() {
        if (imageLoader == null || urls.isEmpty()) {
            return;
        }
        final Context context = getContext();
        // Taken at tap time, so paging during the copy does not change which image is saved.
        final Object url = urls.get(position);
        XPermission.p(context).F(new XPermission.SimpleCallback() {
            @Override
            public void onGranted() {
                // The file copy runs off the main thread; its result is posted back to the main
                // looper, where the toast is shown.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final boolean saved = saveToPictures(context, url);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, saved ? R.string.save_image_ok : R.string.save_image_failed,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onDenied() {
                Toast.makeText(context, R.string.save_image_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean saveToPictures(Context context, Object url) {
        File source = imageLoader.getImageFile(context, url);
        // The app's own pictures folder on external storage; it is null when that storage is
        // unavailable, which counts as a failure.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Fails when the loader has no file for the image, the file is gone, or the folder is
        // missing and cannot be created.
        if (source == null || !source.exists() || dir == null || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        try (InputStream in = new FileInputStream(source)) {
            // The millisecond prefix gives each save a new file name unless two saves happen in
            // the same millisecond. Try-with-resources closes the input whatever the copy returns.
            return FileUtils.copyStreamToFile(new File(dir, System.currentTimeMillis() + "_" + source.getName()), in);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * position becomes the first page shown; onCreate reads it only on the first show.
     */
    public ImageViewerPopupView setSrcView(ImageView srcView, int position) {
        this.srcView = srcView;
        this.position = position;
        return this;
    }

    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) {
        urls.clear();
        urls.add(url);
        return setSrcView(srcView, 0);
    }

    public ImageViewerPopupView setImageUrls(List<Object> imageUrls) {
        urls.clear();
        // A null list leaves the viewer with no images.
        if (imageUrls != null) {
            urls.addAll(imageUrls);
        }
        return this;
    }

    public ImageViewerPopupView isInfinite(boolean isInfinite) {
        this.isInfinite = isInfinite;
        return this;
    }

    public ImageViewerPopupView isShowPlaceholder(boolean isShowPlaceholder) {
        this.isShowPlaceholder = isShowPlaceholder;
        return this;
    }

    public ImageViewerPopupView setPlaceholderColor(int color) {
        this.placeholderColor = color;
        return this;
    }

    public ImageViewerPopupView setPlaceholderStrokeColor(int color) {
        this.placeholderStrokeColor = color;
        return this;
    }

    public ImageViewerPopupView setPlaceholderRadius(int radius) {
        this.placeholderRadius = radius;
        return this;
    }

    /**
     * Read only once, when onCreate binds the content on the first show.
     */
    public ImageViewerPopupView isShowSaveButton(boolean isShowSaveButton) {
        this.isShowSaveButton = isShowSaveButton;
        return this;
    }

    public ImageViewerPopupView setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public ImageViewerPopupView setSrcViewUpdateListener(OnSrcViewUpdateListener listener) {
        this.srcViewUpdateListener = listener;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** One zoomable photo per image; the page's tag is its pager index. */
    private class PhotoViewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A single image never pages endlessly, so infinite mode needs at least two.
            return isInfinite && urls.size() > 1 ? INFINITE_COUNT : urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as its key, so identity is the match.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int index) {
            PhotoView photoView = new PhotoView(container.getContext());
            // The placeholder sits behind the photo as its background. Stroke and radius apply
            // only when they are also set, and the stroke is 1 dp wide.
            if (isShowPlaceholder && placeholderColor != -1) {
                GradientDrawable placeholder = new GradientDrawable();
                placeholder.setColor(placeholderColor);
                if (placeholderStrokeColor != -1) {
                    placeholder.setStroke(XPopupUtils.dp2px(container.getContext(), 1), placeholderStrokeColor);
                }
                if (placeholderRadius != -1) {
                    placeholder.setCornerRadius(placeholderRadius);
                }
                photoView.setBackground(placeholder);
            }
            // Tagged with the pager index, not the real image index.
            photoView.setTag(index);
            if (imageLoader != null) {
                int real = realPosition(index);
                // The loader gets the real index and its url, so in infinite mode many pages load
                // the same image.
                imageLoader.loadImage(real, urls.get(real), photoView);
            }
            photoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the photo closes the viewer, just as releasing a drag does.
                    dismiss();
                }
            });
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
