/*
 * Styles an account-health tip row from the model's tips style, taking every colour and drawable
 * from the application context in AppContext2. An "error" style sets the separator and the tip
 * text to color_f7402d and shows the error icon. A "warning" style sets the separator to black and
 * the tip text to color_ff9900 and shows the warn icon. Any other style hides both the icon and
 * the tip.
 */
package app.me;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sc.lazada.me.model.AccountHealth;
import com.shop.sellercenter.R;

import app.context.AppContext2;

public class AccountHealthBinder {
    public static void bindAccountHealthTips(final AccountHealth accountHealth, TextView seperatorLabel, View developmentIcon, TextView developmentTipsView) {
        // The literal comes first, so a null style matches neither branch and falls through to
        // hiding; accountHealth itself must not be null.
        if ("error".equals(accountHealth.getTipsStyle())) {
            seperatorLabel.setTextColor(ContextCompat.getColor(AppContext2.getContext(), R.color.color_f7402d));
            developmentIcon.setVisibility(View.VISIBLE);
            developmentIcon.setBackground(ContextCompat.getDrawable(AppContext2.getContext(), R.drawable.ic_home_account_health_error));
            developmentTipsView.setVisibility(View.VISIBLE);
            developmentTipsView.setText(accountHealth.getTipsTitle());
            developmentTipsView.setTextColor(ContextCompat.getColor(AppContext2.getContext(), R.color.color_f7402d));
        } else if ("warning".equals(accountHealth.getTipsStyle())) {
            seperatorLabel.setTextColor(ContextCompat.getColor(AppContext2.getContext(), R.color.black));
            developmentIcon.setVisibility(View.VISIBLE);
            developmentIcon.setBackground(ContextCompat.getDrawable(AppContext2.getContext(), R.drawable.ic_home_account_health_warn));
            developmentTipsView.setVisibility(View.VISIBLE);
            developmentTipsView.setText(accountHealth.getTipsTitle());
            developmentTipsView.setTextColor(ContextCompat.getColor(AppContext2.getContext(), R.color.color_ff9900));
        } else {
            // The separator colour is not touched here, so a reused row keeps whatever colour an
            // earlier bind gave it.
            developmentIcon.setVisibility(View.GONE);
            developmentTipsView.setVisibility(View.GONE);
        }
    }
}
