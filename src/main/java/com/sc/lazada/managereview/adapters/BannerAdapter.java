/*
 * Feeds a list of banner entries to an infinitely scrolling pager, showing each entry as a
 * full-width image, 70 dp tall with 10 dp rounded corners, loaded from its bannerImg with Phenix.
 * setData swaps the list and refreshes the pager. A tap on a page hands that page's entry to the
 * widget click listener, if one is set.
 */
package com.sc.lazada.managereview.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfinitePagerAdapter;
import com.taobao.phenix.intf.Phenix;

import outline.RoundOutlineProvider;

import systemutil.DimensionUtils;

import java.util.List;

public class BannerAdapter extends InfinitePagerAdapter {

    public Context context;

    public WidgetClickListener clickListener;

    public List<BannerEntity> banners;

    public BannerAdapter(Context context, WidgetClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A view is built only when none is passed back for reuse; a reused view keeps its size,
        // scaling and rounded outline, so only the image and click handler are rebound below.
        if (view == null) {
            ImageView imageView;
            view = imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPxInt(70)));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOutlineProvider(new RoundOutlineProvider(DimensionUtils.dpToPx(context, 10f)));
            imageView.setClipToOutline(true);
        }

        final BannerEntity bannerEntity = banners.get(i);

        // The handler is set on every bind because a reused view would otherwise still dispatch
        // the entry it showed before.
        view.setOnClickListener(v -> dispatchClick(bannerEntity, v));

        // The cast holds only because every view this method returns is the ImageView built above.
        Phenix.instance().load(bannerEntity.bannerImg).into((ImageView) view, 1f);
        return view;
    }

    private void dispatchClick(BannerEntity item, View view) {
        if (clickListener != null) {
            clickListener.onClick(view, item, 1);
        }

    }

    @Override
    public int getCount() {
        // Zero until setData supplies a list, so a null list shows no pages.
        return banners != null ? banners.size() : 0;
    }

    public void setData(final List<BannerEntity> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }


}
