/*
 * Shows a notice dialog built from a balance popup's title and HTML description, limited per user
 * by a counter kept in per-user preferences. showIfNeeded reads and increments that counter, then
 * shows the dialog only when the context is an Activity that is not finishing. onCreate binds the
 * popup text to the views, and the button's click dismisses the dialog. startCountdown locks the
 * button for ten seconds with a live seconds label, and it depends on buttonView, so it must run
 * after onCreate.
 */
package app.accountstatement.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.sc.lazada.me.accountstatement.model.StatementSummary;
import com.shop.sellercenter.R;

import prefs.UserPreferences;

import service.ServiceLocator;

public class StatementNoticeDialog extends Dialog implements View.OnClickListener {

    public TextView titleView;
    public TextView descView;
    public TextView buttonView;
    public Context context;
    public StatementSummary.BalanceInfo.BalancePopup popup;

    public StatementNoticeDialog(@NonNull Context context, StatementSummary.BalanceInfo.BalancePopup popup) {
        super(context);
        this.context = context;
        this.popup = popup;
    }

    public static void showIfNeeded(@NonNull Context context, StatementSummary.BalanceInfo.BalancePopup popup) {

        ISessionService session = ServiceLocator.getInstance().getService(ISessionService.class);
        int statementNoticeShow = UserPreferences.forUser(session.getUserId()).getInt("statement_notice_show", 0);
        // The check passes for stored counts 0 through 5, so a user can reach the show step at
        // most six times.
        if (statementNoticeShow > 5) {
            return;
        }
        //update
        UserPreferences.forUser(session.getUserId()).putInt("statement_notice_show", statementNoticeShow + 1);

        if (!(context instanceof Activity)) {
            return;
        }

        if (((Activity) context).isFinishing()) {
            return;
        }

        StatementNoticeDialog dialog = new StatementNoticeDialog(context, popup);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_statement_notice);
        // Replaces the default dialog window background with the R.color.transpant drawable.
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transpant)));
        // Neither an outside touch nor the back key closes the dialog, so the button's click
        // handler is the only way the code here dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        titleView = findViewById(R.id.tv_title);
        titleView.setText(popup.title);

        descView = findViewById(R.id.tv_desc);
        // The description is parsed as HTML markup rather than shown as plain text.
        descView.setText(Html.fromHtml(popup.desc));

        buttonView = findViewById(R.id.tv_button);
        buttonView.setOnClickListener(this);

    }

    public final void startCountdown() {
        buttonView.setEnabled(false);
        buttonView.setBackgroundResource(R.drawable.globalui_btn_bg_disable);
        // The timer runs for 10000 ms with a tick every 1000 ms.
        new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds are truncated, so 9650 ms left shows as 9 and the label reads the
                // got-it text followed by "(9)".
                String showTime = String.valueOf((int) (millisUntilFinished / 1000));
                buttonView.setText(context.getString(R.string.laz_account_statement_got_it) + "(" + showTime + ")");
            }

            @Override
            public void onFinish() {
                // When the timer finishes, the plain label is restored and the button is enabled
                // again with the blue background.
                buttonView.setText(context.getString(R.string.laz_account_statement_got_it));
                buttonView.setEnabled(true);
                buttonView.setBackgroundResource(R.drawable.globalui_btn_bg_blue);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        // Only tv_button is handled, and clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.tv_button:
                dismiss();
                break;
        }
    }
}
