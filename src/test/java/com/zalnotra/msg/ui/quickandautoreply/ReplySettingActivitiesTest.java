package com.zalnotra.msg.ui.quickandautoreply;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import org.robolectric.RuntimeEnvironment;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import config.AppConfigImpl;
import com.global.seller.center.business.message.app.init.EnvParamsProviderImpl;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.business.message.connection.MtopConnectionImpl;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReplySettingActivitiesTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // As the application and the message SDK's start-up do.
        AppConfigManager.getInstance().setMessageConfig(new AppConfigImpl());
        ConfigManager.getInstance().setEnvParamsProvider(new EnvParamsProviderImpl(RuntimeEnvironment.getApplication()));
        ConnectionAdapterManager.instance().registerConnection(1, new MtopConnectionImpl());
    }

    @Test
    public void quickReplySettingOpens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickReplySettingActivity.class);
        QuickReplySettingActivity activity = Robolectric.buildActivity(QuickReplySettingActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.msgflow_recycler);
        assertNotNull(list.getAdapter());
    }

    @Test
    public void autoReplySettingOpens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoReplySettingActivity.class);
        AutoReplySettingActivity activity = Robolectric.buildActivity(AutoReplySettingActivity.class, intent).setup().get();
        assertNotNull(activity.presenter);
        assertNotNull(activity.findViewById(R.id.item_welcome));
    }
}
