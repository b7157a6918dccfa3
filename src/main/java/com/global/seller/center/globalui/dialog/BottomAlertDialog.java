/*
 * Shows a list of items of type T in a dialog pinned to the bottom of the screen, with an optional
 * cancel row. Subclasses supply an ItemAdapter through createAdapter, which builds the row views
 * and their holders. The dialog stores the items and a DialogInterface.OnClickListener through
 * setItems and hands them to the adapter only in onCreate. A tap on a row reaches the adapter's
 * onClick, which reads the row position from the view tag; that position goes to the dialog's
 * callback, and the dialog then dismisses. Items and setShowCancel must be set before the dialog
 * is first shown, because Dialog runs onCreate only once.
 */
package com.global.seller.center.globalui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BottomAlertDialog<T> extends Dialog implements View.OnClickListener {
    /**
     * Base adapter that keeps its own copy of the rows and turns row clicks into positions;
     * subclasses only give a layout id and a ViewHolder factory.
     */
    public static abstract class ItemAdapter<VH extends RecyclerView.ViewHolder,T> extends RecyclerView.Adapter<VH> implements View.OnClickListener {
        public final List<T> items = new ArrayList<>();
        public ItemAdapter.OnItemClickListener listener;
        /**
         * Replaces the rows with a copy of the array; a null array clears the list, so the dialog
         * shows an empty list rather than failing.
         */
        public void setItems(T[] items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(Arrays.asList(items));
            }
            notifyDataSetChanged();
        }
        public void setOnItemClickListener(ItemAdapter.OnItemClickListener listener) {
            this.listener = listener;
        }
        /**
         * @return 返回该适配器的布局ID
         */
        public abstract int getLayoutId();
        /**
         * @param itemView ItemView
         * @return 根据 ItemView 返回一个 ViewHolder
         */
        public abstract VH createViewHolder(@NonNull View itemView);
        @Override
        public int getItemCount() {
            return this.items.size();
        }
        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // The position is stored as the tag so onClick can recover it; a subclass override
            // must keep calling this, because onClick ignores views whose tag is not an Integer.
            holder.itemView.setTag(position);
        }
        @Override
        public void onClick(View v) {
            Object pos = v.getTag();
            if (pos instanceof Integer) {
                if(listener != null){
                    listener.onItemClick((Integer) pos);
                }
            }
        }
        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int position) {
            // RecyclerView passes the view type as the second argument; it is not used, so every
            // row inflates getLayoutId(). The adapter itself is set as the click listener of every
            // row.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(this.getLayoutId(), parent, false);
            itemView.setOnClickListener(this);
            return this.createViewHolder(itemView);
        }

        public interface OnItemClickListener {
            /**
             * 单击列表项时回调
             * @param position 列表项位置
             */
            void onItemClick(int position);
        }
    }

    @Nullable
    public T[] items;
    @Nullable
    public DialogInterface.OnClickListener listener;
    @NonNull
    public ItemAdapter<? extends RecyclerView.ViewHolder, T> adapter;
    public boolean cancelable;
    public BottomAlertDialog(@NonNull Context context) {
        super(context);
        // requestFeature must run before any content is set, and onCreate sets the content later,
        // so the window is configured here in the constructor.
        this.setupWindow();

        // createAdapter runs inside the base constructor, before a subclass's own field
        // initializers and constructor body, so an implementation cannot rely on them.
        this.adapter = this.createAdapter();
    }

    public void setShowCancel(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public abstract ItemAdapter<? extends RecyclerView.ViewHolder, T> createAdapter();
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
    public void setItems(@Nullable T[] items, @Nullable DialogInterface.OnClickListener listener) {
        this.items = items;
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            this.dismiss();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_bottom_alert);

        View cancel = this.findViewById(R.id.tv_cancel);
        if (this.cancelable) {
            cancel.setVisibility(View.VISIBLE);
        } else {
            cancel.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(this);

        RecyclerView itemList = this.findViewById(R.id.item_list);
        itemList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The row position reaches the caller as the which argument; the dialog dismisses
                // after every row tap, whether or not a listener is set.
                if (BottomAlertDialog.this.listener != null) {
                    BottomAlertDialog.this.listener.onClick(BottomAlertDialog.this, position);
                }
                BottomAlertDialog.this.dismiss();
            }
        });
        itemList.setAdapter(this.adapter);
        this.adapter.setItems(this.items);
    }
}
