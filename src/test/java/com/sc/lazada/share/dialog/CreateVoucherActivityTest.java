/*
 * Drives the voucher sheet the way a caller reaches it. A bare launcher activity asks the share
 * service to share a voucher, and the intent that call starts is captured and used to build
 * CreateVoucherActivity itself. setUp fills the AppContext2 statics (application, context, login
 * interface, main-thread handler) before any screen is built. tearDown clears the message kit's
 * login adapter so the next test starts without it. The single test checks the default amount-off
 * input, the switch to percent input, and that the close button finishes the activity.
 */
package com.sc.lazada.share.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.context.AppContext2;

import com.global.seller.center.foundation.router.service.share.IShareService;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.share.api.ProductInfo;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import service.ServiceLocator;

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
public class CreateVoucherActivityTest {

    @Before
    public void setUp() {
        // Application and context both get Robolectric's application, so code asking AppContext2
        // for either sees the same object.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // The handler is bound to the main looper, which Robolectric drives on this test thread.
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
    }

    @After
    public void tearDown() {
        // ConfigManager is a singleton, so its login adapter would otherwise outlive this test and
        // reach the next one in the same JVM.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /** The share service's voucher sheet switches between an amount and a percentage off, and closes. */
    @Test
    public void voucherSheetSwitchesDiscountKindAndCloses() {
        // A plain Activity acts as the caller; its shadow records the intent that shareVoucher
        // starts.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getInstance().getService(IShareService.class).shareVoucher(launcher, new ProductInfo());
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CreateVoucherActivity.class.getName(), started.getComponent().getClassName());
        // Building from the captured intent gives the activity the same extras the share service
        // put in it.
        ActivityController<CreateVoucherActivity> controller = Robolectric.buildActivity(CreateVoucherActivity.class, started);
        // The theme is set on the activity before setup runs onCreate, so AppCompat views can
        // inflate; setting it after setup would come too late.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        CreateVoucherActivity activity = controller.setup().get();
        // Amount off is the default kind: its input layout is visible before any click.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.value_off_input_layout).getVisibility());

        // One click on the percent row swaps the inputs: the percent input is shown and the
        // amount-off input becomes GONE, not merely INVISIBLE.
        activity.findViewById(R.id.percent_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.percent_input_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.value_off_input_layout).getVisibility());

        activity.findViewById(R.id.close_btn).performClick();
        // isFinishing reports that finish() was called, without the activity having been
        // destroyed.
        assertTrue(activity.isFinishing());
    }
}
