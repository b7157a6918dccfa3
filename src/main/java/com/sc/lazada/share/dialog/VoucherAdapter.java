/*
 * RecyclerView adapter that shows VoucherInfo entries with the same row layout and field mapping
 * that SelectVoucherDialog uses for its inflated rows. Callers replace the data with setVouchers
 * and receive taps as adapter positions through OnItemClickListener. The adapter does not track
 * selection itself; each row's icon reflects VoucherInfo.isSelected at bind time.
 */
package com.sc.lazada.share.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.share.dialog.bean.VoucherInfo;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.ViewHolder> {

    /**
     * Owned by the adapter: setVouchers copies entries in rather than keeping the caller's list.
     */
    public List<VoucherInfo> vouchers = new ArrayList<>();

    public OnItemClickListener itemClickListener;
    public Context context;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView selectIcon;
        public TextView discountText;
        public TextView discountHintText;
        public TextView titleText;
        public TextView scopeText;
        public TextView timeLineText;

        public ViewHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.voucher_select);
            discountText = itemView.findViewById(R.id.voucher_discount);
            discountHintText = itemView.findViewById(R.id.voucher_discount_hint);
            titleText = itemView.findViewById(R.id.voucher_title);
            scopeText = itemView.findViewById(R.id.voucher_scope);
            timeLineText = itemView.findViewById(R.id.voucher_time_line);

            // Reports the position, not the VoucherInfo, so the listener must look the item up in
            // getVouchers.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION is returned while a holder is no longer tied to an item, for
                    // example during a data change, so such taps are ignored instead of passing
                    // -1.
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    public VoucherAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_select_voucher_item, parent, false);
        return new ViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VoucherInfo voucherInfo = vouchers.get(position);
        holder.discountText.setText(voucherInfo.getDiscount());
        holder.discountHintText.setText(voucherInfo.getTitle());
        holder.titleText.setText(voucherInfo.getPromotionName());
        holder.scopeText.setText(voucherInfo.getPromotionScope());
        holder.timeLineText.setText(voucherInfo.getTimeLine());
        holder.selectIcon.setSelected(voucherInfo.isSelected());
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    /**
     * Null clears the list, and the entire list is redrawn after either a replace or a clear.
     */
    public void setVouchers(List<VoucherInfo> vouchers) {
        this.vouchers.clear();
        if (vouchers != null) {
            this.vouchers.addAll(vouchers);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, so callers that change it must then notify the adapter
     * themselves.
     */
    public List<VoucherInfo> getVouchers() {
        return vouchers;
    }

}
