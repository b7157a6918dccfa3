/*
 * Covers the cancel path of OrderDetailRtsActivity, opened with the extras that the order detail
 * passes after a cancel check. The page must show the check's warning. Tapping the reason row must
 * start OrderDetailCancelReasonListActivity for a result. Once that result is delivered back, the
 * page must show the picked reason's name. The reason list is built from the exact intent the
 * cancel page started, so the reasons can reach it only through that intent. setUp sets the
 * context globals and a main-thread handler, and tearDown clears the leak hook.
 */
package com.sc.lazada.order.detail.rts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderDetailRtsActivityTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // As the application sets it at start; the pages' onDestroy hands themselves to it.
        AppContext2.setLeakCanaryInterface(refObj -> { });
        // A handler on the main looper, so work posted through the app context runs when
        // Robolectric idles that looper.
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
    }

    @After
    public void tearDown() {
        AppContext2.setLeakCanaryInterface(null);
    }

    /**
     * The theme is applied before setup, because setup runs onCreate, which inflates AppCompat
     * views.
     */
    private static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return controller.setup();
    }

    /**
     * As the order detail opens it after the cancel check: the check's warning shows, and the
     * reason picked on OrderDetailCancelReasonListActivity comes back to the cancel page.
     */
    @Test
    public void cancelPageShowsTheWarningAndTakesThePickedReason() {
        // The check answer carries one warning message and two reasons, r1 "Out of stock" and r2
        // "Wrong price".
        String check = "{\"nextAction\":\"confirmCancel\",\"infos\":[{\"message\":\"Cancelling lowers your rating\"}],"
                + "\"reasons\":[{\"reasonId\":\"r1\",\"reasonName\":\"Out of stock\"},{\"reasonId\":\"r2\",\"reasonName\":\"Wrong price\"}]}";
        // The original data holds one package with a single cancellable item.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailRtsActivity.class)
                .putExtra("orderId", "9001").putExtra("tab", "pending")
                .putExtra("order_next_action", "confirmCancel")
                .putExtra("order_result_json", check)
                .putExtra("order_detail_title", "Cancel order")
                .putExtra("order_original_data", "{\"orderPackages\":[{\"packageID\":\"no_package\",\"title\":\"Items\","
                        + "\"items\":[{\"orderItemID\":1,\"itemName\":\"Shoe\",\"supportCancel\":true}]}]}");
        ActivityController<OrderDetailRtsActivity> controller = build(OrderDetailRtsActivity.class, intent);
        OrderDetailRtsActivity activity = controller.get();
        assertEquals("Cancelling lowers your rating", ((TextView) activity.findViewById(R.id.cancel_warning)).getText().toString());

        activity.findViewById(R.id.order_reason_container).performClick();
        // The started intent is kept so that receiveResult below can match it to the pending
        // request.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OrderDetailCancelReasonListActivity.class.getName(), pick.getComponent().getClassName());
        ActivityController<OrderDetailCancelReasonListActivity> reasonsController = build(OrderDetailCancelReasonListActivity.class, pick);
        OrderDetailCancelReasonListActivity reasons = reasonsController.get();
        RecyclerView list = reasons.findViewById(R.id.order_main_list);
        // The list is measured and laid out by hand so the RecyclerView creates its rows; without
        // this, getChildAt returns null. 1080x1920 leaves room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Row index 1 is the second reason, r2 "Wrong price".
        list.getChildAt(1).performClick();
        assertTrue(reasons.isFinishing());
        assertEquals("r2", shadowOf(reasons).getResultIntent().getStringExtra("key_order_cancel_reason_id"));

        // Delivers the picked reason to the cancel page as its activity result.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(reasons).getResultIntent());
        assertEquals("Wrong price", ((TextView) activity.findViewById(R.id.order_reason_value)).getText().toString());
        // Each controller is taken through destroy so the pages' onDestroy runs.
        reasonsController.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
