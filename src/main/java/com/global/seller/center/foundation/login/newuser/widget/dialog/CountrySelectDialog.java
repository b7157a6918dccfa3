/*
 * Shows a fixed-size, titleless, non-cancelable dialog that lists LoginCountryItem entries through
 * a CountrySelectAdapter. Entries are loaded after construction through setItems. A tap on a row
 * goes to onCountrySelected, which reports the entry to the CountrySelectListener and then closes
 * the dialog. With cancel turned off, that is the only dismiss in this code.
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

import com.global.seller.center.foundation.login.model.LoginCountryItem;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.shop.sellercenter.R;

import java.util.List;

public class CountrySelectDialog extends Dialog {
    public CountrySelectListener listener;
    public CountrySelectAdapter adapter;

    public CountrySelectDialog(@NonNull Context context, CountrySelectListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_country_dialog);
        // Back-press and outside touches cannot close the dialog, so a country has to be chosen.
        setCancelable(false);
        this.listener = listener;
        configureWindow();
        initRecyclerView();
    }

    public final void configureWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        // The size comes from DisplayUtils.dpToPxInt(330) and dpToPxInt(390) rather than from a
        // fraction of the screen.
        window.setLayout(DisplayUtils.dpToPxInt(330), DisplayUtils.dpToPxInt(390));
    }

    /**
     * Works after construction because initRecyclerView has already created the adapter. A null
     * list is ignored.
     */
    public void setItems(List<LoginCountryItem> items) {
        adapter.setItems(items);
    }

    public final void initRecyclerView() {
        RecyclerView viewRecycler = findViewById(R.id.login_dialog_recy);
        viewRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        viewRecycler.setHasFixedSize(true);
        DividerItemDecoration dividerDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerDecorator.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.laz_login_divider_country_select));
        viewRecycler.addItemDecoration(dividerDecorator);
        adapter = new CountrySelectAdapter(getContext());
        // A lambda fits here because the listener interface declares a single abstract method.
        adapter.setItemClickListener((view, item) -> onCountrySelected(view, item));
        viewRecycler.setAdapter(adapter);
    }

    private void onCountrySelected(View view, LoginCountryItem item) {
        // The listener is told first and the dialog is dismissed afterwards.
        listener.selectCountry(item);
        dismiss();
    }

    public interface CountrySelectListener {
        void selectCountry(LoginCountryItem item);
    }
}
