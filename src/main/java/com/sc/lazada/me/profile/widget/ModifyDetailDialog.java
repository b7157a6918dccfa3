/*
 * Shows a bottom-anchored dialog that lists ModifyDetail entries under a title, spanning the full
 * screen width and three quarters of its height. onCreate inflates the layout, sizes the window,
 * looks up the views and then builds the list. That order matters: bindViews needs the inflated
 * layout, and initRecyclerView needs the recyclerView field that bindViews fills. The close icon
 * and a touch outside the dialog both dismiss it.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.me.profile.adapters.ModifyDetailListAdapter;
import com.sc.lazada.me.model.ModifyDetail;
import com.shop.sellercenter.R;

import java.util.List;

public class ModifyDetailDialog extends Dialog {
    public Context context;
    public String title;
    public List<ModifyDetail> details;

    public TextView titleView;
    public ImageView closeButton;
    public RecyclerView recyclerView;
    public ModifyDetailListAdapter adapter;

    public ModifyDetailDialog(@NonNull Context context, String title, List<ModifyDetail> details) {
        super(context, R.style.ProfileDialogStyle);
        this.context = context;
        this.title = title;
        this.details = details;
    }

    private void onCloseClicked(View v) {
        this.dismiss();
    }

    /**
     * Builds a vertical list over the details given to the constructor and hands the same list
     * reference to the adapter; it must run after bindViews, or recyclerView is still null.
     */
    public final void initRecyclerView() {
        adapter = new ModifyDetailListAdapter(context, details);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the display size, then makes the window a full-width sheet pinned to the bottom edge.
     */
    public final void setupWindow() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        Window window = getWindow();
        View v = window.getDecorView();
        // Zeroing the decor view's padding lets the layout reach the screen edges instead of being
        // inset.
        v.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Multiplying before dividing keeps integer rounding to under one pixel, e.g. a 2401 px
        // tall screen gives 7203 / 4 = 1800 px.
        lp.height = metrics.heightPixels * 3 / 4;
        lp.width = metrics.widthPixels;
        lp.windowAnimations = R.style.ProfileDialogAnim;
        window.setAttributes(lp);
        // A transparent window background means only the layout's own background is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void bindViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(title);

        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this::onCloseClicked);

        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_detail);
        setCanceledOnTouchOutside(true);
        setupWindow();
        bindViews();
        initRecyclerView();
    }
}
