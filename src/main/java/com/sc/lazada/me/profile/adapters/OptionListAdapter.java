/*
 * Shows UIBean options as a single-choice list with a check icon beside the chosen one. The
 * selection is stored in each option's isSelect flag, not in the adapter. Tapping a row clears
 * every flag, marks that option and redraws the whole list.
 */
package com.sc.lazada.me.profile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.me.model.UIBean;
import com.shop.sellercenter.R;

import java.util.List;

public class OptionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is stored as given, so anyone holding it sees the isSelect changes.
     */
    public List<UIBean.Option> options;
    public Context context;

    public OptionListAdapter(Context context, List<UIBean.Option> options) {
        this.context = context;
        this.options = options;
    }

    /**
     * Resets every option's flag but does not notify, so a caller outside the click path must
     * refresh the list itself. A null list is ignored.
     */
    public final void clearSelection() {
        if (options == null) {
            return;
        }
        for (UIBean.Option option : options) {
            option.isSelect = false;
        }
    }

    /**
     * After a tap exactly one option is selected. The full redraw is needed so that the old row's
     * check icon goes away. Tapping the chosen option again keeps it chosen.
     */
    private void onOptionClick(UIBean.Option option, View v) {
        clearSelection();
        option.isSelect = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView checkView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_title);
            checkView = itemView.findViewById(R.id.iv_choice);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        UIBean.Option option = options.get(position);
        itemViewHolder.textView.setText(option.text);
        // GONE rather than INVISIBLE, so an unchecked row keeps no space for the icon.
        itemViewHolder.checkView.setVisibility(option.isSelect ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener((v) -> {
            onOptionClick(option, v);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.dialog_option_list_item, viewGroup, false));
    }
}
