/*
 * Bottom-sheet dialog that lists options for a key attribute in single- or multi-select mode and
 * hands the selected ones to a callback. The constructor only stores its arguments. onCreate sets
 * the content, sizes the window, and binds views before building the list, because initOptionList
 * needs the RecyclerView found by initViews. Selection lives in each option's isSelect flag, which
 * confirmSelection reads. Saving with nothing selected leaves the dialog open.
 */
package com.global.seller.center.products.widget;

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

import com.global.seller.center.products.adapters.KeyOptionAdapter;
import com.global.seller.center.products.beans.KeyUIBean;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class KeyOptionDialog extends Dialog {
    public Context ownerContext;
    public TextView titleView;
    public TextView cancelView;
    public TextView saveView;
    public RecyclerView optionList;
    /**
     * The same list is given to the adapter; confirmSelection reads each option's isSelect flag
     * from it.
     */
    public List<KeyUIBean.Option> options;
    public KeyOptionAdapter optionAdapter;
    public boolean singleSelect;
    public String title;

    public OnListDialogCallback callback;

    public KeyOptionDialog(@NonNull Context context, boolean singleSelect,
                           String title, List<KeyUIBean.Option> options,
                           OnListDialogCallback callback) {
        super(context, R.style.AppDialogTheme);

        ownerContext = context;

        this.singleSelect = singleSelect;
        this.title = title;
        this.options = options;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_key_option);

        // Tapping outside dismisses without calling the callback.
        setCanceledOnTouchOutside(true);

        initWindow();
        initViews();
        initOptionList();
    }

    public final void initOptionList() {
        // The adapter's single-click callback confirms at once, so in single-select mode one tap
        // can pick and close.
        optionAdapter = new KeyOptionAdapter(ownerContext, singleSelect, options, new KeyOptionAdapter.OnOptionItemClickCallback(){

            @Override
            public void onSingleClick() {
                onSingleClickConfirm(KeyOptionDialog.this);
            }
        });

        LinearLayoutManager lm = new LinearLayoutManager(ownerContext);
        lm.setOrientation(RecyclerView.VERTICAL);
        optionList.setLayoutManager(lm);
        optionList.setAdapter(optionAdapter);
    }

    /**
     * Places the window at the bottom, full screen width and half the screen height; for example,
     * a 1080x2340 display gives a 1080x1170 window. Decor padding is removed so the content
     * reaches the edges, and the transparent background lets the layout's own background show.
     */
    public final void initWindow() {
        WindowManager windowManager = (WindowManager) ownerContext.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        attributes.height = metrics.heightPixels / 2;
        attributes.width = metrics.widthPixels;

        attributes.windowAnimations = R.style.GlobalDialogStyle;
        window.setAttributes(attributes);

        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void initViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(title);

        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(v -> onCancelClick(v));
        saveView = findViewById(R.id.tv_save);
        saveView.setOnClickListener(view -> onSaveClick(view));
        optionList = findViewById(R.id.recyclerView);
    }

    /**
     * Closes without calling the callback.
     */
    private void onCancelClick(View v) {
        dismiss();
    }

    private void onSaveClick(View v) {
        confirmSelection();
    }

    /**
     * Collects the selected options in list order. With none selected it returns and the dialog
     * stays open; otherwise the callback runs before dismissal.
     */
    public final void confirmSelection() {
        List<KeyUIBean.Option> selOptions = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            KeyUIBean.Option option = options.get(i);
            if (option.isSelect) {
                selOptions.add(option);
            }
        }

        if (selOptions.isEmpty()) {
            return;
        }

        if (callback != null) {
            callback.onCallback(selOptions);
        }

        dismiss();
    }

    /**
     * Static entry point used by the adapter callback to confirm the given dialog.
     */
    public static void onSingleClickConfirm(KeyOptionDialog dialog) {
        dialog.confirmSelection();
    }

    public interface OnListDialogCallback {
        void onCallback(List<KeyUIBean.Option> selectOptions);
    }
}
