/*
 * Lists VoucherItem entries in select or delete mode, fixed at construction. Selection lives only
 * in each item's selected flag: a row tap flips it, and getSelectedItems builds a fresh list by
 * scanning for set flags. In delete mode a tap on the delete icon removes the voucher from the
 * list and passes it to the delete listener. The list given to the constructor is used directly,
 * so replaceItems, addItems and deletions mutate the caller's list.
 */
package com.sc.lazada.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.bean.VoucherItem;

import core.res.app.main.R;

import java.util.ArrayList;
import java.util.List;

public class VoucherListAdapter extends BaseListAdapter<VoucherListAdapter.VoucherViewHolder> {
    public static int MODE_SELECT = 0;
    public static int MODE_DELETE = 1;

    /* the data list */
    public List<VoucherItem> voucherItems;

    /* adapter type*/

    private int mode;

    /**
     * initList must be a mutable, non-null list, because replaceItems and delete taps change it in
     * place.
     */
    public VoucherListAdapter(Context context, List<VoucherItem> initList, int mode) {
        super(context);
        this.voucherItems = initList;
        this.mode = mode;
    }

    /**
     * 重置
     */
    @Override
    public void replaceItems(List initList) {
        // Clearing and refilling keeps the same list object instead of swapping in initList.
        voucherItems.clear();
        voucherItems.addAll(initList);
        notifyDataSetChanged();
    }

    /**
     * 添加
     */
    @Override
    public void addItems(List addList) {
        voucherItems.addAll(addList);
        notifyDataSetChanged();
    }

    /**
     * Intentionally empty: voucher selection has no cap, and a tap toggles with no count check.
     */
    @Override
    public void setSelectLimit(int selectLimit) {
    }

    /**
     * 返回选中的list
     */
    @Override
    public List<Object> getSelectedItems(){
        // A new list is built on each call, in display order; changing it does not alter the
        // adapter, though the VoucherItem objects are shared.
        List<Object> tempSelectedi=new ArrayList<>();
        for (VoucherItem i : voucherItems) {
            if(i.selected){
                tempSelectedi.add(i);
            }
        }
        return tempSelectedi;
    }

    @Override
    public void onBindViewHolder(@NonNull VoucherViewHolder holder, int position) {
        VoucherItem i =voucherItems.get(position);
        // The icon comes from the item's flag, so the notifyItemChanged after a toggle redraws it.
        if(i.selected){
            holder.selectView.setImageDrawable(context.getResources().getDrawable(R.drawable.voucher_item_select));
        }else {
            holder.selectView.setImageDrawable(context.getResources().getDrawable(R.drawable.voucher_item_unselect));
        }
        holder.moneyView.setText(i.formatDiscountAmount);
        // The localized prefix and formatEndTime are concatenated with no separator added.
        holder.validDateView.setText(holder.validDateView.getContext().getResources().getString(R.string.lazada_feed_voucher_vaild)+i.formatEndTime);
        holder.hintView.setText(i.voucherName);
    }

    @Override
    public VoucherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_voucher_item, parent, false);
        // The mode is passed explicitly to the holder, which uses it to decide which listener to
        // attach.
        return new VoucherViewHolder(v,mode);
    }

    @Override
    public int getItemCount() {
        return voucherItems.size();
    }

    public class VoucherViewHolder extends  RecyclerView.ViewHolder{

        public TextView nameView;
        public TextView moneyView;
        public ImageView selectView;
        public ImageView deleteView;
        public TextView validDateView;
        public TextView hintView;
        public TextView moneySymbolView;
        public LinearLayout typeLayout;

        public VoucherViewHolder(@NonNull View itemView, int mode) {
            super(itemView);
            { // -------------1.initialize view block-------
                nameView = (TextView) itemView.findViewById(R.id.voucher_name);
                moneyView = (TextView) itemView.findViewById(R.id.voucher_money);
                selectView = (ImageView) itemView.findViewById(R.id.voucher_select_btn);
                deleteView = (ImageView) itemView.findViewById(R.id.voucher_delete_btn);
                validDateView = (TextView) itemView.findViewById(R.id.voucher_valid_data);
                hintView = (TextView) itemView.findViewById(R.id.voucher_hint);
                moneySymbolView = (TextView) itemView.findViewById(R.id.voucher_money_symbol);
                typeLayout = (LinearLayout) itemView.findViewById(R.id.type_layout);

                // Hidden for every row; onBindViewHolder never shows them again.
                moneySymbolView.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);
            }


            { // ------------2.initialize Listener block----------
                // Only the control for the current mode is made visible here; the other keeps its
                // visibility from the layout.
                if (mode == VoucherListAdapter.MODE_SELECT) {
                    selectView.setVisibility(View.VISIBLE);

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = getAdapterPosition();
                            if (pos == RecyclerView.NO_POSITION) {
                                return;
                            }
                            VoucherItem i =getOuter().voucherItems.get(pos);
                            // Flips the flag with no limit or separate list, then redraws only
                            // this row.
                            i.selected= !i.selected;
                            getOuter().notifyItemChanged(pos);
                        }
                    });
                } else {
                    deleteView.setVisibility(View.VISIBLE);

                    deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = getAdapterPosition();
                            if (pos == RecyclerView.NO_POSITION) {
                                return;
                            }
                            // The removed voucher goes to the listener together with
                            // getAdapterPosition(), read again after the removal but before any
                            // notify call.
                            VoucherItem i =getOuter().voucherItems.remove(pos);
                            if(getOuter().onItemDeleteListener!=null){
                                getOuter().onItemDeleteListener.onDelete(getAdapterPosition(),i);
                            }
                            // A full rebind is used because every later position has shifted by
                            // one.
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        }

        /**
         * Lets the anonymous listeners reach the adapter's list, listener and notify methods.
         */
        final VoucherListAdapter getOuter() {
            return VoucherListAdapter.this;
        }
    }
}
