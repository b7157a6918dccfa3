/*
 * Pager adapter with one page per title. Position 0 is a product-ranking page and every later
 * position is a traffic-source page, and each page gets the same card entity and widget name.
 * setData stores them and notifies the pager. Because getItemPosition reports every page as gone,
 * the pager then destroys and rebuilds all pages so they show the new data.
 */
package com.global.seller.center.home.widgets.business_advisor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class BusinessAdvisorCardPagerAdapter extends PagerAdapter {
    public final List<String> titles;

    @Nullable
    public BusinessAdvisorCardEntity data;
    public String widgetName;

    public BusinessAdvisorCardPagerAdapter(List<String> titles) {
        this.titles = titles;
    }

    public void setData(BusinessAdvisorCardEntity data, String widgetName) {
        this.data = data;
        this.widgetName = widgetName;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The page count follows the titles list alone, so with more than two titles the extra
        // pages are also traffic-source pages.
        return titles.size();
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @SuppressWarnings("NullableProblems")
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        AbsBusinessAdvisorContentLayout pageContentLayout;
        if (position == 0) {
            pageContentLayout = new BusinessAdvisorProductRankingContentLayout(context);
        } else {
            pageContentLayout = new BusinessAdvisorTrafficSourceRankingContentLayout(context);
        }

        pageContentLayout.setData(data, widgetName);

        pageContentLayout.setTag(position);
        container.addView(pageContentLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return pageContentLayout;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for every object is what makes notifyDataSetChanged recreate the
        // pages instead of keeping the old ones.
        return POSITION_NONE;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns each page as its own key, so an identity comparison matches
        // them.
        return view == o;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
