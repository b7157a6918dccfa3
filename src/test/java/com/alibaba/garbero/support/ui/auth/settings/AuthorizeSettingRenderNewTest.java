/*
 * Drives AuthorizeSettingRenderNew on a PageNode of an app whose only permission is a scope.camera
 * grant for user u5, then waits for its list to fill. Services are put into RVProxy first: a
 * config proxy with an empty body, a plain KVStorageProxy, an account service returning u5, and an
 * AuthenticationProxy on which setPermissionState has recorded the camera grant. load starts the
 * work, the test polls until authStatusList is not empty, and then it checks the field, the list
 * view's adapter and the visibility of the empty description.
 */
package com.alibaba.garbero.support.ui.auth.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;

/** The authorization settings page lists the app's permissions once they are loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthorizeSettingRenderNewTest {

    @Test
    public void thePageListsTheAppsPermissions() throws Exception {
        AppContext2.context = RuntimeEnvironment.getApplication();
        RVProxy.set(IConfigProxy.class, new IConfigProxy() {
        });
        RVProxy.set(KVStorageProxy.class, new KVStorageProxy());
        RVProxy.set(RVAccountService.class, new RVAccountService() {
            @Override
            public String getUserId(App app) {
                return "u5";
            }
        });
        AuthenticationProxy authentication = new AuthenticationProxy();
        // The user id and app id here match the u5 returned by the account service and the app id
        // on the AppNode, so the stored grant belongs to the user and app that the page asks
        // about.
        authentication.setPermissionState("u5", "3001001", null, "scope.camera", null, true);
        RVProxy.set(AuthenticationProxy.class, authentication);

        AppInfoModel info = new AppInfoModel();
        info.setAppId("3001001");
        AppModel model = new AppModel();
        model.setAppInfoModel(info);
        AppNode app = new AppNode();
        app.init("3001001", null, null);
        app.setData(AppModel.class, model);
        PageNode page = new PageNode(app, "authorize_setting", null, null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AuthorizeSettingRenderNew render = new AuthorizeSettingRenderNew(null, activity, page, null);
        render.load(null);
        for (int i = 0; i < 100 && render.authStatusList.isEmpty(); i++) {
            // Each round sleeps 20 ms to give any background work time, then idles the main looper
            // to run posted UI updates; after 100 rounds, about 2 seconds, the loop ends and the
            // assertions report whatever was loaded.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, render.authStatusList.size());
        assertEquals("scope.camera", render.authStatusList.get(0).getScopeName());
        // The adapter shows the single camera entry as one group, and the empty description is
        // hidden because the list has content.
        assertEquals(1, render.listView.getExpandableListAdapter().getGroupCount());
        assertEquals(View.GONE, render.emptyDescView.getVisibility());
    }
}
