/*
 * Shows a titled, non-cancelable dialog that lists CommonSelectItem entries through a
 * CommonSelectAdapter. The tapped entry is passed to a CommonSelectListener before the dialog
 * closes. The title comes from the constructor, and entries come later through setItems. Because
 * back-press and outside-touch dismissal are turned off, the only dismiss in this code runs after
 * an entry is tapped.
 */
package com.global.seller.center.foundation.login.newuser.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.login.model.CommonSelectItem;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.shop.sellercenter.R;

import java.util.List;

public class CommonSelectDialog extends Dialog {
    public CommonSelectListener listener;
    public CommonSelectAdapter adapter;
    public TextView titleView;

    public CommonSelectDialog(@NonNull Context context, String titleStr, CommonSelectListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_language_dialog);
        // Turns off back-button and outside-touch dismissal, so the user has to pick an entry.
        setCancelable(false);
        this.listener = listener;
        configureWindow();
        initView(titleStr);
    }

    public final void configureWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        // 90% of the screen width by 40% of its height, truncated to int. For example, 1080 by
        // 2400 gives 972 by 960.
        window.setLayout((int) (DisplayUtils.getScreenWidth() * 0.9), (int) (DisplayUtils.getScreenHeight() * 0.4));
    }

    /**
     * The adapter exists once the constructor has run, so this can be called at any point after
     * construction. A null list is ignored.
     */
    public void setItems(List<CommonSelectItem> items) {
        adapter.setItems(items);
    }

    public final void initView(String titleStr) {
        // The lookup relies on the layout set in the constructor, and initView runs only after
        // setContentView.
        titleView = findViewById(R.id.login_dialog_title);
        titleView.setText(titleStr);
        RecyclerView viewRecycler = findViewById(R.id.login_dialog_recy);
        viewRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        viewRecycler.setHasFixedSize(true);
        DividerItemDecoration dividerDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerDecorator.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.laz_login_divider_country_select));
        viewRecycler.addItemDecoration(dividerDecorator);
        adapter = new CommonSelectAdapter(getContext());
        adapter.setItemClickListener(new CommonSelectAdapter.OnRecyclerViewItemClickListener<CommonSelectItem>(){
            @Override
            public void onItemClick(View view, CommonSelectItem item) {
                listener.select(item);
                // The listener runs first, then the dialog closes. This happens even when the
                // entry was already checked.
                dismiss();
            }
        });
        viewRecycler.setAdapter(adapter);
    }

    public interface CommonSelectListener {
        void select(CommonSelectItem item);
    }
}
