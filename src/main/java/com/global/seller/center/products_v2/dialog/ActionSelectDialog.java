/*
 * Shows a list of action titles as a bottom sheet and reports the tapped position. The dialog
 * keeps its own copy of the actions. onCreate builds a RecyclerView in code and gives that list to
 * an ItemAdapter. The adapter tags each row with its position, reads the tag back on click and
 * forwards it. The dialog's wrapper listener then passes the position to the caller's listener and
 * dismisses.
 */
package com.global.seller.center.products_v2.dialog;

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

import com.global.seller.center.products.beans.ActionBean;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class ActionSelectDialog extends Dialog {
    @NonNull
    public final List<ActionBean> items = new ArrayList<>();
    public OnItemClickListener itemClickListener;

    public ActionSelectDialog(@NonNull Context context) {
        // initWindow runs here because requestFeature has to happen before any content is set, and
        // onCreate sets content later.
        super(context);
        initWindow();
    }

    public void initWindow() {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Uses the platform input-method animation so the sheet slides in like a keyboard.
        attr.windowAnimations = android.R.style.Animation_InputMethod;
        attr.gravity = Gravity.BOTTOM;
        window.setAttributes(attr);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * The list is read only once, in onCreate, so it must be filled before the dialog is first
     * shown; later calls do not update the rows.
     */
    public void setItems(@Nullable List<ActionBean> actions) {
        items.clear();
        if (actions != null && !actions.isEmpty()) {
            items.addAll(actions);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 创建RecyclerView
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundResource(R.drawable.shape_dialog_round_background);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(recyclerView);

        // 设置RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ItemAdapter adapter = new ItemAdapter();
        // Wraps the caller's listener so that every item tap dismisses the dialog, even when no
        // listener is set.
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

        // 绑定数据
        adapter.setItems(items);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.TextViewHolder> implements View.OnClickListener {
        public final List<ActionBean> items = new ArrayList<>();
        public OnItemClickListener itemClickListener;

        /**
         * actions must not be null; it is copied into the adapter's own list before a full
         * refresh.
         */
        public void setItems(@NonNull List<ActionBean> actions) {
            items.clear();
            if (!actions.isEmpty()) {
                items.addAll(actions);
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

        @NonNull
        @Override
        public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();


            // Rows are built in code; the tv_title id lets TextViewHolder find the label through
            // findViewById on the row itself.
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textView.setTextColor(Color.parseColor("#111111"));
            // Converts 17 dp to pixels using the screen density; for example, at density 2.0 this
            // gives 34 px on every side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setId(R.id.tv_title);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setOnClickListener(this);

            return new TextViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
            ActionBean item = items.get(position);
            // Stores the position from bind time; onClick reads it back, so the reported position
            // is the one this row was last bound at.
            holder.itemView.setTag(position);
            holder.label.setText(item.title);
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // Clicks on rows with no Integer tag are ignored.
            if (tag instanceof Integer) {
                if (this.itemClickListener != null) {
                    this.itemClickListener.onItemClick((Integer) tag);
                }
            }
        }

        public static class TextViewHolder extends RecyclerView.ViewHolder {
            public final TextView label;

            public TextViewHolder(@NonNull View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.tv_title);
            }
        }

    }
}
