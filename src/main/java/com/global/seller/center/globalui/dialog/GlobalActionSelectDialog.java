/*
 * Bottom sheet listing actions, each row with an icon, a title, an optional description and an
 * optional red dot; tapping a row runs its Runnable and closes the dialog. Callers pass
 * GlobalActionSelectDialogItemBean objects to setItems, which copies them into the dialog's list;
 * onCreate then creates a fresh ItemAdapter and copies that list into it once. Because Dialog runs
 * onCreate only on first show, setItems must be called before that. Clicks go from each row view
 * to the adapter's onClick, which reads the position tag and calls the listener set in onCreate.
 */
package com.global.seller.center.globalui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class GlobalActionSelectDialog extends Dialog implements View.OnClickListener {
    /**
     * Holds its own copy of the rows, separate from the dialog's list, and reports clicks by
     * position only.
     */
    public static class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> implements View.OnClickListener {
        public final List<GlobalActionSelectDialogItemBean> items = new ArrayList<>();
        public OnItemClickListener listener;

        /**
         * Caches the four child views of a row so binding does not search the row again on every
         * bind.
         */
        public static class ItemViewHolder extends RecyclerView.ViewHolder {
            public View redDotView;
            public ImageView iconView;
            public TextView titleView;
            public TextView descriptionView;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);

                this.redDotView = itemView.findViewById(R.id.iv_red_dot);

                this.iconView = itemView.findViewById(R.id.iv_icon);
                this.titleView = itemView.findViewById(R.id.tv_title);
                this.descriptionView = itemView.findViewById(R.id.tv_description);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // The tag carries the position to onClick; without it a tap on the row is ignored.
            holder.itemView.setTag(position);

            GlobalActionSelectDialogItemBean item = this.items.get(position);
            // A non-empty string title wins over titleId; with neither, the title view keeps
            // whatever text it already has.
            if (!TextUtils.isEmpty(item.title)) {
                holder.titleView.setText(item.title);
            } else if (item.titleId != 0) {
                holder.titleView.setText(item.titleId);
            }

            if (item.drawableId != 0) {
                holder.iconView.setImageResource(item.drawableId);
            }

            // The description comes only from a resource id, and a zero id hides the view rather
            // than leaving an empty line.
            if (item.descriptionId != 0) {
                holder.descriptionView.setVisibility(View.VISIBLE);
                holder.descriptionView.setText(item.descriptionId);
            } else {
                holder.descriptionView.setVisibility(View.GONE);
            }

            holder.redDotView.setVisibility(item.redDot ? View.VISIBLE : View.GONE);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same layout, so viewType is not consulted, and the adapter
            // listens to the clicks of every row.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_feedback_select_dialog, parent, false);
            view.setOnClickListener(this);
            return new ItemViewHolder(view);
        }

        /**
         * Copies the rows; the list must not be null, and an empty list clears the adapter.
         */
        public void setItems(@NonNull List<GlobalActionSelectDialogItemBean> items) {
            this.items.clear();
            if (!items.isEmpty()) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onClick(View v) {
            Object pos = v.getTag();
            if (pos instanceof Integer) {
                if (listener != null) {
                    listener.onItemClick((Integer) pos);
                }
            }
        }

        public interface OnItemClickListener {
            /**
             * 单击列表项时回调
             * @param position 列表项位置
             */
            void onItemClick(int position);
        }
    }

    @NonNull
    public final List<GlobalActionSelectDialogItemBean> items = new ArrayList<>();

    public GlobalActionSelectDialog(@NonNull Context context) {
        super(context);

        // Configured in the constructor because requestFeature must come before setContentView in
        // onCreate.
        this.setupWindow();
    }

    public void setupWindow(){
        Window window = this.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);

        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = android.R.style.Animation_InputMethod;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Copies into the dialog's own list, so later changes to the caller's list do not reach it;
     * null or empty clears it.
     */
    public void setItems(@Nullable List<GlobalActionSelectDialogItemBean> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_feedback_select);

        this.findViewById(R.id.iv_close).setOnClickListener(this);

        RecyclerView itemList = this.findViewById(R.id.item_list);
        itemList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        ItemAdapter adapter = new ItemAdapter();
        adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Indexes the adapter's own list, so the tapped row and its action always match.
                GlobalActionSelectDialogItemBean item = adapter.items.get(position);
                if (item.action != null) {
                    item.action.run();
                }
                // Dismisses after every row tap, including rows whose action is null.
                GlobalActionSelectDialog.this.dismiss();
            }
        });
        itemList.setAdapter(adapter);
        adapter.setItems(this.items);
    }
}
