/*
 * Checks that each caller's navigation helper starts the screen that reads what it hands on. The
 * callers covered are launching the main app, playing a product video, the add-product success
 * page, the finance, notification and debug settings entries, a home to-do row and an
 * account-statement order row. Before each test, setUp fills AppContext2 with the application, a
 * login interface, the shopseller scheme and the com.shop.sellercenter host. Each test reads the
 * started intent back from a Robolectric shadow and resolves it through the package manager, so a
 * URL-based intent is judged by the activity it resolves to.
 */
package com.global.seller.center.middleware.core.nav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.message.activity.VideoPlayActivity;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.home.widgets.todo.SsuTodoListAdapter;
import com.global.seller.center.home.widgets.todo.SsuTodoModel;
import com.global.seller.center.onboarding.AddSuccessActivity;
import com.global.seller.center.onboarding.addaddreess.AddAddressActivity;
import com.global.seller.center.order.v2.OrderDetailActivity;
import com.sc.lazada.addproduct.bean.ImageBean;
import com.sc.lazada.addproduct.util.ProductHelper;
import com.sc.lazada.addproduct.util.VideoNavigator;
import com.sc.lazada.app.activity.main.MainActivity;
import com.sc.lazada.me.accountstatement.AccountStatementActivity;
import com.sc.lazada.me.accountstatement.adapters.StatementDetailAdapter;
import com.sc.lazada.me.accountstatement.model.PayoutOrder;
import com.sc.lazada.me.accountstatement.model.StatementDetail;
import com.sc.lazada.me.ui.DebugOnlyActivity;
import com.sc.lazada.notice.revamp.setting.NotificationSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import app.context.AppContext2;
import app.settings.SettingsMenuServiceImpl;

/** The paths the screens navigate to open the screens that read what those callers hand on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationPathsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
    }

    /**
     * Resolves the intent as the system would and returns the chosen activity's class name, which
     * works for explicit and implicit URL intents alike; when nothing matches, resolveActivity
     * returns null and reading activityInfo throws.
     */
    private String opened(Intent started) {
        return app.getPackageManager().resolveActivity(started, 0).activityInfo.name;
    }

    @Test
    public void signingInOpensTheMainScreen() {
        // The helper starts from the application context, so the intent is read from the
        // application's shadow rather than an activity's.
        LazLoginUtils.launchMainApp();
        assertEquals(MainActivity.class.getName(), opened(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void aProductVideoOpensThePlayerWithItsId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageBean video = new ImageBean();
        // The id set on the bean must come through as the player's KEY_VIDEO_ID extra.
        video.videoId = "v42";
        VideoNavigator.openVideoPlay(activity, video);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), opened(started));
        assertEquals("v42", started.getStringExtra(VideoPlayActivity.KEY_VIDEO_ID));
    }

    @Test
    public void anAddedProductOpensTheSuccessPage() {
        // The model holds item 7 titled Red shoe, with an empty string and "10" as the other
        // arguments; the success page must receive product as its to-do type.
        ProductHelper.navigateToAddSuccess(JSON.parseObject("{\"model\":{\"itemId\":\"7\",\"title\":\"Red shoe\"}}"), "", "10");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AddSuccessActivity.class.getName(), opened(started));
        assertEquals("product", started.getStringExtra("key_todo_type"));
    }

    @Test
    public void theSettingsMenusFinanceNotificationsAndDebugEntriesOpenTheirScreens() {
        // Each entry is read back right after it opens, because getNextStartedActivity removes the
        // intent it returns from the queue.
        SettingsMenuServiceImpl.openFinance(app);
        assertEquals(AccountStatementActivity.class.getName(), opened(shadowOf(app).getNextStartedActivity()));
        SettingsMenuServiceImpl.openNotification(app);
        assertEquals(NotificationSettingActivity.class.getName(), opened(shadowOf(app).getNextStartedActivity()));
        SettingsMenuServiceImpl.openDebug(app);
        assertEquals(DebugOnlyActivity.class.getName(), opened(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void theHomeTodosAddressStepOpensTheAddressForm() {
        SsuTodoModel todo = new SsuTodoModel();
        // With type "200", clicking the bound row must open AddAddressActivity.
        todo.type = "200";
        SsuTodoListAdapter adapter = new SsuTodoListAdapter();
        adapter.setDatas(Collections.singletonList(todo));
        // The holder is created and bound by hand with a bare FrameLayout as parent, so no
        // RecyclerView is needed to get a clickable row.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(app), adapter.getItemViewType(0));
        adapter.bindViewHolder((SsuTodoListAdapter.TodoViewHolder) row, 0);
        row.itemView.performClick();
        assertEquals(AddAddressActivity.class.getName(), opened(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void anOrderOfTheAccountStatementOpensItsDetail() {
        PayoutOrder order = new PayoutOrder();
        order.orderNumber = "77";
        // The two leading nulls place the order at position 2, the row whose view type and holder
        // are built below.
        StatementDetailAdapter adapter = new StatementDetailAdapter(app, new StatementDetail(), Arrays.asList(null, null, order));
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(app), adapter.getItemViewType(2));
        adapter.bindViewHolder(row, 2);
        ((StatementDetailAdapter.NormalViewHolder) row).orderItemLayout.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), opened(started));
        // The order number 77 reaches the detail screen as the tradeOrderId extra.
        assertEquals("77", started.getStringExtra("tradeOrderId"));
    }
}
