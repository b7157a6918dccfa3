package com.global.seller.center.foundation.login.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.global.seller.center.foundation.login.main.cl.OnLoginDismissListener;
import com.global.seller.center.foundation.login.newuser.widget.dialog.AccountSelectDialog;
import com.global.seller.center.foundation.session.LoginModule;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sign-in page's saved emails and a clear-all row: a picked email, or "" once they are all
 * cleared, goes to the listener's onChangeEmail.
 */
public class EmailListDialog extends AccountSelectDialog {

    private OnLoginDismissListener dismissListener;

    public EmailListDialog(@NonNull Context context) {
        super(context, null);
        listener = new AccountSelectListener() {
            @Override
            public void selectAccount(String account) {
                if (dismissListener != null) {
                    dismissListener.onChangeEmail(account);
                }
            }

            @Override
            public void clear() {
                LoginModule.getInstance().clearEmails();
                dismiss();
                if (dismissListener != null) {
                    dismissListener.onChangeEmail("");
                }
            }
        };
        // The saved emails, then the clear-all row the list ends with.
        String[] emails = LoginModule.getInstance().getLoginEmails();
        List<String> rows = emails == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(emails));
        rows.add(context.getString(R.string.lazada_login_clearall));
        setAccounts(rows);
    }

    public void setListener(OnLoginDismissListener listener) {
        this.dismissListener = listener;
    }
}
