/*
 * Shows a titled dialog holding a vertical list of CommonSelectItem rows and reports the row the
 * user taps. The constructor inflates the layout, sizes the window and wires the list, and callers
 * then fill the list through updateList. A tap passes the item to the CommonSelectListener and
 * closes the dialog, so each showing yields at most one selection.
 */
package com.global.seller.center.foundation.login.widget.dialog;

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

import shared.seller.app.common.foundation.login.R;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

import java.util.List;

public class CommonSelectDialog extends Dialog {

    private TextView				titleView;
    private CommonSelectAdapter	adapter;
    private CommonSelectListener	listener;

    public CommonSelectDialog(@NonNull Context context, String title, CommonSelectListener listener) {
        super(context);
        // This must run before setContentView, because the platform rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ssu_login_language_dialog);
        this.listener = listener;
        initWindow();
        // This runs after setContentView so that the findViewById lookups inside it can find the
        // inflated views.
        initViews(title);
    }

    private void initWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        // The window is a fixed fraction of the screen. On a 1080 by 2400 screen this gives a
        // window of 972 by 960 pixels.
        int width = (int) (DisplayUtils.getScreenWidth() * 0.9);
        int height = (int) (DisplayUtils.getScreenHeight() * 0.4);
        window.setLayout(width, height);
    }

    private void initViews(String title) {
        titleView = findViewById(R.id.login_dialog_title);
        titleView.setText(title);
        RecyclerView recyclerView = findViewById(R.id.login_dialog_recy);
        // 垂直方向列表布局
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // item增加分割线
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.laz_login_divider_country_select));
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new CommonSelectAdapter(getContext());
        adapter.setItemClickListener(new CommonSelectAdapter.OnRecyclerViewItemClickListener<CommonSelectItem>() {
            @Override
            public void onItemClick(View view, CommonSelectItem countryItem) {
                // The listener from the constructor is called directly, so a null listener fails
                // here on the first tap.
                listener.select(countryItem);
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void updateList(List<CommonSelectItem> data) {
        adapter.update(data);
    }


    public interface CommonSelectListener {
        void select(CommonSelectItem selectItem);
    }
}
