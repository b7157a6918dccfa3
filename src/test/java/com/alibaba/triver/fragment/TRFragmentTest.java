/*
 * Robolectric test that a TRFragment bound to a page can be added to a FragmentActivity and reach
 * the resumed state. It checks that the page keeps the fragment as data and that the fragment
 * reaches the page's app.
 */
package com.alibaba.triver.fragment;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.EmbedType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TRFragmentTest {

    @Test
    public void aPagesFragmentShowsInItsActivityAndIsKeptOnThePage() {
        AppNode app = new AppNode();
        Bundle startParams = new Bundle();
        // navStart 1000 goes into the start params that both the app and the page are given.
        startParams.putLong("navStart", 1000L);
        app.init("3000001", startParams, new Bundle());
        PageNode page = new PageNode(app, "https://m.example.com/index.html#pages/index/index", startParams, new Bundle(), EmbedType.FULL);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TRFragment fragment = new TRFragment();
        // The page is set before the fragment is added, so it is already known when the fragment
        // is created.
        fragment.setPage(page);
        // commitNow runs the add at once, so the fragment is resumed before the asserts run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertTrue(fragment.isResumed());
        // The page stores the fragment as data under TRFragment.class.
        assertSame(fragment, page.getData(TRFragment.class));
        assertSame(app, fragment.getPageApp());
    }
}
