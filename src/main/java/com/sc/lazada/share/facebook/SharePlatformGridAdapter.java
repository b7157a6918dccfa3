/*
 * Binds a list of platform label strings to grid cells, each showing the label as text and an icon
 * chosen from that label.
 */
package com.sc.lazada.share.facebook;

import android.content.Context;

import com.global.seller.center.globalui.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.globalui.recyclerview.RecyclerViewHolder;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.shop.sellercenter.R;

import java.util.List;

public class SharePlatformGridAdapter extends BaseRecyclerAdapter<String> {
    public SharePlatformGridAdapter(Context mContext, List<String> mDataList) {
        super(mContext, R.layout.grid_item_share_platform, mDataList);
    }

    @Override
    public void convertView(RecyclerViewHolder holder, String model) {
        holder.setImageResource(R.id.icon_share_platform, getPlatformIcon(model))
                .setTextString(R.id.txt_share_platform, model);
    }

    /**
     * Compares the label exactly with three localized string resources in turn. The first match
     * picks that platform's drawable, and any other label, including null, falls back to the logo
     * drawable.
     */
    public final int getPlatformIcon(String model) {
        if (StringUtils2.isEqual(model, context.getString(R.string.lazada_share_facebook))) {
            return R.drawable.ic_facebook;
        } else if (StringUtils2.isEqual(model, context.getString(R.string.lazada_share_instagram))) {
            return R.drawable.ic_instagram;
        } else if (StringUtils2.isEqual(model, context.getString(R.string.lazada_share_line))) {
            return R.drawable.ic_line;
        } else {
            return R.drawable.ic_lazada_logo;
        }
    }
}
