/*
 * Holds one view per page, with the page's view as its own key, and turns the pager's repeated
 * primary-item calls into a single notice per change of page. The pager calls setPrimaryItem, the
 * adapter remembers that position and tells the listener only when it differs from the last one.
 * Subclasses build the pages, and destroyItem takes them back out of the container.
 */
package com.global.seller.center.image.preview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter of views that keeps the position shown (the primary item) and tells a listener
 * when it changes.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    public interface OnItemChangeListener {
        void onItemChange(int currentPosition);
    }

    /**
     * Starts at -1, which no page position equals, so the first page the pager shows is always
     * reported.
     */
    public int mCurrentPosition = -1;

    public OnItemChangeListener mOnItemChangeListener;

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        mOnItemChangeListener = listener;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls setPrimaryItem again on each layout with the same page, so this check
        // keeps the listener from hearing one page several times.
        if (mCurrentPosition == position) {
            return;
        }
        mCurrentPosition = position;
        if (mOnItemChangeListener != null) {
            mOnItemChangeListener.onItemChange(position);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page's key and its view are the same object, so a subclass's instantiateItem must
        // return the view it added.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Casts the key back to a View, which holds only while instantiateItem returns the view
        // itself.
        container.removeView((View) object);
    }
}
