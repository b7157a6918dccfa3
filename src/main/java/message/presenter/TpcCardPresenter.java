/*
 * Handles clicks on TPC cards by opening the order detail screen on its all tab, with hasAction
 * false, for the card's order id.
 */
package message.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.zalnotra.msg.ui.component.messageflow.message.tpcard.TPCContent;

import config.NavConfig;

public class TpcCardPresenter extends RichMessagePresenter<TPCContent> {

    public TpcCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onContentClick(TPCContent tpcContent) {
        // Null content or a missing order id makes the click a no-op, so the detail screen never
        // opens without an order.
        if (tpcContent != null && !TextUtils.isEmpty(tpcContent.orderId)) {
            Dragon.navigation(context, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("order/detail")
                    .param("hasAction", "false")
                    .param("tab", "all")
                    .param("orderId", tpcContent.orderId)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        }
    }
}
