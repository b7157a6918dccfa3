package com.global.seller.center.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.webkit.WebView;

import com.global.seller.center.container.h5.BaseWebFragment;
import com.global.seller.center.container.h5.H5Activity;
import com.global.seller.center.container.jsbridge.WVApiQNPlugin;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import config.AppConfigImpl;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContainerServiceTest {

    private Application app;
    private IContainerService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppConfigManager.getInstance().setQapConfig(new AppConfigImpl());
        AppConfigManager.getInstance().setMtopConfig(new AppConfigImpl());
        service = ServiceLocator.getInstance().getService(IContainerService.class);
    }

    /** The container sets up the web SDK and its JS bridge (the start's service job); then a web link opens its page. */
    @Test
    public void initSetsUpTheBridgeAndAWebLinkOpensInTheContainer() {
        ((ContainerService) service).initWindVane(app);
        assertTrue(WindVaneSDK.isInitialized());
        assertEquals(WVApiQNPlugin.class, WVPluginManager.getPluginClass("WVQNApi"));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        service.gotoContainerPage(from, "https://example.com/page?a=1", "Title");
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), intent.getComponent().getClassName());

        H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        BaseWebFragment fragment = (BaseWebFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(fragment);
        assertEquals("https://example.com/page?a=1", shadowOf((WebView) fragment.currentWebView().getSelf()).getLastLoadedUrl());
    }

    /** A scanned link outside the app's own web domain is not opened in the container but handed to the system. */
    @Test
    public void scannedForeignLinkGoesToTheSystemViewer() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        service.gotoContainerPage(from, true, -1, "https://unknown.example.org/x", null);

        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("https://unknown.example.org/x", viewer.getDataString());
    }

    /**
     * A logistic-detail link gains its load-time parameters, isfirstload only on the first visit of the path; a Play
     * Store link leaves the container (to the store, else to whatever views the link).
     */
    @Test
    public void logisticLinksAreTrackedAndStoreLinksLeaveTheContainer() {
        ContainerService.loadedPaths.clear();
        Uri first = Uri.parse(ContainerService.normalizeUrl("https://example.com/portal/logistic/detail?orderId=7&packageId=9"));
        Uri second = Uri.parse(ContainerService.normalizeUrl("https://example.com/portal/logistic/detail?orderId=8"));
        assertEquals("true", first.getQueryParameter("isfirstload"));
        assertNotNull(first.getQueryParameter("starttime"));
        assertEquals("7", first.getQueryParameter("orderId"));
        assertEquals("false", second.getQueryParameter("isfirstload"));
        assertEquals(null, Uri.parse(ContainerService.normalizeUrl("https://example.com/other")).getQueryParameter("starttime"));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        service.gotoContainerPage(from, "https://play.google.com/store/apps/details?id=com.example", null);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example", store.getDataString());
    }

    /** A store link opened from the application context (no screen) leaves for the store in a new task, as Android requires. */
    @Test
    public void storeLinkFromTheAppContextStartsInANewTask() {
        service.gotoContainerPage(app, "https://play.google.com/store/apps/details?id=com.example", null);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example", store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** A page opened without an address closes instead of staying blank. */
    @Test
    public void pageWithoutAnAddressCloses() {
        ((ContainerService) service).initWindVane(app);
        H5Activity page = Robolectric.buildActivity(H5Activity.class, new Intent(app, H5Activity.class)).setup().get();
        assertTrue(page.isFinishing());
    }

    /** A page recreated (rotation) shows its one restored page, not a second copy on top. */
    @Test
    public void recreatedPageKeepsOnePage() {
        ((ContainerService) service).initWindVane(app);
        Intent intent = new Intent(app, H5Activity.class).putExtra("url", "https://example.com/page");
        ActivityController<H5Activity> controller = Robolectric.buildActivity(H5Activity.class, intent).setup();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    /** A captcha address with a navbar switch loses only that switch, keeping its port and fragment. */
    @Test
    public void captchaAddressKeepsItsPortAndFragment() {
        ((ContainerService) service).initWindVane(app);
        Intent intent = new Intent(app, H5Activity.class)
                .putExtra("url", "https://example.com:8443/captcha?navbar=false&a=1#/verify");
        H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        BaseWebFragment fragment = page.getCurrentFragment();
        assertEquals("https://example.com:8443/captcha?a=1#/verify",
                shadowOf((WebView) fragment.currentWebView().getSelf()).getLastLoadedUrl());
    }
}
