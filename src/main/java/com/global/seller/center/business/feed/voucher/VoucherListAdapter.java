/*
 * List adapter that draws VoucherItem rows for a voucher picker, each with a selection icon driven
 * by the item's selected flag. It owns its list: addDataList appends, setDataList replaces and
 * cleanDataList empties, and each calls notifyDataSetChanged so the list redraws. getView reuses
 * recycled rows through a VoucherViewHolder stored in each row's tag.
 */
package com.global.seller.center.business.feed.voucher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.seller.center.business.feed.voucher.beans.VoucherItem;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class VoucherListAdapter extends BaseAdapter {
    private Context mContext;
    private List<VoucherItem> mDataList;
    /**
     * Holds the row last bound by getView; it is reassigned on every call, so it is meaningful
     * only inside that call.
     */
    private VoucherViewHolder viewHolder;

    public VoucherListAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    public void addDataList(List<VoucherItem> dataList) {
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void cleanDataList() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the voucher id as the row id.
        return mDataList.get(i).voucherId;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated, and its child views are cached in the tag, only once. Recycled
        // rows reuse that holder, so every field below must be set on each call, to overwrite
        // values left by the previous item.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_voucher_item, null);
            viewHolder = new VoucherViewHolder();
            viewHolder.voucherNameText = view.findViewById(R.id.voucher_name);
            viewHolder.voucherMoneyText = view.findViewById(R.id.voucher_money);
            viewHolder.selectIcon = view.findViewById(R.id.voucher_select_btn);
            viewHolder.voucherValidDateText = view.findViewById(R.id.voucher_valid_data);
            viewHolder.voucherHintText = view.findViewById(R.id.voucher_hint);
            viewHolder.voucherCurrencyText = view.findViewById(R.id.voucher_money_symbol);
            viewHolder.typeLayout = view.findViewById(R.id.type_layout);
            // Always shown in list rows; its image is then chosen from the selected flag.
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
            view.setTag(viewHolder);
        } else {

            viewHolder = (VoucherViewHolder) view.getTag();
        }

        VoucherItem voucher = mDataList.get(i);

        // Both branches set an image, so a recycled row never keeps the previous item's selection
        // state.
        if (voucher.selected == true) {
            viewHolder.selectIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.voucher_item_select));
        } else {
            viewHolder.selectIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.voucher_item_unselect));
        }

        viewHolder.voucherNameText.setText(voucher.voucherName);
        viewHolder.voucherMoneyText.setText(voucher.voucherMoney);
        // The valid-date line is the localized label followed directly by voucherValidDate, with
        // no separator added.
        viewHolder.voucherValidDateText.setText(viewHolder.voucherValidDateText.getContext().getResources().getString(R.string.lazada_feed_voucher_vaild) + voucher.voucherValidDate);
        viewHolder.voucherHintText.setText(voucher.voucherHint);
        viewHolder.voucherCurrencyText.setText(voucher.voucherCurrency);

        // if followersOnly == 0, hide voucher type,
        // otherwise, show voucher type
        if (voucher.followersOnly == 0) {
            viewHolder.typeLayout.setVisibility(View.GONE);
        } else {
            viewHolder.typeLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public class VoucherViewHolder {
        public TextView voucherNameText;
        public TextView voucherMoneyText;
        public TextView voucherValidDateText;
        public TextView voucherHintText;
        public ImageView selectIcon;
        public TextView voucherCurrencyText;
        public LinearLayout typeLayout;
    }

    /**
     * Replaces the whole list in one step, so only one redraw is triggered.
     */
    public void setDataList(List<VoucherItem> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }
}
