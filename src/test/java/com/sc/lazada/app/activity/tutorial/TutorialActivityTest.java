/*
 * A Robolectric test that the settings' tutorial entry leads to a working guide. setUp fills
 * AppContext2 with the app delegate, scheme and host, sets the network config, registers the
 * tutorial fragments and installs an app config whose getTutorials gives two drawables; tearDown
 * puts back a default config. The test opens the tutorial from a plain activity, launches
 * TutorialActivity from the captured intent, and checks the page count, the try-now button on the
 * last page and that tapping it finishes the activity.
 */
package com.sc.lazada.app.activity.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.config2.AppConfigManager;
import app.config2.DefaultAppConfig;
import app.context.AppContext2;
import app.settings.SettingsMenuServiceImpl;
import app.startup.AppDelegate;
import app.startup.TutorialFragmentRegistrar;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TutorialActivityTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        // Tutorial fragments are registered in setUp, before openTutorial and the activity run.
        TutorialFragmentRegistrar.registerFragments();
        // Only getTutorials is overridden; its two drawables are why the pager is expected to hold
        // 2 pages.
        AppConfigManager.getInstance().setAppConfig(new DefaultAppConfig() {
            @Override
            public int[] getTutorials() {
                return new int[]{R.drawable.guide_img, R.drawable.guide_chart_img};
            }
        });
    }

    @After
    public void tearDown() {
        // AppConfigManager is a singleton, so the two-page override is replaced to keep it out of
        // later tests.
        AppConfigManager.getInstance().setAppConfig(new DefaultAppConfig());
    }

    /** The settings' tutorial row opens the guide; try-now shows on the last page and closes it. */
    @Test
    public void theTutorialRowOpensTheGuidePages() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsMenuServiceImpl.openTutorial(launcher);
        // The intent openTutorial started is taken from the launcher's shadow and reused, so its
        // extras reach TutorialActivity unchanged.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), started.getComponent().getClassName());

        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class, started).setup().get();
        TutorialFragment fragment = (TutorialFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.tutorial_parent);
        assertEquals(2, fragment.viewPager.getAdapter().getCount());

        // Index 1 is the last of the two pages; idling runs the posted page-change work so the
        // button's visibility is up to date.
        fragment.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fragment.tryNowButton.getVisibility());
        fragment.tryNowButton.performClick();
        // isFinishing is true once the try-now tap has closed the guide.
        assertTrue(activity.isFinishing());
    }
}
