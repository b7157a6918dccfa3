package com.global.seller.center.foundation.miniapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmbedMiniAppActivityTest {

    /** The embedded mini-app page stays open for a mini-app address and closes when it is given none. */
    @Test
    public void opensForAnAddressAndClosesWithoutOne() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        Intent withAddress = new Intent(app, EmbedMiniAppActivity.class).setData(Uri.parse(
                "shopseller://com.shop.sellercenter/embed?mini_original_url="
                        + Uri.encode("https://localhost/app?_talrenor_appid=3000")));

        EmbedMiniAppActivity page = Robolectric.buildActivity(EmbedMiniAppActivity.class, withAddress).setup().get();
        assertFalse(page.isFinishing());

        EmbedMiniAppActivity bare = Robolectric.buildActivity(EmbedMiniAppActivity.class,
                new Intent(app, EmbedMiniAppActivity.class)).setup().get();
        assertTrue(bare.isFinishing());
    }
}
