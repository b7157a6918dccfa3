/*
 * Shows a titleless dialog that lists account strings through an AccountSelectAdapter and relays
 * the adapter's callbacks to an AccountSelectListener. The constructor sets the content view
 * before configuring the window and building the list, because finding the RecyclerView depends on
 * that layout. Choosing an account reports it and closes the dialog. The clear row only reports
 * and leaves the dialog open. Accounts are loaded after construction through setAccounts.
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

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.shop.sellercenter.R;

import java.util.List;

public class AccountSelectDialog extends Dialog {
    public AccountSelectListener listener;
    public AccountSelectAdapter adapter;

    public AccountSelectDialog(@NonNull Context context, AccountSelectListener listener) {
        super(context);
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_account_select_dialog);
        this.listener = listener;
        configureWindow();
        initRecyclerView();
    }

    public final void configureWindow() {
        Window window = getWindow();
        // A transparent window background lets the layout's own background and shape show through.
        window.setBackgroundDrawableResource(R.color.transparent);
        // The size is 90% of the screen width by 40% of its height, truncated to int. For example,
        // 1080 by 2400 gives 972 by 960.
        window.setLayout((int) (DisplayUtils.getScreenWidth() * 0.9), (int) (DisplayUtils.getScreenHeight() * 0.4));
    }

    /**
     * Delegates to the adapter, which ignores null and otherwise redraws every row.
     */
    public void setAccounts(List<String> items){
        adapter.setItems(items);
    }

    public final void initRecyclerView() {
        RecyclerView viewRecycler = findViewById(R.id.login_dialog_recy);
        viewRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells RecyclerView that content changes do not alter its own size, so it can skip
        // relayout of itself on updates.
        viewRecycler.setHasFixedSize(true);
        DividerItemDecoration dividerDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // Replaces the default divider drawable with the layout resource shared by all the select
        // dialogs here.
        dividerDecorator.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.laz_login_divider_country_select));
        viewRecycler.addItemDecoration(dividerDecorator);
        adapter = new AccountSelectAdapter(getContext());
        adapter.setItemClickListener(new AccountSelectAdapter.OnRecyclerViewItemClickListener<String>(){
            @Override
            public void onItemClick(View view, String item) {
                listener.selectAccount(item);
                // Dismiss runs after the listener, so the listener sees the choice while the
                // dialog is still showing.
                dismiss();
            }

            @Override
            public void clear() {
                // No dismiss here, so the dialog stays open after a clear request.
                listener.clear();
            }
        });
        viewRecycler.setAdapter(adapter);
    }

    public interface AccountSelectListener {
        void selectAccount(String account);
        void clear();
    }
}
