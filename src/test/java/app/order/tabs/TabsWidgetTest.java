/*
 * Hands a tabs widget its protocol: two tab items keyed "orders" and "returned", currentIndex 1,
 * and the appended flag onlyReturnOrders. The assertions show that with that flag the widget puts
 * the "returned" tab first and selects index 0, not the protocol's index 1.
 */
package app.order.tabs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ExtendWidgetEntify;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import config.AppConfigImpl;

/** The order page's outer tabs, as the page hands them their protocol. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabsWidgetTest {

    @Test
    public void aReturnOnlyPageOpensOnTheReturnTab() {
        // The context and mtop config are set as the app's start sets them, before any widget is
        // built.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppConfigManager.getInstance().setMtopConfig(new AppConfigImpl());
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ExtendWidgetEntify entity = new ExtendWidgetEntify();
        entity.name = "tabs";
        entity.data = new WidgetEntity.Data();
        entity.data.model = JSON.parseObject("{\"currentIndex\":1,\"widgets\":["
                + "{\"name\":\"tabItem\",\"data\":{\"model\":{\"key\":\"orders\",\"widgets\":[]}}},"
                + "{\"name\":\"tabItem\",\"data\":{\"model\":{\"key\":\"returned\",\"widgets\":[]}}}]}");
        // The flag is appended beside the model rather than inside it.
        entity.appendData("onlyReturnOrders", true);

        TabsWidget tabs = new TabsWidget(activity, null);
        tabs.setWidgetEntity(entity);

        assertEquals(0, tabs.currentTab);
        // Walks the first widget down to data.model.key, which must be the returned tab's key.
        assertEquals("returned", tabs.getWidgets().getJSONObject(0).getJSONObject("data").getJSONObject("model").getString("key"));
    }
}
