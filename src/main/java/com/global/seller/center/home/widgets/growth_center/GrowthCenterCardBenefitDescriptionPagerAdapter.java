/*
 * Feeds a ViewPager one page per growth-center benefit, each showing a title and a description
 * parsed from HTML. Pages are inflated on demand and removed when destroyed. Because
 * getItemPosition returns POSITION_NONE, every existing page is rebuilt from the new list after
 * setData.
 */
package com.global.seller.center.home.widgets.growth_center;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.global.seller.center.home.widgets.growth_center.bean.GrowthCenterCardBenefit;
import com.global.seller.center.products.widget.UrlLinkMovementMethod;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class GrowthCenterCardBenefitDescriptionPagerAdapter extends PagerAdapter {
    /**
     * The adapter's own list; setData replaces its contents rather than the reference.
     */
    private final List<GrowthCenterCardBenefit> benefits = new ArrayList<>();

    @Override
    public int getCount() {
        return this.benefits.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key object returned by instantiateItem is the page view itself.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
            .inflate(R.layout.view_item_growth_center_card_benefit_description, container, false);

        TextView title = view.findViewById(R.id.tv_growth_center_benefits_description_title);
        TextView description = view.findViewById(R.id.tv_growth_center_benefits_description_description);

        title.setText(this.benefits.get(position).title);
        // The description is parsed as HTML, so its markup and links carry into the TextView, and
        // the movement method set next lets the links react to touches.
        description.setText(Html.fromHtml(this.benefits.get(position).description));
        description.setMovementMethod(UrlLinkMovementMethod.getInstance());

        // PagerAdapter leaves attaching the page to the adapter; without addView the page would
        // never show.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every page stale on notifyDataSetChanged, forcing destroyItem and
        // instantiateItem for all of them so that no page keeps old text.
        return POSITION_NONE;
    }

    public void setData(List<GrowthCenterCardBenefit> datas) {
        this.benefits.clear();
        // Null or empty input leaves the list empty, which gives zero pages.
        if (datas != null && !datas.isEmpty()) {
            this.benefits.addAll(datas);
        }
        notifyDataSetChanged();
    }
}
