/*
 * A bottom-anchored dialog that lists options in a vertical RecyclerView; tapping save passes the
 * selected option to the callback and closes it. onCreate sets the layout, then sizes the window,
 * binds the views, and builds the adapter last. Selection lives on the option objects themselves
 * through isSelect, which the dialog reads only when save is tapped.
 */
package com.sc.lazada.me.profile.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.me.profile.adapters.OptionListAdapter;
import com.sc.lazada.me.model.UIBean;
import com.shop.sellercenter.R;

import java.util.List;

public class OptionListDialog extends Dialog {
    public Context context;
    public TextView titleView;
    public String title;
    public TextView saveView;
    public List<UIBean.Option> options;
    public OptionListAdapter adapter;
    public RecyclerView recyclerView;
    public OnListDialogCallback callback;

    public OptionListDialog(@NonNull Context context, String title, List<UIBean.Option> options, OnListDialogCallback callback) {
        super(context, R.style.ProfileDialogStyle);

        this.context = context;
        this.title = title;
        this.options = options;
        this.callback = callback;
    }

    private void onSaveClicked(View v) {
        submitSelection();
    }

    public final void setupRecyclerView() {
        adapter = new OptionListAdapter(context, options);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public final void setupWindow() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        Window window = getWindow();
        // Removing the decor view's default padding lets the full-width size below reach the
        // screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Half the screen height at full width, pinned to the bottom: a 1080x1920 display gives a
        // 1080x960 window.
        lp.height = metrics.heightPixels / 2;
        lp.width = metrics.widthPixels;
        lp.windowAnimations = R.style.ProfileDialogAnim;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void bindViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        saveView = findViewById(R.id.tv_save);
        saveView.setOnClickListener(this::onSaveClicked);
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * Scans every option and keeps the last one marked as selected, so when several are flagged
     * the final one wins. With none selected, save does nothing and the dialog stays open.
     */
    public final void submitSelection() {
        UIBean.Option selected = null;
        for (UIBean.Option option : options) {
            if (option.isSelect) {
                selected = option;
            }
        }

        if (selected != null) {
            if (callback != null) {
                callback.onCallback(selected);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_option_list);
        setCanceledOnTouchOutside(true);

        setupWindow();
        bindViews();
        // Must follow bindViews, which is what assigns recyclerView.
        setupRecyclerView();
    }


    public interface OnListDialogCallback {
        void onCallback(UIBean.Option option);
    }

}
