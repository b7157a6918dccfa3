/*
 * A RecyclerView adapter that lists task records, each row showing an icon, a title, a description
 * and either an action button or a status text with an icon. The adapter owns one list, which
 * setTasks replaces as a whole before a full rebind. Each row's button carries its task as a view
 * tag and uses the adapter itself as its click listener. onClick reads that tag back and passes
 * the task to the optional OnItemActionClickListener, reading the field at click time, so a
 * listener set after binding still gets clicks.
 */
package com.global.seller.center.home.widgets.advertisementtask;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementTaskItemAdapter extends RecyclerView.Adapter<AdvertisementTaskItemAdapter.ItemViewHolder> implements View.OnClickListener {

    /**
     * Gets the task whose row button was tapped. onClick calls it only when a listener is set and
     * the button's tag is a Task.
     */
    public interface OnItemActionClickListener {
        void onItemActionClick(@NonNull AdvertisementsTaskEntity.TaskPopup.Task model);
    }


    /**
     * Public and final, so code can edit it directly, but such edits do not notify the
     * RecyclerView; setTasks does.
     */
    @NonNull
    public final List<AdvertisementsTaskEntity.TaskPopup.Task> tasks = new ArrayList<>();
    @Nullable
    public OnItemActionClickListener listener;

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_dialog_advertisement_task_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind(tasks.get(position), this);
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the row button are ignored, and so is every click while
        // no listener is set.
        if (v.getId() == R.id.tv_advertisement_task_item_button && listener != null) {
            Object tag = v.getTag();
            // The instanceof test also drops a null tag, which a button bound with a null model
            // would have.
            if (tag instanceof AdvertisementsTaskEntity.TaskPopup.Task) {
                listener.onItemActionClick((AdvertisementsTaskEntity.TaskPopup.Task) tag);
            }
        }
    }

    public void setListener(@Nullable OnItemActionClickListener listener) {
        this.listener = listener;
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * do not reach the adapter until setTasks is called again.
     */
    public void setTasks(@NonNull List<AdvertisementsTaskEntity.TaskPopup.Task> models) {
        tasks.clear();
        tasks.addAll(models);
        notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each view field is nullable because findViewById returns null when the inflated layout
         * lacks that id, and bind checks every one before use.
         */
        @Nullable
        public final TUrlImageView iconView;
        @Nullable
        public final TextView titleView;
        @Nullable
        public final TextView descView;
        @Nullable
        public final TextView actionButton;

        @Nullable
        public final TextView statusView;
        @Nullable
        public final TUrlImageView statusIconView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_advertisement_task_item_icon);
            titleView = itemView.findViewById(R.id.tv_advertisement_task_item_title);
            descView = itemView.findViewById(R.id.tv_advertisement_task_item_description);
            actionButton =  itemView.findViewById(R.id.tv_advertisement_task_item_button);
            statusView = itemView.findViewById(R.id.tv_advertisement_task_item_status);
            statusIconView = itemView.findViewById(R.id.iv_advertisement_task_item_status);
        }

        /**
         * With actionText "Join" and statusText "Done", only the button shows. With actionText
         * empty and statusText "Done", the status text and icon show and the button hides. With
         * both empty, or a null model, all three hide.
         */
        public void bind(
                @Nullable AdvertisementsTaskEntity.TaskPopup.Task model,
                @NonNull View.OnClickListener listener
        ) {
            if (iconView != null) {
                iconView.setImageUrl(model == null ? null : model.icon);
            }
            if (titleView != null) {
                titleView.setText(model == null ? null : model.title);
            }
            if (model == null || (TextUtils.isEmpty(model.actionText) && TextUtils.isEmpty(model.statusText))) {
                if (actionButton != null) {
                    actionButton.setVisibility(View.GONE);
                }
                if (statusIconView != null) {
                    statusIconView.setVisibility(View.GONE);
                }
                if (statusView != null) {
                    statusView.setVisibility(View.GONE);
                }
            } else {
                if (!TextUtils.isEmpty(model.actionText)) {
                    if (actionButton != null) {
                        // The tag lets the adapter's onClick recover this task. A recycled holder
                        // gets a fresh tag each time a row with action text is bound.
                        actionButton.setTag(model);
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText(model.actionText);
                        actionButton.setOnClickListener(listener);
                    }
                    if (statusView != null) {
                        statusView.setVisibility(View.GONE);
                    }
                    if (statusIconView != null) {
                        statusIconView.setVisibility(View.GONE);
                    }
                } else {
                    if (statusView != null) {
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setText(model.statusText);
                    }
                    if (statusIconView != null) {
                        statusIconView.setVisibility(View.VISIBLE);
                        statusIconView.setImageUrl(model.statusIcon);
                    }
                    if (actionButton != null) {
                        actionButton.setVisibility(View.GONE);
                    }
                }
            }
            // For a null model the description uses INVISIBLE, not GONE, so the row keeps its
            // space. For a non-null model it is shown even when desc is null.
            if (descView != null) {
                if (model == null) {
                    descView.setVisibility(View.INVISIBLE);
                } else {
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(model.desc);
                }
            }
        }
    }
}
