/*
 * Shows a single-choice list of options in a RecyclerView, each row with a title and a check mark
 * visible only when that option's isSelect flag is set. A click clears every flag, sets the
 * clicked one, rebinds all rows and reports the option to the listener. Binding also reports any
 * selected option, so a preselected option is announced as soon as its row is bound, and again on
 * later rebinds.
 */
package com.global.seller.center.onboarding.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.onboarding.api.bean.UIEntity;

import lib.seller.app.base.photo.edit.AppResources;

import java.util.List;

public class DgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<UIEntity.Option> options;

    private OnItemClickListener itemClickListener;

    public DgListAdapter(Context context, List<UIEntity.Option> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getItemCount() {
        return this.options.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        UIEntity.Option option = options.get(position);
        ItemViewHolder.getTitleView(viewHolder).setText(option.label);
        ItemViewHolder.getChoiceView(viewHolder).setVisibility(option.isSelect ? View.VISIBLE : View.GONE);

        // This runs on every bind, not only on click, so after a click the listener may hear the
        // same option again when notifyDataSetChanged rebinds its row.
        if (option.isSelect && itemClickListener != null) {
            itemClickListener.onClickItem(option);
        }

        viewHolder.itemView.setOnClickListener(view -> handleItemClick(option, view));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(AppResources.layout.dialog_list_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    private void handleItemClick(UIEntity.Option option, View view) {
        // Clearing all flags first leaves only the clicked option with isSelect true.
        resetData();
        option.isSelect = true;
        this.notifyDataSetChanged();
        if (itemClickListener != null) {
            itemClickListener.onClickItem(option);
        }
    }

    private void resetData() {
        if (options == null) {
            return;
        }
        for (UIEntity.Option option : options) {
            option.isSelect = false;
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onClickItem(UIEntity.Option option);
    }

    /**
     * Copies the new options into the list object already held, rather than swapping the
     * reference, then redraws every row.
     */
    public void updateData(List<UIEntity.Option> options) {
        this.options.clear();
        this.options.addAll(options);
        this.notifyDataSetChanged();
    }

    /**
     * Holds one row's title and check mark views, looked up once when the row is created.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView choiceView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(AppResources.id.tv_title);
            this.choiceView = itemView.findViewById(AppResources.id.iv_choice);
        }

        public static TextView getTitleView(ItemViewHolder viewHolder) {
            return viewHolder.titleView;
        }

        public static ImageView getChoiceView(ItemViewHolder viewHolder) {
            return viewHolder.choiceView;
        }
    }
}
