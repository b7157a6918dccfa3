/*
 * Spinner adapter over VoucherConfig.Item entries: the closed spinner shows each item's text in
 * title_tv, while drop-down rows also show an optional description and are disabled when the
 * item's itemDisable flag is set. Subclasses extend bindDropDownItemView to style drop-down rows
 * further.
 */
package com.global.seller.center.home.voucher.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.home.voucher.mode.resp.VoucherConfig;

import app.resources.ResourceIds.IdRes;
import app.resources.ResourceIds.LayoutRes;

import java.util.List;

public class ConfigSpinnerAdapter<T> extends ArrayAdapter<VoucherConfig.Item<T>> {

    private final boolean mAreAllItemsEnabled;

    public ConfigSpinnerAdapter(@NonNull Context context, @NonNull List<VoucherConfig.Item<T>> objects) {
        // Defaults the all-enabled flag to true; pass false through the other constructor when any
        // item may be disabled, since a list can rely on that flag instead of asking isEnabled for
        // each position.
        this(context, objects, true);
    }

    public ConfigSpinnerAdapter(@NonNull Context context, @NonNull List<VoucherConfig.Item<T>> objects, boolean areAllItemsEnabled) {
        super(context, LayoutRes.item_voucher_spinner_item_view, IdRes.title_tv, objects);
        mAreAllItemsEnabled = areAllItemsEnabled;
        // Drop-down rows use a separate layout that must contain desc_tv; a subclass may replace
        // it after this call.
        setDropDownViewResource(LayoutRes.item_voucher_spinner_with_desc_drop_down_item_view);
    }


    @Override
    public boolean areAllItemsEnabled() {
        return mAreAllItemsEnabled;
    }

    @Override
    public boolean isEnabled(int position) {
        return !getItem(position).itemDisable;
    }

    public void bindDropDownItemView(View view, VoucherConfig.Item<T> item, int position) {
        view.setEnabled(!item.itemDisable);
        TextView descTv = view.findViewById(IdRes.desc_tv);
        // Drop-down views are reused, so both branches set visibility; a null or empty description
        // hides the view.
        if (TextUtils.isEmpty(item.description)) {
            descTv.setVisibility(View.GONE);
        } else {
            descTv.setText(item.description);
            descTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        bindDropDownItemView(view, getItem(position), position);
        return view;
    }
}
