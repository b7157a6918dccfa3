/*
 * Pager adapter in the same role as BannerAdapter, but each page has 12 dp rounded corners, a 75
 * dp height and a placeholder while the image loads asynchronously. setData also writes each
 * entity's 1-based position into localIndex before refreshing. The entity handed to the click
 * listener therefore carries its slot.
 */
package com.global.seller.center.home.widgets.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfinitePagerAdapter;
import com.zalnotra.android.uikit.features.RoundRectFeature;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.shop.sellercenter.R;

import java.util.List;

public class RoundCornerBannerAdapter extends InfinitePagerAdapter {

  public List<BannerEntity> entities;

  public Context context;

  public WidgetClickListener listener;

  public RoundCornerBannerAdapter(Context context, WidgetClickListener listener) {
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
    if (convertView == null) {
      convertView = new TUrlImageView(context);
      // The rounding feature, disabled auto-release, placeholder, size and FIT_XY scaling are
      // applied only to newly created views. Recycled views keep what they already have.
      RoundRectFeature radiusFeature = new RoundRectFeature();
      radiusFeature.setRadiusX(DisplayUtils.dpToPxInt(12));
      radiusFeature.setRadiusY(DisplayUtils.dpToPxInt(12));
      ((TUrlImageView)convertView).addFeature(radiusFeature);
      ((TUrlImageView)convertView).setAutoRelease(false);
      ((TUrlImageView)convertView).setPlaceHoldImageResId(R.drawable.banner_default_placeholder);
      convertView.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxInt(75)));
      ((TUrlImageView) convertView).setScaleType(ImageView.ScaleType.FIT_XY);
    }

    final BannerEntity entity = entities.get(position);

    // The listener is rebound on each call, so a recycled view reports its current entity.
    convertView.setOnClickListener(v -> RoundCornerBannerAdapter.this.notifyItemClicked(entity, v));

    ((TUrlImageView)convertView).asyncSetImageUrl(entity.picUrl);

    return convertView;
  }

  @Override
  public int getCount() {
    // A null list counts as zero pages. RoundCornerBannerWidget relies on this count to decide
    // whether to collapse.
    return entities != null ? entities.size() : 0;
  }

  public void setData(List<BannerEntity> results) {
    entities = results;

    if (entities != null) {
      // Numbering is 1-based, so three banners get 1, 2 and 3. The entities passed in are modified
      // in place and renumbered on every call.
      for (int i = 0; i < entities.size(); i++) {
        BannerEntity bannerEntity = entities.get(i);
        bannerEntity.localIndex = i + 1;
      }
    }

    notifyDataSetChanged();
  }
}
