/*
 * Lists the reasons a product was suspended in a RecyclerView, one card per RejectReason. The
 * first card also carries the product name and ID, and tapping the ID copies it to the clipboard.
 * Reason and suggestion texts are rendered from HTML, and their links open through
 * UrlLinkMovementMethod.
 */
package com.global.seller.center.products.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;

import com.global.seller.center.products_v2.bean.RejectReason;
import com.shop.sellercenter.R;

import java.util.List;

public class SuspenedListAdapter extends RecyclerView.Adapter<SuspenedListAdapter.ItemViewHolder> implements View.OnClickListener{
    public final List<RejectReason> rejectReasons;
    public final String productName;
    public final String productId;

    public SuspenedListAdapter(String productName, String productId ,List<RejectReason> rejectReasons) {
        this.rejectReasons = rejectReasons;
        this.productName = productName;
        this.productId = productId;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder{
        public final TextView productNameView;
        public final TextView productIdView;
        public final TextView suggestionLabelView;
        public final TextView suggestionView;
        public final TextView reasonLabelView;
        public final TextView reasonView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            productNameView = itemView.findViewById(R.id.tv_product_name);
            productIdView = itemView.findViewById(R.id.tv_product_id);
            suggestionLabelView = itemView.findViewById(R.id.tv_suggestion_text);
            suggestionView = itemView.findViewById(R.id.tv_suggestion);
            reasonView = itemView.findViewById(R.id.tv_reason);
            reasonLabelView = itemView.findViewById(R.id.tv_reason_text);
        }
    }

    @NonNull
    @Override
    public SuspenedListAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.dialog_suspended_pop_item, parent, false);
        SuspenedListAdapter.ItemViewHolder holder = new SuspenedListAdapter.ItemViewHolder(view);
        // The click listener is this adapter, attached once per holder. Every row copies the same
        // adapter-wide productId, so onClick does not need to know which row was tapped.
        holder.productIdView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SuspenedListAdapter.ItemViewHolder holder, int position) {
        // Only position 0 shows the header. Other rows must hide it explicitly, because a recycled
        // holder may still show it from an earlier bind.
        if(position == 0){
            holder.productIdView.setVisibility(View.VISIBLE);
            holder.productNameView.setVisibility(View.VISIBLE);
            holder.productNameView.setText(productName);
            // The ID line comes from a string resource that takes productId as its format
            // argument.
            holder.productIdView.setText(holder.itemView.getContext().getString(R.string.global_products_product_id,productId));
        }else{
            holder.productIdView.setVisibility(View.GONE);
            holder.productNameView.setVisibility(View.GONE);
        }
        RejectReason reason = rejectReasons.get(position);
        // A blank detail hides both the reason and its label, and the suggestion below follows the
        // same rule, so a card can show neither part.
        if(TextUtils.isEmpty(reason.violationDetail)){
            holder.reasonView.setVisibility(View.GONE);
            holder.reasonLabelView.setVisibility(View.GONE);
        }else {
            holder.reasonView.setVisibility(View.VISIBLE);
            holder.reasonLabelView.setVisibility(View.VISIBLE);
            holder.reasonView.setText(Html.fromHtml(reason.violationDetail));
            // The shared movement method makes links in the HTML clickable and routes them to the
            // app navigator.
            holder.reasonView.setMovementMethod(UrlLinkMovementMethod.getInstance());
        }

        if(!TextUtils.isEmpty(reason.suggestion)){
            holder.suggestionView.setVisibility(View.VISIBLE);
            holder.suggestionLabelView.setVisibility(View.VISIBLE);
            holder.suggestionView.setText(Html.fromHtml(reason.suggestion));
            holder.suggestionView.setMovementMethod(UrlLinkMovementMethod.getInstance());
        }else {
            holder.suggestionView.setVisibility(View.GONE);
            holder.suggestionLabelView.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // The count follows the reasons list alone, so an empty list shows no card and no product
        // header.
        return rejectReasons.size();
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the formatted ID line, and the clip text is the bare ID.
        ClipData clip = ClipData.newPlainText(context.getString(R.string.global_products_product_id, productId), productId);
        clipboard.setPrimaryClip(clip);//将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
        // API levels above 32 skip the toast, since those system versions show their own
        // confirmation when content is copied.
        if (Build.VERSION.SDK_INT <= 32) {
            ToastUtils2.showShortSuccessToast(context, context.getString(R.string.lazada_btn_copy_tips_success));
        }
    }
}
