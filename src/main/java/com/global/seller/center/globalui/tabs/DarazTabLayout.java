/*
 * Material TabLayout that also paints a solid line of set height and color along its bottom edge,
 * and can be bound to a ViewPager2. The line's rect is cached and rebuilt lazily in onDraw only
 * after a layout pass or a height change marks it dirty, while color changes update the paint
 * alone. Binding creates a TabLayoutMediator whose strategy titles each tab from a PagerAdapter
 * and then hands the tab to an optional listener; updateTabs reruns that strategy on the existing
 * tabs.
 */
package com.global.seller.center.globalui.tabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.global.seller.center.globalui.R;
import com.google.android.material.tabs.TabLayout;

public class DarazTabLayout extends TabLayout {

    public interface OnTabConfigurationListener {
        void onConfigureTab(RecyclerView.Adapter<?> adapter, @NonNull Tab tab, int position);
    }

    private Paint mPaint;
    private Rect mRect;
    /**
     * Both start from the kwtl_lineHeight and kwtl_lineColor attributes; a height of 0 means no
     * line, and a color of 0 (fully transparent) makes onDraw skip drawing.
     */
    private int mLineHeight = 0;
    private int mLineColor = 0;

    /**
     * The line rect is recomputed on the next draw only while this flag is set. It starts set, and
     * setLineHeight and each layout pass set it again.
     */
    private boolean mIsDirty = true;
    private ViewPager2 mViewPager2;
    private com.google.android.material.tabs.TabLayoutMediator mTabLayoutMediator;
    private OnTabConfigurationListener mTabConfigurationListener;
    private TabConfigurator mTabConfigurationInner;

    public DarazTabLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DarazTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DarazTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Returns whether there is a non-empty line rect to draw, rebuilding it first if it is dirty.
     */
    private boolean ensureValidRect() {
        if (mIsDirty) {
            mIsDirty = false;
            if (mLineHeight == 0) {
                if (mRect != null) {
                    mRect.setEmpty();
                }
            } else {
                if (mPaint == null) {
                    mPaint = new Paint();
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setAntiAlias(true);
                    mPaint.setColor(mLineColor);
                }
                int left, top, right, bottom;
                // getClipToPadding exists only from API 21. With it set, the line sits inside the
                // padding: height 100, bottom padding 8 and line height 4 give top 88 and bottom
                // 92; otherwise the line spans the full width with top 96 and bottom 100.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getClipToPadding()) {
                    left = getPaddingLeft();
                    right = getWidth() - getPaddingRight();
                    bottom = getHeight() - getPaddingBottom();
                    top = bottom - mLineHeight;
                } else {
                    left = 0;
                    top = getHeight() - mLineHeight;
                    right = getWidth();
                    bottom = getHeight();
                }
                if (mRect == null) {
                    mRect = new Rect();
                }
                mRect.set(left, top, right, bottom);
            }
        }
        return mRect != null && !mRect.isEmpty();
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DarazTabLayout, defStyle, 0);
        mLineHeight = a.getDimensionPixelSize(R.styleable.DarazTabLayout_kwtl_lineHeight, 0);
        mLineColor = a.getColor(R.styleable.DarazTabLayout_kwtl_lineColor, 0);
        // The TypedArray must be recycled once both values are read.
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Size or padding may have changed, so the next draw recomputes the rect.
        mIsDirty = true;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (ensureValidRect() && mLineColor != 0) {
            // The View system scrolls the canvas by -scrollX before onDraw, so translating back by
            // scrollX keeps the line fixed across the visible width instead of scrolling with the
            // tabs.
            int scrollX = getScrollX();
            boolean shift = scrollX != 0;
            if (shift) {
                canvas.save();
                canvas.translate(scrollX, 0);
            }
            canvas.drawRect(mRect, mPaint);
            if (shift) {
                canvas.restore();
            }
        }
    }

    public void setLineColor(int color) {
        // Only the paint color changes; the rect stays valid, so the dirty flag is left alone.
        if (mLineColor != color) {
            mLineColor = color;
            if (mPaint != null) {
                mPaint.setColor(color);
            }
            invalidate();
        }
    }

    public void setLineHeight(int height) {
        if (mLineHeight != height) {
            mLineHeight = height;
            mIsDirty = true;
            invalidate();
        }
    }

    public void setTabConfigurationListener(OnTabConfigurationListener listener) {
        mTabConfigurationListener = listener;
    }

    public void setupWithViewPager2(@Nullable ViewPager2 viewPager) {
        setupWithViewPager2(viewPager, true);
    }

    public void updateTabs() {
        // The strategy exists only once a non-null ViewPager2 has been bound.
        if (mTabConfigurationInner == null) {return;}
        for (int i = 0, count = getTabCount(); i < count; i++) {
            Tab tab = getTabAt(i);
            if (tab == null) continue;
            mTabConfigurationInner.onConfigureTab(tab, i);
        }
    }

    private void setupWithViewPager2(@Nullable final ViewPager2 viewPager, boolean autoRefresh) {
        // Detaching the old mediator first leaves at most one mediator driving the tabs, and
        // setupWithViewPager(null) drops any classic ViewPager binding.
        if (mTabLayoutMediator != null) {
            mTabLayoutMediator.detach();
            mTabLayoutMediator = null;
        }
        mViewPager2 = viewPager;
        if (viewPager != null) {
            setupWithViewPager(null);
            if (mTabConfigurationInner == null) {
                // The strategy is reused across rebinds; it reads mViewPager2 on each call, so it
                // follows the pager bound at that moment.
                mTabConfigurationInner = new TabConfigurator();
            }
            mTabLayoutMediator = new com.google.android.material.tabs.TabLayoutMediator(this, viewPager, autoRefresh, mTabConfigurationInner);
            mTabLayoutMediator.attach();
        }
    }

    public class TabConfigurator implements com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {
        private TabConfigurator() {
        }

        @Override
        public void onConfigureTab(@NonNull Tab tab, int position) {
            RecyclerView.Adapter adapter = mViewPager2 == null ? null : mViewPager2.getAdapter();
            if (adapter instanceof PagerAdapter) {
                tab.setText(((PagerAdapter) adapter).getPageTitle(position));
            }
            // The listener runs after the title is set, so it can replace it; it receives a null
            // adapter when no pager is bound or the pager has no adapter.
            if (mTabConfigurationListener != null) {
                mTabConfigurationListener.onConfigureTab(adapter, tab, position);
            }
        }
    }

}
