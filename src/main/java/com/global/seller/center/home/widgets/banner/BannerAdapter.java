/*
 * Supplies one full-width, 70 dp-tall image page per BannerEntity to an infinite auto-scrolling
 * pager. Each page loads the entity's picture URL through the image loader and forwards taps, with
 * the entity, to the widget click listener. setData replaces the list and refreshes the pager.
 */
package com.global.seller.center.home.widgets.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfinitePagerAdapter;
import com.taobao.phenix.intf.Phenix;

import java.util.List;

public class BannerAdapter extends InfinitePagerAdapter {

  public List<BannerEntity> entities;

  public Context context;

  public WidgetClickListener listener;

  public BannerAdapter(Context context, WidgetClickListener listener) {
    this.context = context;
    this.listener = listener;
  }

  private void notifyItemClicked(BannerEntity entity, View view) {
    if (listener != null) {
      listener.onClick(view, entity, 1);
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup container) {
    // Only a newly created view gets its size and FIT_XY scaling. A recycled view is reused as it
    // is.
    if (convertView == null) {
      convertView = new ImageView(context);
      convertView.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxInt(70)));
      ((ImageView) convertView).setScaleType(ImageView.ScaleType.FIT_XY);
    }

    final BannerEntity entity = entities.get(position);

    // The listener is rebuilt on every bind, so a recycled view reports the entity now at this
    // position, not an earlier one.
    convertView.setOnClickListener(v -> BannerAdapter.this.notifyItemClicked(entity, v));

    Phenix.instance().load(entity.picUrl).into((ImageView) convertView, 1.0f);
    return convertView;
  }

  @Override
  public int getCount() {
    // A null list counts as zero pages.
    return entities != null ? entities.size() : 0;
  }

  public void setData(List<BannerEntity> results) {
    // The list is kept by reference, not copied.
    entities = results;
    notifyDataSetChanged();
  }
}
