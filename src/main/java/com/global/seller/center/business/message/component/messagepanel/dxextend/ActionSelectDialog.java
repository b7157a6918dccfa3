/*
 * A dialog pinned to the bottom of the screen that lists text options and reports which one was
 * tapped. The caller fills items through setItems and may set a listener before showing it.
 * onCreate then copies items into a nested ItemAdapter, which builds one TextView row per option
 * and tags each row with its position. A tap reads that tag, passes the position to the dialog's
 * listener and dismisses the dialog. Items are copied into the adapter only in onCreate, so this
 * code pushes no later changes to items into the list.
 */
package com.global.seller.center.business.message.component.messagepanel.dxextend;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择操作的弹窗
 */
public class ActionSelectDialog extends Dialog {

    /**
     * 选项的数据
     */
    @NonNull
    public final List<String> items = new ArrayList<>();
    /**
     * May stay null; a tap then only dismisses the dialog.
     */
    public OnItemClickListener itemClickListener;

    public ActionSelectDialog(@NonNull Context context) {
        super(context);
        // Runs from the constructor so that requestFeature happens before onCreate calls
        // setContentView, which Window requires.
        setupWindow();
    }

    public void setupWindow() {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // With the decor padding removed and MATCH_PARENT width, the content spans the full screen
        // width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Uses the platform's input-method window animation for showing and hiding.
        lp.windowAnimations = android.R.style.Animation_InputMethod;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * A null or empty list leaves items empty; otherwise its elements are copied, so later edits
     * to the caller's list do not reach this one.
     */
    public void setItems(@Nullable List<String> list) {
        items.clear();
        if (list == null || list.isEmpty()) {
            return;
        }
        items.addAll(list);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_send_link_layout);
        RecyclerView recyclerView = findViewById(R.id.rv_send_link);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ItemAdapter adapter = new ItemAdapter();
        // Wraps the outer listener so that every tap dismisses the dialog, whether or not a
        // listener was set.
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        // Copies items into the adapter's own list and calls notifyDataSetChanged.
        adapter.setItems(items);
    }

    public interface OnItemClickListener {
        /**
         * item被点击
         */
        void onItemClick(int position);
    }

    /**
     * 选项的adapter
     */
    public static class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> implements View.OnClickListener {
        /**
         * The adapter's own copy of the options, filled only through setItems.
         */
        public final List<String> items = new ArrayList<>();
        public OnItemClickListener itemClickListener;

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            Context context = viewGroup.getContext();
            TextView titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            titleView.setTextColor(Color.parseColor("#111111"));
            // Converts 17dp to pixels and truncates the result, e.g. at density 2.0 this gives 34
            // px on every side.
            int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, context.getResources().getDisplayMetrics());
            titleView.setPadding(p, p, p, p);
            titleView.setGravity(Gravity.START | Gravity.CENTER);
            // The row is itself the TextView, so this id lets ItemViewHolder find it with
            // findViewById.
            titleView.setId(R.id.tv_title);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(params);
            // One adapter instance handles clicks for all rows; the row is identified by its tag,
            // not by the listener.
            titleView.setOnClickListener(this);
            return new ItemViewHolder(titleView);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            String title = items.get(position);
            // The tag is rewritten on each bind because a recycled row can be shown at a different
            // position.
            holder.itemView.setTag(position);  // 设置tag
            holder.titleView.setText(title);
        }

        public void setItems(@NonNull List<String> list) {
            items.clear();
            if (!list.isEmpty()) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        public void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // Views without an Integer tag, which means not yet bound, are ignored.
            if (tag instanceof Integer) {
                int position = (Integer) tag;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        }

        public static class ItemViewHolder extends RecyclerView.ViewHolder {
            public final TextView titleView;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_title);
            }
        }
    }

}
