/*
 * Builds and shows three two-button confirmation dialogs from string resources: a logout prompt, a
 * choice between logging out of all accounts or only the current one, and a notice with manage and
 * close options when something cannot be added. Each method runs the same sequence: it configures
 * a DialogImp.Builder, creates the dialog, restyles the buttons and then shows it. The caller's
 * listener is handed to both buttons.
 */
package app.account.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.global.seller.center.globalui.base.DialogImp;
import com.shop.sellercenter.R;

public class LogoutDialogs {

    public static void showLogoutDialog(Context context, DialogImp.DialogImpListener listener) {
        DialogImp.Builder builder = new DialogImp.Builder();
        Resources resources = context.getResources();
        builder.setTitle(resources.getString(R.string.account_dialog_logout));
        builder.setContent(resources.getString(R.string.lazada_me_logoutmsg));
        // The caller's single listener is attached to both buttons; this class itself reacts to
        // neither choice.
        builder.setConfirmButton(resources.getString(R.string.lazada_me_yes), listener);
        builder.setCancelButton(resources.getString(R.string.lazada_me_no), listener);

        // The button views are only reachable on the created DialogImp, so colouring has to come
        // after create and before show for the styling to be visible when the dialog first
        // appears.
        DialogImp dialogImp = builder.create(context);
        dialogImp.getConfirmView().setTextColor(0xFF4573F4);
        dialogImp.getCancelView().setTextColor(0xFF4573F4);
        dialogImp.show();
    }

    public static void showLogoutAllDialog(Context context, DialogImp.DialogImpListener dialogImpListener) {
        DialogImp.Builder builder = new DialogImp.Builder();
        Resources resources = context.getResources();
        builder.setTitle(resources.getString(R.string.account_dialog_logout));
        builder.setContent(resources.getString(R.string.account_dialog_logout_all_confirm));
        builder.setConfirmButton(resources.getString(R.string.account_dialog_logout_all), dialogImpListener);
        builder.setCancelButton(resources.getString(R.string.account_dialog_logout_current), dialogImpListener);

        DialogImp dialogImp = builder.create(context);
        TextView confirmView = dialogImp.getConfirmView();
        confirmView.setTextColor(0xFF4573F4);
        // TextView.setTextSize(float) takes scaled-pixel units, so 14 follows the user's font-size
        // setting; of the three dialogs, only this one overrides the size.
        confirmView.setTextSize(14);

        TextView cancelView = dialogImp.getCancelView();
        cancelView.setTextColor(0xFF4573F4);
        cancelView.setTextSize(14);
        dialogImp.show();
    }

    public static void showCanNotAddDialog(Context context, DialogImp.DialogImpListener dialogImpListener) {
        DialogImp.Builder builder = new DialogImp.Builder();
        Resources resources = context.getResources();
        builder.setTitle(resources.getString(R.string.lazada_me_can_not_add_title));
        builder.setContent(resources.getString(R.string.lazada_me_can_not_add_msg));
        builder.setConfirmButton(resources.getString(R.string.lazada_me_can_not_add_manage), dialogImpListener);
        builder.setCancelButton(resources.getString(R.string.lazada_me_can_not_add_close), dialogImpListener);
        DialogImp dialogImp = builder.create(context);
        dialogImp.getConfirmView().setTextColor(0xFF4573F4);
        dialogImp.getCancelView().setTextColor(0xFF4573F4);
        dialogImp.show();
    }
}
