/*
 * Shows a fixed-size, titleless dialog that lists the given area-code entries through an
 * AreaCodeSelectAdapter. The entries are passed into the constructor and loaded before the adapter
 * is attached to the list. Tapping an entry marks it selected in the adapter, reports it to the
 * AreaCodeSelectListener, and closes the dialog.
 */
package com.global.seller.center.foundation.login.newuser.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.login.model.AreaCodeItem;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.shop.sellercenter.R;

import java.util.List;

public class AreaCodeSelectDialog extends Dialog {
    public AreaCodeSelectListener listener;
    public AreaCodeSelectAdapter adapter;

    public AreaCodeSelectDialog(@NonNull Context context, List<AreaCodeItem> items, AreaCodeSelectListener listener) {
        super(context);
        // Must come before setContentView, since Android rejects feature requests after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_area_code_dialog);
        this.listener = listener;
        configureWindow();
        initRecyclerView(items);
    }

    public final void configureWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        // The size comes from DisplayUtils.dpToPxInt(330) and dpToPxInt(390) rather than from a
        // fraction of the screen.
        window.setLayout(DisplayUtils.dpToPxInt(330), DisplayUtils.dpToPxInt(390));
    }

    public final void initRecyclerView(List<AreaCodeItem> items) {
        RecyclerView viewRecycler = findViewById(R.id.login_dialog_recy);
        viewRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        viewRecycler.setHasFixedSize(true);
        DividerItemDecoration dividerDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerDecorator.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.laz_login_divider_country_select));
        viewRecycler.addItemDecoration(dividerDecorator);
        adapter = new AreaCodeSelectAdapter(getContext());
        adapter.setItemClickListener(new AreaCodeSelectAdapter.OnRecyclerViewItemClickListener<AreaCodeItem>(){
            @Override
            public void onItemClick(View view, AreaCodeItem item) {
                // By this time the adapter has already set the entry's selected flag.
                listener.select(item);
                dismiss();
            }
        });
        // The items are loaded before setAdapter, so the first layout already has data. A null
        // list leaves the adapter's initial empty list in place.
        adapter.setItems(items);
        viewRecycler.setAdapter(adapter);
    }

    public interface AreaCodeSelectListener {
        void select(AreaCodeItem item);
    }
}
