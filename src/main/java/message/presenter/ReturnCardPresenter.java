/*
 * Handles clicks on return cards by opening the reverse-order screen for the card's refund order
 * id, then sending a view event tagged with the current page name.
 */
package message.presenter;

import android.content.Context;
import android.content.Intent;

import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.zalnotra.msg.ui.component.messageflow.message.rtmcard.RtmContent;
import com.zalnotra.msg.ui.util.UTtracer;

import java.util.HashMap;
import java.util.Map;

import app.context.AppContext2;
import config.NavConfig;
import tracking.AnalyticsTracker;

public class ReturnCardPresenter extends RichMessagePresenter<RtmContent> {

    public ReturnCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onContentClick(RtmContent rtmContent) {
        // CLEAR_TOP means that if the target screen is already in the task, the screens above it
        // are closed instead of a second copy being stacked.
        Dragon.navigation(context, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("order/reverse")
                .param("reverseOrderId", rtmContent.refundOrderId)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        // The presenter's context must implement UTtracer, or this cast throws ClassCastException
        // after navigation has already started.
        Map<String, String> utParams = ((UTtracer)context).getOutParam();
        // A missing outgoing parameter map is replaced by an empty one so the puts below always
        // have a map to write into.
        if (null == utParams) {
            utParams = new HashMap<>();
        }
        utParams.put("", AppContext2.getSecretKey() + ".single_chat");
        utParams.put("", "returncard.view");
        AnalyticsTracker.sendEventWithProperties(((UTtracer)context).getUTPageName(), "Return_action_view", utParams);
    }
}
