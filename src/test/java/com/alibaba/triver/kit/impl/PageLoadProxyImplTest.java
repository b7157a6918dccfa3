/*
 * Exercises the title bars that the registered IPageLoadProxy builds for a VelreRia app inside a
 * Robolectric activity. Each app is a java.lang.reflect.Proxy whose handler returns a fixed app id
 * and the frame type the test picks, with false, 0 or null for every other call. One test checks
 * that a bar for frame type "pubArea" places a right-button icon in an ImageAction. The other
 * checks that a "priTool" app gets a HomeTitleBar that carries a BackToHomeAction once a page is
 * attached. Proxies registered during a test are cleared after it.
 */
package com.alibaba.triver.kit.impl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IGarberoMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.action.BackToHomeAction;
import com.alibaba.triver.kit.widget.action.ImageAction;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.context.AppContext2;
import app.titlebar2.HomeTitleBar;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageLoadProxyImplTest {

    /**
     * Both registrations are global to RVProxy, so they are reset to null after each test to keep
     * one test's handlers out of the next.
     */
    @After
    public void tearDown() {
        RVProxy.set(IGarberoMonitorProxy.class, null);
        RVProxy.set(RVConfigService.class, null);
    }

    private static Activity startActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the application hands its context to the container's string helpers at start
        AppContext2.setContext(activity.getApplication());
        return activity;
    }

    /**
     * Only getAppId and getAppFrameType answer with data, so the frame type is the only input that
     * differs between the tests.
     */
    private static VelreRia app(final String frameType) {
        return (VelreRia) Proxy.newProxyInstance(VelreRia.class.getClassLoader(), new Class<?>[]{VelreRia.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getAppId":
                            return "3000001";
                        case "getAppFrameType":
                            return frameType;
                        default:
                            // A proxy method with a primitive return type cannot return null,
                            // because unboxing it would throw, so boolean and int calls get false
                            // and 0.
                            return method.getReturnType() == boolean.class ? false
                                    : method.getReturnType() == int.class ? 0 : null;
                    }
                });
    }

    @Test
    public void aPubAppsBarShowsTheRightButtonsIcon() {
        Activity activity = startActivity();
        ITitleBar titleBar = RVProxy.get(IPageLoadProxy.class).getTitleBar(activity, app("pubArea"));
        ColorDrawable icon = new ColorDrawable(Color.RED);

        // addRightButton reports true when the button was added; an empty listener is enough
        // because no click is made.
        assertTrue(titleBar.addRightButton(icon, v -> { }));

        ImageAction action = titleBar.getAction(ImageAction.class);
        // assertSame checks that the very drawable passed in is shown, and a non-null parent shows
        // that the image view sits in a layout.
        assertSame(icon, action.imageView.getDrawable());
        assertNotNull(action.imageView.getParent());
    }

    @Test
    public void aToolAppsSubPageWithoutHistoryGetsTheBackToHomeAction() {
        Activity activity = startActivity();
        final VelreRia app = app("priTool");
        // The page returns the app for getApp, and every boolean or int it reports is false or 0.
        Page page = (Page) Proxy.newProxyInstance(Page.class.getClassLoader(), new Class<?>[]{Page.class},
                (proxy, method, args) -> "getApp".equals(method.getName()) ? app
                        : method.getReturnType() == boolean.class ? false
                        : method.getReturnType() == int.class ? 0 : null);
        // A monitor proxy is registered for the title bar code to call; it answers false to
        // boolean calls and null to the rest.
        RVProxy.set(IGarberoMonitorProxy.class, (IGarberoMonitorProxy) Proxy.newProxyInstance(
                IGarberoMonitorProxy.class.getClassLoader(), new Class<?>[]{IGarberoMonitorProxy.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null));

        // Returning the caller's default for every key leaves each setting as the code under test
        // chose it.
        RVProxy.set(RVConfigService.class, new RVConfigService() {
            @Override
            public String getConfig(String key, String def) {
                return def;
            }
        });

        IPageLoadProxy proxy = RVProxy.get(IPageLoadProxy.class);
        ITitleBar titleBar = proxy.getTitleBar(activity, app);
        assertTrue(titleBar instanceof HomeTitleBar);
        ITitleBar attached = proxy.attachPage(titleBar, page);

        // attachPage hands back the same bar instance, so actions added during attach are on the
        // bar the caller already holds.
        assertTrue(attached == titleBar);
        assertNotNull(attached.getAction(BackToHomeAction.class));
    }
}
