/*
 * Serves a ViewPager one ImageView per drawable id, read once from the app config at construction.
 * Each page is a new ImageView added to the container, and it is also the page key:
 * isViewFromObject compares it by identity and destroyItem removes it.
 */
package com.sc.lazada.app.activity.tutorial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.config2.AppConfigManager;

/**
 * One page a tutorial image, the images being those the app config names (none when it names none).
 */
public class TutorialAdapter extends PagerAdapter {

    /**
     * Fixed at construction, so later config changes are not seen here.
     */
    public final int[] pages;

    public TutorialAdapter() {
        int[] tutorials = AppConfigManager.getInstance().getAppConfig().getTutorials();
        // An empty array gives a count of 0, so the pager shows no pages instead of indexing into
        // null.
        pages = tutorials != null ? tutorials : new int[0];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(pages[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
