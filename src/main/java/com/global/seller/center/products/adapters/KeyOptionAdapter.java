/*
 * Lists a KeyUIBean's options in a RecyclerView with a selection icon per row, and stores
 * selection on the Option objects themselves by flipping isSelect in place. The multipleChoice
 * flag picks, on each bind, which icon view is shown and which click handler the row gets; one
 * handler clears all options, selects the tapped one and then calls the callback, while the other
 * toggles only the tapped option. Every click rebinds the whole list, and because the list is kept
 * as the caller's reference, the caller reads the selection from the same options.
 */
package com.global.seller.center.products.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.products.beans.KeyUIBean;
import com.shop.sellercenter.R;

import java.util.Iterator;
import java.util.List;

public class KeyOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    public boolean multipleChoice;

    public List<KeyUIBean.Option> options;

    /**
     * May be null; only the handler that clears and selects calls it.
     */
    public OnOptionItemClickCallback clickCallback;

    public KeyOptionAdapter(Context context, boolean multipleChoice, List<KeyUIBean.Option> options,
                            OnOptionItemClickCallback clickCallback) {
        this.context = context;
        this.multipleChoice = multipleChoice;
        this.options = options;
        this.clickCallback = clickCallback;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ImageView singleChoiceView;

        public ImageView multipleChoiceView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            this.titleView = itemView.findViewById(R.id.tv_title);
            this.multipleChoiceView = itemView.findViewById(R.id.iv_choice_multiple);
            this.singleChoiceView = itemView.findViewById(R.id.iv_choice_single);
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        KeyUIBean.Option option = options.get(position);

        itemViewHolder.titleView.setText(option.label);

        if (multipleChoice) {
            itemViewHolder.multipleChoiceView.setVisibility(View.GONE);
            itemViewHolder.singleChoiceView.setVisibility(View.VISIBLE);
            // The icon follows isSelect: product_selected when true, product_select otherwise; the
            // other branch uses the same rule.
            int singleDrawableRes = R.drawable.product_selected;
            if (!option.isSelect) {
                singleDrawableRes = R.drawable.product_select;
            }
            itemViewHolder.singleChoiceView.setImageResource(singleDrawableRes);

            // The listener is set on each bind so it captures this position's option.
            itemViewHolder.itemView.setOnClickListener(v -> onSingleChoiceClick(option, v));
        } else {
            itemViewHolder.singleChoiceView.setVisibility(View.GONE);
            itemViewHolder.multipleChoiceView.setVisibility(View.VISIBLE);
            int multipleDrawableRes = R.drawable.product_selected;
            if (!option.isSelect) {
                multipleDrawableRes = R.drawable.product_select;
            }
            itemViewHolder.multipleChoiceView.setImageResource(multipleDrawableRes);

            itemViewHolder.itemView.setOnClickListener(v -> onMultipleChoiceClick(option, v));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.dialog_key_option_item, parent, false));
    }

    private void onSingleChoiceClick(KeyUIBean.Option option, View v) {
        // Clearing before selecting leaves exactly one option marked; the full refresh also
        // redraws the row selected before, and the callback runs only after the state is updated.
        clearSelection();

        option.isSelect = true;

        notifyDataSetChanged();

        if (clickCallback != null) {
            clickCallback.onSingleClick();
        }
    }

    private void onMultipleChoiceClick(KeyUIBean.Option option, View v) {
        // Toggles only this option; all others keep their state.
        option.isSelect = !option.isSelect;

        notifyDataSetChanged();
    }

    public interface OnOptionItemClickCallback {
        void onSingleClick();
    }

    /**
     * Does not notify the adapter, so callers that use it alone must refresh the list themselves;
     * a null list is left as it is.
     */
    public final void clearSelection() {
        if (options == null) {
            return;
        }

        Iterator<KeyUIBean.Option> iterator = options.iterator();
        while (iterator.hasNext()) {
            iterator.next().isSelect = false;
        }
    }
}
