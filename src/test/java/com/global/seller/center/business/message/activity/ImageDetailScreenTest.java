/*
 * Sends a rich-message image tap to the image click presenter from a bare activity, then follows
 * it to the image page. setUp fills the app-wide context, including a handler on the main looper.
 * The test checks that the presenter handles the event and that the activity started the image
 * page with the URL under "source". The page, built from that intent, must stay open with its
 * fragment's view made.
 */
package com.global.seller.center.business.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.taobao.message.uicommon.model.Event;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;
import app.message.event.ImageClickPresenter;

/** A tap on a rich message's image opens the image page on that image. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageDetailScreenTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        // A handler on the main looper, whose posted work Robolectric runs when the looper is
        // idled.
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
    }

    @Test
    public void aRichImageTapOpensTheImagePage() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        Event<Object> tap = new Event<>();
        tap.name = "message_rich_click_image";
        // The event's context is the activity that starts the page, so the started intent is read
        // back from it.
        tap.context = chat;
        tap.arg0 = "https://img.shop.test/a.jpg";
        assertTrue(new ImageClickPresenter().onEvent(tap));

        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://img.shop.test/a.jpg", started.getStringExtra("source"));
        ImageDetailActivity page = Robolectric.buildActivity(ImageDetailActivity.class, started).setup().get();
        // Runs the work queued during setup before the page is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertNotNull(page.imageDetailFragment.getView());
    }
}
