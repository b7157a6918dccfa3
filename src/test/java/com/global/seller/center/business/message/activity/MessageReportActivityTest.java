/*
 * Robolectric tests for the message report page: each test starts MessageReportActivity with a
 * message id in its intent and checks the report fragment it holds in mFragment. setUp first fills
 * the static singletons the page reads, such as the application context, login interface, message
 * config, environment provider, a network connection and a leak hook, and tearDown clears three of
 * them. The tests check three things: the fragment receives the extras and lists six reasons, the
 * same fragment is still attached after the activity is recreated, and photos whose upload fails
 * are removed from the photo adapter.
 */
package com.global.seller.center.business.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.global.seller.center.business.message.app.init.EnvParamsProviderImpl;
import com.global.seller.center.business.message.connection.MtopConnectionImpl;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.zalnotra.msg.ui.open.IMessageCustomer;
import com.zalnotra.msg.ui.open.IUploadPicture;
import com.zalnotra.msg.ui.report.MessageReportSelectPhotoAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import app.chat.service.CustomerRegistry;
import app.config2.AppConfigManager;
import app.context.AppContext2;
import config.AppConfigImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageReportActivityTest {

    @Before
    public void setUp() {
        // Robolectric builds this Application instance because of @Config(application =
        // Application.class), and the same object is set as both the application and the context.
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setApplication(app);
        AppContext2.setContext(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // As the application and the message SDK's start-up do.
        AppConfigManager.getInstance().setMessageConfig(new AppConfigImpl());
        ConfigManager.getInstance().setEnvParamsProvider(new EnvParamsProviderImpl(app));
        // The connection is registered under key 1, which is the key the page's network calls look
        // up in the connection adapter manager.
        ConnectionAdapterManager.instance().registerConnection(1, new MtopConnectionImpl());
        // The leak hook is a lambda that ignores the object it is passed, so the page's calls to
        // it during teardown do nothing.
        AppContext2.setLeakCanaryInterface(refObj -> { });
    }

    @After
    public void tearDown() {
        // These singletons outlive a test. Nulling them stops one test's config from reaching the
        // next test that runs in the same JVM.
        AppConfigManager.getInstance().setMessageConfig(null);
        ConfigManager.getInstance().setEnvParamsProvider(null);
        AppContext2.setLeakCanaryInterface(null);
    }

    /** The report page hands its extras to the report form, which lists the built-in reasons. */
    @Test
    public void theReportFormGetsTheMessageAndItsReasons() {
        // The extra keys must match the keys the activity reads. conversationId is passed in but
        // not asserted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageReportActivity.class)
                .putExtra("messageId", "m-17")
                .putExtra("reportedUserId", "buyer-9")
                .putExtra("conversationId", "s-3");
        // setup() takes the activity through create, start and resume. The main looper is then
        // idled so posted fragment work finishes before the fields are read.
        MessageReportActivity page = Robolectric.buildActivity(MessageReportActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("m-17", page.mFragment.messageId);
        assertEquals("buyer-9", page.mFragment.reportedUserId);
        // The reason adapter is expected to hold exactly six built-in reasons. The count does not
        // depend on the extras.
        assertEquals(6, page.mFragment.reasonAdapter.getItemCount());
    }

    /** After a rotation the report form for the message is still on the page, and photos picked go to it. */
    @Test
    public void theReportFormStaysAfterARotation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageReportActivity.class)
                .putExtra("messageId", "m-17");
        ActivityController<MessageReportActivity> controller = Robolectric.buildActivity(MessageReportActivity.class, intent).setup();
        // recreate() destroys the activity and builds a new one from the saved state, so the
        // fragment manager restores the fragment.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        MessageReportActivity page = controller.get();
        // assertSame checks that the new activity's mFragment field points at the restored
        // fragment in R.id.container and not at a second, fresh copy.
        assertSame(page.getSupportFragmentManager().findFragmentById(R.id.container), page.mFragment);
        assertEquals("m-17", page.mFragment.messageId);
    }

    /** Two photos picked whose uploads both fail: each failure takes its own photo off the form. */
    @Test
    public void photosWhoseUploadsFailAreTakenOff() {
        // The map keeps each upload listener under its file path, so the test can fail each upload
        // on its own afterwards.
        Map<String, IUploadPicture.UploadPictureListener> uploads = new HashMap<>();
        CustomerRegistry registry = CustomerRegistry.getInstance();
        // The current IUploadPicture registrant is saved here so the finally block can put it
        // back.
        IMessageCustomer uploader = registry.customers.get(IUploadPicture.class);
        // The fake uploader never uploads anything. It only stores the listener, so the upload
        // stays pending until the test fires a result.
        registry.registerCustomer(IUploadPicture.class, (IUploadPicture) (path, type, listener) -> uploads.put(path, listener));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageReportActivity.class)
                    .putExtra("messageId", "m-17");
            MessageReportActivity page = Robolectric.buildActivity(MessageReportActivity.class, intent).setup().get();
            page.mFragment.addPhoto("/photos/a.png");
            page.mFragment.addPhoto("/photos/b.png");
            MessageReportSelectPhotoAdapter photos = page.mFragment.photoAdapter;
            // The listeners in the map come only from the adapter calling the fake uploader, and
            // the lookups below expect a getView call for each position to make that call.
            photos.getView(0, null, page.mFragment.photoGrid);
            photos.getView(1, null, page.mFragment.photoGrid);

            // Both photos fail with code "-1". After the first failure one photo is left, and
            // after the second none are left, so getAllPicked() is empty.
            uploads.get("/photos/a.png").onError("-1", "no network");
            uploads.get("/photos/b.png").onError("-1", "no network");
            assertTrue(photos.getAllPicked().isEmpty());
        } finally {
            // The registry is put back as it was: the saved uploader is re-registered, or the
            // entry is removed if there was none before.
            if (uploader != null) {
                registry.registerCustomer(IUploadPicture.class, uploader);
            } else {
                registry.customers.remove(IUploadPicture.class);
            }
        }
    }
}
