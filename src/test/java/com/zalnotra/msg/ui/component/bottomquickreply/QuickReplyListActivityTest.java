package com.zalnotra.msg.ui.component.bottomquickreply;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.message.app.init.EnvParamsProviderImpl;
import com.global.seller.center.business.message.connection.MtopConnectionImpl;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import config.AppConfigImpl;

/** The chat's quick-reply panel opens the reply list page: its title bar and list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickReplyListActivityTest {

    @After
    public void tearDown() {
        AppConfigManager.getInstance().setMessageConfig(null);
        ConfigManager.getInstance().setEnvParamsProvider(null);
    }

    @Test
    public void theReplyListPageShowsItsList() {
        // As the application and the message module do at start.
        AppConfigManager.getInstance().setMessageConfig(new AppConfigImpl());
        ConfigManager.getInstance().setEnvParamsProvider(new EnvParamsProviderImpl(RuntimeEnvironment.getApplication()));
        ConnectionAdapterManager.instance().registerConnection(1, new MtopConnectionImpl());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        QuickReplyListActivity page = Robolectric.buildActivity(QuickReplyListActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycleview);
        assertNotNull(list.getAdapter());
        assertNotNull(page.findViewById(R.id.titlebar));
    }
}
