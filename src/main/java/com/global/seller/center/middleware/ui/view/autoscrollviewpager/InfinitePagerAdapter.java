package com.global.seller.center.middleware.ui.view.autoscrollviewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter whose pages are plain views made by getView, like a list adapter's rows.
 */
public abstract class InfinitePagerAdapter extends PagerAdapter {

    public abstract View getView(int position, View convertView, ViewGroup container);

    /** The number of pages the adapter holds; subclasses that count their pages override this or getCount. */
    public int getRealCount() {
        return 0;
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getView(position, null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
