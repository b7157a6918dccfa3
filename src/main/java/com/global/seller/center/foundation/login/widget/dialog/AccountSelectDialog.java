/*
 * Shows an untitled dialog, sized from the screen, listing account strings through an
 * AccountSelectAdapter. Choosing an account passes the adapter's string to the
 * AccountSelectListener and closes the dialog. The clear row only calls listener.clear and leaves
 * the dialog open. The rows come from setItems, which has to supply a list before the dialog lays
 * out its rows.
 */
package com.global.seller.center.foundation.login.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import app.resources.ResourceIds;

import java.util.List;

public class AccountSelectDialog extends Dialog {

    private AccountSelectListener listener;
    private AccountSelectAdapter adapter;

    public AccountSelectDialog(@NonNull Context context, AccountSelectListener listener) {
        super(context);
        // Window features have to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.layout.login_account_select_dialog);
        this.listener = listener;

        setupWindow();
        setupRecyclerView();
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(ResourceIds.color.transparent);

        // Width is 90% and height 40% of the screen: a 1080 by 2400 px screen gives a 972 by 960
        // px window, with the int casts dropping any fraction.
        double width =  DisplayUtils.getScreenWidth() * 0.9;
        double height = DisplayUtils.getScreenHeight() * 0.4;
        window.setLayout((int) width, (int) height);
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(ResourceIds.id.login_dialog_recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), ResourceIds.drawable.laz_login_divider_country_select));
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new AccountSelectAdapter(getContext());


        adapter.setItemClickListener(new AccountSelectAdapter.OnRecyclerViewItemClickListener<String>() {
            @Override
            public void clear() {
                // Does not dismiss, so the dialog stays open after clearing.
                listener.clear();
            }

            @Override
            public void onItemClick(View view, String item) {
                // item is either the whole entry or its second space-separated word, as the
                // adapter chose.
                listener.selectAccount(item);
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The adapter ignores null and keeps the list by reference.
     */
    public void setItems(List<String> items) {
        adapter.update(items);
    }

    public interface AccountSelectListener {

        void selectAccount(String account);
        void clear();
    }
}
