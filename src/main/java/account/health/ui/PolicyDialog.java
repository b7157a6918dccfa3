/*
 * Builds a dialog with one list row per policy, in the given order, so a row's position is also
 * its index in the policy list. Tapping a row with a non-empty action URL asks the service locator
 * for the navigator, navigates if one is registered, and closes the dialog. The cancel button only
 * dismisses.
 */
package account.health.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.global.seller.center.account.health.model.PolicyItem;
import com.global.seller.center.router.api.INavigatorService;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

/**
 * Lists the account-health policy updates under a title; tapping one with a link opens it through
 * the navigator and closes the dialog.
 */
public class PolicyDialog extends AlertDialog {

    public PolicyDialog(Context context, String title, final List<PolicyItem> policies) {
        super(context);
        setTitle(title);
        List<String> titles = new ArrayList<>();
        for (PolicyItem policy : policies) {
            // A null title becomes an empty row rather than being skipped, so rows and policies
            // stay the same length and share positions.
            titles.add(policy.getTitle() == null ? "" : policy.getTitle());
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Position indexes the policies list directly, which works only because the titles
            // were added in that same order.
            String url = policies.get(position).getActionUrl();
            if (!TextUtils.isEmpty(url)) {
                INavigatorService navigator = ServiceLocator.getInstance().getService(INavigatorService.class);
                if (navigator != null) {
                    navigator.navigate(getContext(), url);
                }
                // The dialog closes even when no navigator is registered, but a tap on a row
                // without a URL leaves it open and does nothing.
                dismiss();
            }
        });
        setView(list);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                (dialog, which) -> dialog.dismiss());
    }
}
