/*
 * Behaves exactly like the rounded-corner banner widget but inflates tools_banner_layout. That
 * layout must provide the same pager and indicator view ids.
 */
package com.global.seller.center.home.widgets.banner;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.shop.sellercenter.R;

public class ToolsBannerWidget extends RoundCornerBannerWidget {

  public ToolsBannerWidget(Context context, WidgetClickListener listener) {
    super(context, listener);
  }

  @Override
  public int getLayoutResId() {
    return R.layout.tools_banner_layout;
  }
}
