/*
 * Draws a row or column of dot images, one per page, and shows the current page's dot with the
 * selected drawable. setPages adds or removes trailing ImageViews to match the count, and
 * setCurrentPage repaints every dot. Page numbers are 1-based, and currentPage stays 0 until it is
 * first set to a positive page on a non-empty indicator. Spacing is applied only when a dot is
 * created, and drawables only when dots are created or repainted.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.shop.sellercenter.R;

public class PageIndicator extends LinearLayout
{
    /**
     * These fields are public and writable, but assigning them directly skips the child updates
     * that setPages and setCurrentPage perform.
     */
    public int pages = 0;
    public int currentPage = 0;
    public Drawable indicator;
    public Drawable selectedIndicator;
    public int spacing = 0;

    /**
     * This flag is checked only inside setCurrentPage, so changing it has no visible effect until
     * the next page change.
     */
    private boolean mHideIndicatorForLastPage;
    /**
     * Instantiates a new page indicator.
     *
     * @param context
     *            the context
     */
    public PageIndicator(Context context)
    {
        this(context, (AttributeSet) null);
    }

    /**
     * Instantiates a new page indicator.
     *
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public PageIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Values are read back by their position in this array: 0 is currentIndicator, 1
        // currentPage, 2 indicator, 3 pages and 4 spacing.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {R.attr.currentIndicator, R.attr.currentPage, R.attr.indicator, R.attr.pages, R.attr.spacing});
        int pages = a.getInt(3, 0);
        int currentPage = a.getInt(1, 0);
        Drawable indicator = a.getDrawable(2);
        Drawable selectedIndicator = a.getDrawable(0);
        int spacing = a.getDimensionPixelSize(4, 0);
        a.recycle();

        if(indicator == null)
            indicator = getResources().getDrawable(R.drawable.shape_page_indicator_nor);

        if(selectedIndicator == null)
            selectedIndicator = getResources().getDrawable(R.drawable.shape_page_indicator_sel);

        // Drawables and spacing must be set before setPages, so the dots it creates use them.
        setIndicator(indicator);
        setSelectedIndicator(selectedIndicator);
        setSpacing(spacing);
        setPages(pages);
        setCurrentPage(currentPage);
    }

    private void addIndicator()
    {
        final ImageView addedChild = new ImageView(getContext());
        LayoutParams params = generateLayoutParams();

        addedChild.setImageDrawable(indicator);

        // The first dot gets no margin, so spacing only separates neighbouring dots.
        int mySpacing = getChildCount() > 0 ? spacing : 0;

        if (getOrientation() == HORIZONTAL)
            params.leftMargin = mySpacing;
        else if (getOrientation() == VERTICAL)
            params.topMargin = mySpacing;

        addedChild.setLayoutParams(params);

        addView(addedChild);
    }

    public void addPage()
    {
        setPages(this.pages + 1);
    }

    public LinearLayout.LayoutParams generateLayoutParams()
    {
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Equal weights make the dots share any extra space in the layout evenly.
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        return layoutParams;
    }

    /**
     * Gets the current page.
     *
     * @return the current page
     */
    public int getCurrentPage()
    {
        return this.currentPage;
    }

    /**
     * Gets the indicator.
     *
     * @return the indicator
     */
    public Drawable getIndicator()
    {
        return indicator;
    }

    /**
     * Gets the pages.
     *
     * @return the pages
     */
    public int getPages()
    {
        return this.pages;
    }

    /**
     * Gets the selected indicator.
     *
     * @return the selected indicator
     */
    public Drawable getSelectedIndicator()
    {
        return selectedIndicator;
    }

    /**
     * Gets the spacing.
     *
     * @return the spacing
     */
    public int getSpacing()
    {
        return spacing;
    }
    /**
     * 最后一页是否隐藏indicator
     * @param hide
     */
    public void hideIndicatorForLastPage(boolean hide){
        mHideIndicatorForLastPage = hide;
    }

    /**
     * Only the superclass state is saved, so the page count and current page are not restored
     * after recreation.
     */
    @Override
    public Parcelable onSaveInstanceState()
    {
        return super.onSaveInstanceState();
    }

    /**
     * Sets the current page.
     *
     * @param value
     *            the new current page
     */
    public void setCurrentPage(int value)
    {
        // Example: with 5 pages, a value of 7 clamps to 5. With current page 2, a value of 0
        // becomes 1 after the lower clamp. Because the equality check runs first, a value of 0
        // while current is already 0 does nothing.
        int myCurrentPage = Math.min(value, pages);

        if (myCurrentPage == this.currentPage)
            return;

        myCurrentPage = Math.max(1, myCurrentPage);
        // The whole indicator turns invisible on the last page, not just one dot, and it still
        // occupies its space.
        if (mHideIndicatorForLastPage&&myCurrentPage == this.pages){
            setVisibility(INVISIBLE);
        }else{
            setVisibility(VISIBLE);
        }
        // Pages are 1-based and children are 0-based, so page 3 highlights child 2.
        int realIndex = myCurrentPage - 1;

        for (int i = 0; i < getChildCount(); i++)
        {
            final View child = getChildAt(i);

            if ((child == null) || !(child instanceof ImageView))
                continue;

            final ImageView childView = (ImageView) child;

            if (realIndex == i)
                childView.setImageDrawable(selectedIndicator);
            else
                childView.setImageDrawable(indicator);
        }

        currentPage = myCurrentPage;
    }

    /**
     * Sets the indicator.
     *
     * @param value
     *            the new indicator
     */
    public void setIndicator(Drawable value)
    {
        indicator = value;
    }

    /**
     * Sets the pages.
     *
     * @param value
     *            the new pages
     */
    public void setPages(int value)
    {
        // Negative counts become 0. Dots are added or removed only at the end, so the existing
        // dots keep their drawables.
        value = Math.max(0, value);

        if (value == this.pages)
            return;

        if ((value == 0) && (getChildCount() > 0))
        {
            removeAllViewsInLayout();
        }
        else if (value > this.pages)
        {
            for (int i = 0; i < (value - this.pages); i++)
                addIndicator();
        }
        else if (value < this.pages)
        {
            int difference = this.pages - value;
            // Example: going from 5 pages to 3 removes 2 children, starting at index 3.
            removeViews(getChildCount() - difference, difference);
        }

        this.pages = value;

        // Shrinking to 0 pages calls setCurrentPage(0), which clamps up to 1, so currentPage ends
        // at 1 with no dots.
        if (this.currentPage > value)
            setCurrentPage(value);
    }

    /**
     * Sets the selected indicator.
     *
     * @param value
     *            the new selected indicator
     */
    public void setSelectedIndicator(Drawable value)
    {
        selectedIndicator = value;
    }

    /**
     * Sets the spacing.
     *
     * @param value
     *            the new spacing
     */
    public void setSpacing(int value)
    {
        spacing = value;
    }
}
