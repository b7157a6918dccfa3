/*
 * A bottom-anchored dialog that lists out-of-stock job items and has a close icon and a confirm
 * button. Callers normally use the static show, which sets the listener and items before showing.
 * The items must be set before the first show, because onCreate passes them to the adapter exactly
 * once. Window features are set up in the constructor, ahead of onCreate.
 */
package com.global.seller.center.rssseller.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.rssseller.beans.JobItem;
import com.shop.sellercenter.R;

import java.util.List;

public class OutOfStockItemDialog extends Dialog implements View.OnClickListener {

    public List<JobItem> items;
    public OnConfirmListener listener;

    public OutOfStockItemDialog(@NonNull Context context) {
        super(context);
        // Window.requestFeature must run before any content is added, which happens in onCreate,
        // so the window setup has to happen here.
        setupWindow();
    }

    public static void show(Context context, List<JobItem> items, OnConfirmListener listener) {
        OutOfStockItemDialog dialog = new OutOfStockItemDialog(context);
        dialog.setListener(listener);
        dialog.setItems(items);
        dialog.show();
    }


    public final void setupWindow() {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width, height that follows the content, pinned to the bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // A transparent window background lets the layout's own background and shape show through.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setItems(List<JobItem> items) {
        this.items = items;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The close icon only dismisses. The confirm button first notifies the listener, if one is
        // set, and then dismisses.
        if (v.getId() == R.id.iv_pnp_oss_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_pnp_oss_button) {
            if (listener != null) {
                listener.onConfirmed();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pnp_out_of_stock_items);
        findViewById(R.id.iv_pnp_oss_close).setOnClickListener(this);
        findViewById(R.id.tv_pnp_oss_button).setOnClickListener(this);

        RecyclerView rv = findViewById(R.id.rv_pnp_oss);

        ViewGroup.LayoutParams layoutParams = rv.getLayoutParams();
        // The list gets a fixed height of 55% of the screen, truncated to int; for example, a 2000
        // px screen gives 1100 px.
        layoutParams.height = (int) (DisplayUtils.getScreenHeight() * 0.55);

        OutOfStockItemListAdapter adapter = new OutOfStockItemListAdapter();
        rv.setAdapter(adapter);
        // setData copies the items into the adapter's own list, and a null list shows no rows.
        adapter.setData(items);
    }


    public interface OnConfirmListener {

        void onConfirmed();

    }


}
