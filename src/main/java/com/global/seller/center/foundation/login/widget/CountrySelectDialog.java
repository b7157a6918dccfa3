/*
 * Shows an untitled dialog of fixed size that lists countries through a CountrySelectAdapter and
 * reports the tapped country to a CountrySelectListener before closing. The constructor builds the
 * whole view, so setItems can be called any time after construction to fill or replace the list.
 */
package com.global.seller.center.foundation.login.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.login.model.LoginCountryItem;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import app.resources.ResourceIds;

import java.util.List;

public class CountrySelectDialog extends Dialog {

    private CountrySelectListener listener;
    private CountrySelectAdapter adapter;

    public CountrySelectDialog(@NonNull Context context, CountrySelectListener listener) {
        super(context);
        // requestWindowFeature must come before setContentView, because the platform refuses
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.layout.login_country_dialog);
        this.listener = listener;

        setupWindow();
        setupRecyclerView();
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(ResourceIds.color.transparent);
        // The window is 330 by 390 dp, converted to pixels, on a transparent background so the
        // layout's own shape shows.
        window.setLayout(DisplayUtils.dpToPx(330), DisplayUtils.dpToPx(390));
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(ResourceIds.id.login_dialog_recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Declares that changes to the adapter's contents won't change the RecyclerView's own
        // size.
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), ResourceIds.drawable.laz_login_divider_country_select));
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new CountrySelectAdapter(getContext());

        adapter.setItemClickListener(new CountrySelectAdapter.OnRecyclerViewItemClickListener<LoginCountryItem>() {
            @Override
            public void onItemClick(View view, LoginCountryItem item) {
                // By now the adapter has already marked the item checked; the listener runs before
                // dismiss, while the dialog is still showing.
                listener.selectCountry(item);
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The adapter ignores a null list and keeps the previous one.
     */
    public void setItems(List<LoginCountryItem> items) {
        adapter.update(items);
    }

    public interface CountrySelectListener {

        void selectCountry(LoginCountryItem item);
    }
}
