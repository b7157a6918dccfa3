/*
 * Runs MessageAndSessionTask.execute with one session against a session store whose addSessions
 * answers with an empty DBDataResult. It checks that the task's TaskContext reports an error.
 * setUp installs a LoginProvider proxy that reports ACCOUNT as the identifier, matching the key
 * the store proxy is registered under.
 */
package com.taobao.message.ripple.sync.task;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.global.seller.center.business.message.app.init.EnvParamsProviderImpl;
import com.taobao.message.common.code.Code;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.LoginProvider;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;
import com.taobao.message.sync.common.TaskContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

import app.config2.AppConfigManager;
import config.AppConfigImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageAndSessionTaskTest {

    /**
     * One value serves as the login identifier, the datasource key and the task's account id.
     */
    private static final String ACCOUNT = "1001";

    @Before
    public void setUp() {
        AppConfigManager.getInstance().setMessageConfig(new AppConfigImpl());
        ConfigManager.getInstance().setEnvParamsProvider(new EnvParamsProviderImpl(RuntimeEnvironment.getApplication()));
        ConfigManager.getInstance().setLoginAdapter((LoginProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{LoginProvider.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getIdentifier")) {
                        return ACCOUNT;
                    }
                    // Boolean methods answer false because null would throw on unboxing. Every
                    // other method answers null.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
    }

    @Test
    public void aSessionThatFailsToStoreFailsTheTask() {
        // The account's session store answers every insert with a failure.
        DataSourceManager.getInstance().register(SessionDatasource.class, ACCOUNT,
                (SessionDatasource) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class[]{SessionDatasource.class}, (proxy, method, args) ->
                                method.getName().equals("addSessions") ? new DBDataResult<>() : null));
        MessageAndSessionTask task = new MessageAndSessionTask();
        task.setNamespace(1);
        task.setAccountType(1);
        task.setAccountId(ACCOUNT);
        SessionModel session = new SessionModel();
        session.setSessionCode(new Code("s1"));
        // The task holds the one session whose store insert will fail.
        task.addSession(session, "t1");

        TaskContext context = new TaskContext();
        // execute runs on the test thread, and its outcome is read from the context right after.
        task.execute(context);

        assertTrue(context.isError());
    }
}
