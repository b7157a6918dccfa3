/*
 * Drop-down adapter for choosing a voucher type, built on ConfigSpinnerAdapter with its own row
 * layout: each row also gets an icon chosen by item code, an optional recommendation label taken
 * from the item's title, and extra padding at the top of the first row and the bottom of the last.
 */
package com.global.seller.center.home.voucher.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.seller.center.home.voucher.mode.resp.VoucherConfig;

import app.resources.ResourceIds.DrawableRes;
import app.resources.ResourceIds.IdRes;
import app.resources.ResourceIds.LayoutRes;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

import java.util.List;

public class VoucherTypeConfigSpinnerAdapter<T> extends ConfigSpinnerAdapter<T> {

    private final int mDp12;
    private final int mDp13;
    private final int mDp18;

    public VoucherTypeConfigSpinnerAdapter(@NonNull Context context, @NonNull List<VoucherConfig.Item<T>> objects, boolean areAllItemsEnabled) {
        super(context, objects, areAllItemsEnabled);
        // Pixel sizes are converted once here rather than on every row bind.
        mDp12 = DisplayUtils.dpToPxInt(12);
        mDp13 = DisplayUtils.dpToPxInt(13);
        mDp18 = DisplayUtils.dpToPxInt(18);
        // Replaces the drop-down layout the parent constructor set; this layout must contain
        // icon_img, recommend_tv and title_parent as well as desc_tv.
        setDropDownViewResource(LayoutRes.item_voucher_spinner_voucher_type_drop_down_item_view);
    }


    @Override
    public void bindDropDownItemView(View view, VoucherConfig.Item<T> item, int position) {
        super.bindDropDownItemView(view, item, position);
        // Recycled rows must have their padding reset, hence the final branch; with a single item
        // only the first branch runs, so that row gets the 12dp top padding but no bottom padding.
        if (position == 0) {
            view.setPaddingRelative(view.getPaddingStart(), mDp12, view.getPaddingEnd(), 0);
        } else if (position == getCount() - 1) {
            view.setPaddingRelative(view.getPaddingStart(), 0, view.getPaddingEnd(), mDp12);
        } else {
            view.setPaddingRelative(view.getPaddingStart(), 0, view.getPaddingEnd(), 0);
        }
        AppCompatImageView iconIv = view.findViewById(IdRes.icon_img);
        // Only an exact "code" match gets the code icon; any other value, null included, gets the
        // collectable icon.
        if ("code".equals(item.code)) {
            iconIv.setImageResource(DrawableRes.ssu_tools_voucher_type_code);
        } else {
            iconIv.setImageResource(DrawableRes.ssu_tools_voucher_type_collectable);
        }
        AppCompatTextView recommendTv = view.findViewById(IdRes.recommend_tv);
        ViewGroup titleParent = view.findViewById(IdRes.title_parent);
        // Without a title the label is hidden and the title block is padded 18dp on both sides;
        // with one, the bottom shrinks to 13dp to make room for the label.
        if (TextUtils.isEmpty(item.title)) {
            titleParent.setPaddingRelative(titleParent.getPaddingStart(), mDp18, titleParent.getPaddingEnd(), mDp18);
            recommendTv.setVisibility(View.GONE);
        } else {
            titleParent.setPaddingRelative(titleParent.getPaddingStart(), mDp18, titleParent.getPaddingEnd(), mDp13);
            recommendTv.setText(item.title);
            recommendTv.setVisibility(View.VISIBLE);
        }
    }
}
