/*
 * Checks OrderRejectReasonListActivity. It must list the reasons passed as a JSON array in the
 * key_order_reason_list extra. Selecting one must finish the page with RESULT_OK and the picked
 * reason's id and name as result extras. The reasons come only from the intent, so no gateway
 * answers are set up. setUp sets just the application, context and login interface.
 */
package com.sc.lazada.order.reverse.detail.reject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.shop.sellercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderRejectReasonListActivityTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
    }

    @Test
    public void listsTheReasonsItIsGivenAndReturnsTheOnePicked() {
        // Two reasons, r1 "Damaged" and r2 "Wrong item"; the second is the one picked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderRejectReasonListActivity.class)
                .putExtra("key_order_reason_list", "[{\"reasonId\":\"r1\",\"reasonName\":\"Damaged\"},"
                        + "{\"reasonId\":\"r2\",\"reasonName\":\"Wrong item\"}]");
        ActivityController<OrderRejectReasonListActivity> controller = Robolectric.buildActivity(OrderRejectReasonListActivity.class, intent);
        // The theme is set before setup, because onCreate inflates AppCompat views.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        OrderRejectReasonListActivity activity = controller.setup().get();
        RecyclerView list = activity.findViewById(R.id.order_main_list);
        // Manual measure and layout, then a looper idle, so posted adapter work finishes before
        // the count is read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());

        // Index 1 selects r2 by calling the callback directly, without clicking a row.
        activity.onReasonSelected(activity.orderRejectReasonListAdapter.getData().get(1));

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The picked id and name come back as two separate extras of the result intent.
        assertEquals("r2", shadow.getResultIntent().getStringExtra("key_order_reject_reason_id"));
        assertEquals("Wrong item", shadow.getResultIntent().getStringExtra("key_order_reject_reason_text"));
    }
}
