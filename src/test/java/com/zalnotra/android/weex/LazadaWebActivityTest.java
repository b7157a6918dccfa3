package com.zalnotra.android.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.zalnotra.android.common.LazGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The web container, opened by the link the router hands it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LazadaWebActivityTest {

    @Before
    public void setUp() {
        // As the app's start does.
        LazGlobal.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aWebLinkOpensInTheH5Page() {
        Application app = RuntimeEnvironment.getApplication();
        String page = "https://pages.example.com/help?from=app";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://native.m.zalnotra.com/_lzd_h5_?__original_url__="
                + Uri.encode(page)));
        intent.setPackage(app.getPackageName());
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));

        LazadaWebActivity activity = Robolectric.buildActivity(LazadaWebActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LazadaH5Fragment) {
                shown = f;
            }
        }
        assertNotNull(shown);
        assertTrue(shown.isAdded());
        assertEquals(page, ((LazadaH5Fragment) shown).getTopUrl());
    }

    @Test
    public void aWeexLinkOpensInTheWeexPage() {
        String page = "https://pages.example.com/campaign.js?wh_weex=true";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://native.m.zalnotra.com/_lzd_weex_?__original_url__="
                + Uri.encode(page)));
        LazadaWebActivity activity = Robolectric.buildActivity(LazadaWebActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LazadaWeexFragment) {
                shown = f;
            }
        }
        assertNotNull(shown);
        assertTrue(shown.isAdded());
    }
}
