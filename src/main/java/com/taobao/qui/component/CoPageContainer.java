/*
 * Page frame that inflates a layout holding a title bar and a progress bar, then styles both from
 * XML attributes or from a style resource through setStyle. Page content is added as a child laid
 * out below the title bar. Progress can be set directly or driven by a timer runnable that climbs
 * toward 90 until stopAutoProgress jumps it to 100. The enableProgress flag gates every visible
 * progress update.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.shop.sellercenter.R;
import com.taobao.qui.component.titlebar.CoTitleBar;

/**
 * 主要是实现普通页面的 头部标题栏 + 内容框架
 */
public class CoPageContainer extends RelativeLayout {

    public CoTitleBar titleBar;
    public ProgressBar progressBar;
    public boolean enableProgress = true;

    public CoPageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.qui_page_container, this);
        titleBar = (CoTitleBar) findViewById(R.id.titlebar);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // The numeric indices read below are positions in this array, for example 7 is title_text
        // and 6 is title_background. Reordering the array changes which value each index reads.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{
                        R.attr.action_text_color,
                        R.attr.back_action,
                        R.attr.back_action_drawable,
                        R.attr.progress_drawable,
                        R.attr.progress_height,
                        R.attr.qui_divider_color,
                        R.attr.title_background,
                        R.attr.title_text,
                        R.attr.title_text_color,
                        R.attr.use_immersive_padding
                });
        String title = a.getString(7);
        Drawable titleBarBg = a.getDrawable(6);
        if (titleBarBg != null) {
            titleBar.setBackgroundDrawable(titleBarBg);
        }
        titleBar.setTitle(title);
        int titleTextColor = a.getColor(8, CoTitleBar.TITLE_TEXT_COLOR);
        titleBar.setTitleTextColor(titleTextColor);
        // The back action defaults to on, so the drawable is applied unless the attribute is set
        // to false.
        boolean backAction = a.getBoolean(1, true);
        if (backAction) {
            Drawable backActionDrawable = a.getDrawable(2);
            titleBar.setBackActionDrawable(backActionDrawable);
        }
        int dividerColor = a.getColor(5, CoTitleBar.DIVIDER_DEF_COLOR);
        titleBar.setDividerColor(dividerColor);

        int actionTextColor = a.getColor(0, CoTitleBar.ACTION_TEXT_COLOR);
        titleBar.setActionTextColor(actionTextColor);

        boolean immersivePadding = a.getBoolean(9, false);
        if (immersivePadding) {
            titleBar.useImmersivePadding();
        }
        // The default of -1 means the bar's height changes only when a positive dimension is
        // supplied.
        float progressHeight = a.getDimension(4, -1);
        if (progressHeight > 0) {
            ViewGroup.LayoutParams params = progressBar.getLayoutParams();
            params.height = (int) progressHeight;
            progressBar.setLayoutParams(params);
        }
        Drawable progressDrawable = a.getDrawable(3);
        if (progressDrawable != null) {
            progressBar.setProgressDrawable(progressDrawable);
        }
        // Recycled after the last read, because a TypedArray must not be used once returned to the
        // pool.
        a.recycle();
    }

    /**
     * Disabling hides the bar and turns setProgress into a no-op. Enabling again does not show the
     * bar, which only reappears on the next setProgress between 0 and 100.
     */
    public void enableProgress(boolean b) {
        enableProgress = b;
        if (!enableProgress) {
            progressBar.setVisibility(GONE);
        }
    }

    public CoTitleBar getTitleBar() {
        return titleBar;
    }

    public void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(GONE);
        }
    }

    /**
     * 通过文件id设置内容
     */
    public void setContentView(int resId) {
        // The container is passed as parent only so the root's layout params are resolved.
        // setContentView(View) then replaces them.
        View view = LayoutInflater.from(getContext()).inflate(resId, this, false);
        setContentView(view);
    }

    public void setProgress(int progress) {
        if (!enableProgress) {
            return;
        }

        // Visible only strictly between 0 and 100. For example, 50 shows the bar, while 0 or 100
        // hide it.
        progressBar.setVisibility(progress > 0 && progress < 100 ? VISIBLE : GONE);
        progressBar.setProgress(progress);
        if (progress >= 100) {
            Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(200);
        }
    }

    public void setProgressBarDrawable(Drawable progressDrawable) {
        if (progressDrawable != null) {
            progressBar.setProgressDrawable(progressDrawable);
        }
    }

    /**
     * Swaps the progress layer for a solid color clipped horizontally from the left, so it fills
     * as progress grows. When the current drawable is not a LayerDrawable, the cast throws, the
     * exception is caught, and the bar is left unchanged.
     */
    public void setProgressColor(int color) {
        try {
            ColorDrawable colorDrawable = new ColorDrawable(color);
            ClipDrawable clipDrawable = new ClipDrawable(colorDrawable, Gravity.LEFT,
                    ClipDrawable.HORIZONTAL);
            ((LayerDrawable) progressBar.getProgressDrawable()).setDrawableByLayerId(
                    android.R.id.progress, clipDrawable);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void setStyle(int styleId) {
        Context context = getContext();
        // Same attribute array as the constructor but with no XML attributes, so values come only
        // from styleId. The title text is not read, and the back drawable is applied only when
        // present.
        TypedArray a = context.obtainStyledAttributes(null,
                new int[]{
                        R.attr.action_text_color,
                        R.attr.back_action,
                        R.attr.back_action_drawable,
                        R.attr.progress_drawable,
                        R.attr.progress_height,
                        R.attr.qui_divider_color,
                        R.attr.title_background,
                        R.attr.title_text,
                        R.attr.title_text_color,
                        R.attr.use_immersive_padding
                }, 0, styleId);
        Drawable titleBarBg = a.getDrawable(6);
        if (titleBarBg != null) {
            titleBar.setBackgroundDrawable(titleBarBg);
        }
        int titleTextColor = a.getColor(8, CoTitleBar.TITLE_TEXT_COLOR);
        titleBar.setTitleTextColor(titleTextColor);

        Drawable backActionDrawable = a.getDrawable(2);
        if (backActionDrawable != null) {
            titleBar.setBackActionDrawable(backActionDrawable);
        }

        int dividerColor = a.getColor(5, CoTitleBar.DIVIDER_DEF_COLOR);
        titleBar.setDividerColor(dividerColor);

        int actionTextColor = a.getColor(0, CoTitleBar.ACTION_TEXT_COLOR);
        titleBar.setActionTextColor(actionTextColor);

        boolean immersivePadding = a.getBoolean(9, false);
        if (immersivePadding) {
            titleBar.useImmersivePadding();
        }
        float progressHeight = a.getDimension(4, -1);
        if (progressHeight > 0) {
            ViewGroup.LayoutParams params = progressBar.getLayoutParams();
            params.height = (int) progressHeight;
            progressBar.setLayoutParams(params);
        }
        Drawable progressDrawable = a.getDrawable(3);
        if (progressDrawable != null) {
            progressBar.setProgressDrawable(progressDrawable);
        }
        a.recycle();
    }

    private long mStartTime = 0L;
    private long mDuration = 500L;

    /**
     * The duration is in milliseconds and must be positive, since the runnable divides by it. The
     * first tick runs after 10 ms.
     */
    public void startAutoProgress(int duration) {
        mStartTime = System.currentTimeMillis();
        mDuration = duration;
        progressBar.postDelayed(runnable, 10);
    }

    public void stopAutoProgress() {
        // Removing the pending tick before forcing 100 stops the runnable from lowering the
        // progress again.
        progressBar.removeCallbacks(runnable);
        mStartTime = 0L;
        setProgress(100);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int progress;
            // Maps elapsed time onto 0 to 90. For example, with a 1000 ms duration, 500 ms elapsed
            // gives 500*90/1000 = 45.
            progress = (int) (((System.currentTimeMillis() - mStartTime) * 90) / mDuration);
            setProgress(progress);

            // Ticks stop once the value reaches 90. The bar then stays visible at that value until
            // stopAutoProgress sets 100 and hides it.
            if (progress < 90) {
                progressBar.postDelayed(runnable, 10);
            }
        }
    };


    /**
     * 以客户自定义的view作为内容
     */
    public void setContentView(View v) {
        // Fills the space below the title bar. Index 1 places the content right after the first
        // child from the inflated layout, so later children keep drawing above it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.titlebar);
        v.setLayoutParams(params);
        addView(v, 1, params);
    }
}
