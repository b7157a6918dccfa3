package app.cache3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.taobao.orange.OrangeConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The DX templates pushed by remote config: found by module and name, merged, and kept for the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DxTemplateManagerTest {

    @After
    public void tearDown() {
        OrangeConfig.getInstance().unregisterListener(new String[]{"dx_template_info"});
        OrangeConfig.getInstance().setConfig("dx_template_info", "im", null);
        DxTemplateManager.getInstance().templateCache.clear();
    }

    @Test
    public void pushedTemplatesAreMergedAndKeptForTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        DxTemplateManager manager = DxTemplateManager.getInstance();
        manager.init(app);

        OrangeConfig.getInstance().setConfig("dx_template_info", "im",
                "{\"order_card\":{\"name\":\"order_card\",\"version\":3,\"templateUrl\":\"https://cdn.example.test/order_card_3.zip\"}}");
        assertEquals(3, manager.getTemplate("im", "order_card").version);
        assertNull(manager.getTemplate("feed", "order_card"));

        // A later push that names other templates keeps the ones it doesn't name.
        OrangeConfig.getInstance().setConfig("dx_template_info", "im",
                "{\"voucher_card\":{\"name\":\"voucher_card\",\"version\":1}}");
        assertEquals(1, manager.getTemplate("im", "voucher_card").version);
        assertEquals("https://cdn.example.test/order_card_3.zip", manager.getTemplate("im", "order_card").templateUrl);

        // A cold start reads the last pushed content back before any push arrives.
        DxTemplateManager nextStart = new DxTemplateManager();
        nextStart.loadFromPreferences();
        assertEquals(1, nextStart.templateCache.get("im").get("voucher_card").version);
        assertNull(nextStart.templateCache.get("im").get("order_card"));
    }
}
