/*
 * Robolectric tests for the screen opened by the chat's "+" panel. The tool extra picks the
 * fragment placed in R.id.viewStub and decides whether the send bar is shown, and a missing user
 * id makes the screen close. setUp fills the AppContext2 and config singletons and installs a
 * no-op RxJava error handler. tearDown resets RxJava and clears the config manager's login
 * adapter, config provider and environment provider, as well as the leak hook. The tests cover
 * four cases: the product picker with its idle send button, the product picker after recreation,
 * the order picker with the send bar hidden, and the screen finishing when the user id is missing.
 */
package com.global.seller.center.business.message.component.messagepanel.dxextend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.global.seller.center.business.message.component.messagepanel.dxextend.fragment.IMExtendToolOrderFragment;
import com.global.seller.center.business.message.component.messagepanel.dxextend.fragment.IMExtendToolProductFragment;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import config.AppConfigImpl;
import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import im.config.ImConfigParamProvider;
import com.global.seller.center.business.message.app.init.EnvParamsProviderImpl;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImExtendToolsScreenTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        AppConfigManager.getInstance().setMessageConfig(new AppConfigImpl());
        // Errors RxJava cannot deliver to a subscriber go to this handler and are dropped, instead
        // of reaching the thread's uncaught exception handler. RxJavaPlugins.reset() in tearDown
        // puts the default handler back.
        RxJavaPlugins.setErrorHandler(e -> { });
        // As the messaging start (MessageSDKNew) sets it.
        ConfigManager.getInstance().setConfigParamProvider(new ImConfigParamProvider());
        ConfigManager.getInstance().setEnvParamsProvider(new EnvParamsProviderImpl(RuntimeEnvironment.getApplication()));
        AppContext2.setLeakCanaryInterface(refObj -> { });
    }

    @After
    public void tearDown() {
        // RxJavaPlugins and ConfigManager are static, so their state would otherwise carry over
        // into later tests in the same JVM.
        RxJavaPlugins.reset();
        ConfigManager.getInstance().setLoginAdapter(null);
        ConfigManager.getInstance().setConfigParamProvider(null);
        ConfigManager.getInstance().setEnvParamsProvider(null);
        AppContext2.setLeakCanaryInterface(null);
    }

    /**
     * Every intent built here carries user 1001. The only test that leaves the user id out builds
     * its own intent.
     */
    private static Intent toolIntent(String tool) {
        // As the chat's "+" panel opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImExtendToolsSoltaTraActivity.class);
        intent.putExtra("dx_extend_params_tools", tool);
        intent.putExtra("dx_extend_params_userid", "1001");
        return intent;
    }

    @Test
    public void theProductPickerShowsItsListAndAnIdleSendButton() {
        ImExtendToolsSoltaTraActivity activity = Robolectric.buildActivity(ImExtendToolsSoltaTraActivity.class,
                toolIntent("dx_extend_products")).setup().get();
        // The "dx_extend_products" value puts the product fragment in viewStub.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.viewStub) instanceof IMExtendToolProductFragment);
        // No product is picked yet, so the send button is not clickable, even though its bar is
        // visible.
        assertFalse(activity.findViewById(R.id.sendMessageBtn).isClickable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_send_message).getVisibility());
    }

    @Test
    public void afterARotationThePickerSendsFromTheListOnTheScreen() {
        ActivityController<ImExtendToolsSoltaTraActivity> controller = Robolectric.buildActivity(ImExtendToolsSoltaTraActivity.class,
                toolIntent("dx_extend_products")).setup();
        // recreate() rebuilds the activity from its saved state, and the fragment manager
        // re-attaches the existing fragment.
        controller.recreate();
        ImExtendToolsSoltaTraActivity activity = controller.get();
        // mFragment must point at the restored fragment. If it held a fresh, unattached copy,
        // sending would read a list that is not on screen.
        assertSame(activity.getSupportFragmentManager().findFragmentById(R.id.viewStub), activity.mFragment);
        // getSendMessage() returns the picked items, and none were picked before the rotation.
        assertEquals(0, activity.mFragment.getSendMessage().size());
    }

    @Test
    public void theOrderPickerSendsFromItsListSoTheSendBarHides() {
        ImExtendToolsSoltaTraActivity activity = Robolectric.buildActivity(ImExtendToolsSoltaTraActivity.class,
                toolIntent("dx_extend_orders")).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.viewStub) instanceof IMExtendToolOrderFragment);
        // With "dx_extend_orders" the send bar is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.fl_send_message).getVisibility());
    }

    @Test
    public void withoutTheUserTheScreenCloses() {
        // This intent has the tool extra but no "dx_extend_params_userid".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImExtendToolsSoltaTraActivity.class);
        intent.putExtra("dx_extend_params_tools", "dx_extend_orders");
        ImExtendToolsSoltaTraActivity activity = Robolectric.buildActivity(ImExtendToolsSoltaTraActivity.class, intent).setup().get();
        // Without a user id the activity finishes during setup.
        assertTrue(activity.isFinishing());
    }
}
