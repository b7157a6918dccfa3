/*
 * Verifies that choosing the authorization-settings entry in PriCloseMoreAction's menu makes the
 * bound page's app open exactly one page. That page is the native authorize-settings address,
 * built from the app id and the frame type. The app and page are java.lang.reflect.Proxy
 * instances: the app records each openPage argument in a list, and the page returns that app from
 * getApp. A monitor proxy is registered for the menu's click tracking and cleared at the end.
 */
package com.alibaba.triver.kit.widget.action;

import static org.junit.Assert.assertEquals;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.triver.kit.api.proxy.IGarberoMonitorProxy;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PriCloseMoreActionTest {

    @Test
    public void theMenusAuthorizationItemOpensTheAppsAuthorizationSettings() {
        // Collects every address the app is asked to open, so the test can count them and read the
        // one sent.
        final List<String> opened = new ArrayList<>();
        final VelreRia app = (VelreRia) Proxy.newProxyInstance(VelreRia.class.getClassLoader(), new Class<?>[]{VelreRia.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getAppId":
                            return "3000001";
                        case "getAppFrameType":
                            return "1";
                        case "openPage":
                            // Only the first argument, the address, is recorded.
                            opened.add((String) args[0]);
                            return null;
                        default:
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        Page page = (Page) Proxy.newProxyInstance(Page.class.getClassLoader(), new Class<?>[]{Page.class},
                (proxy, method, args) -> "getApp".equals(method.getName()) ? app
                        : method.getReturnType() == boolean.class ? false : null);
        // the menu's clicks are tracked through the monitor proxy the container registers
        RVProxy.set(IGarberoMonitorProxy.class, (IGarberoMonitorProxy) Proxy.newProxyInstance(
                IGarberoMonitorProxy.class.getClassLoader(), new Class<?>[]{IGarberoMonitorProxy.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null));
        // The action is constructed with null, and bindPage is the only way the page, and through
        // it the app, reaches it here.
        PriCloseMoreAction action = new PriCloseMoreAction(null);
        action.bindPage(page);

        PriMenu.MenuItem2 item = new PriMenu.MenuItem2();
        // Only the type is set on the item, and in this test it alone picks the authorization
        // branch.
        item.type = IMenuAction.MENU_TYPE.AUTHORIZE_SETTING;
        action.onSelectMenu(item);

        assertEquals(1, opened.size());
        // The address carries appId from getAppId (3000001) and frameTempType from getAppFrameType
        // (1).
        assertEquals("trvNative://authorize/settings?appId=3000001&frameTempType=1", opened.get(0));
        // Clears the global monitor registration so it does not reach later tests.
        RVProxy.set(IGarberoMonitorProxy.class, null);
    }
}
