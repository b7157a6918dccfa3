/*
 * Opens PelriToActivity through setup and takes the content frame's first child as its
 * PelriToView. After a second of main-looper time, the test checks that the view shares the page's
 * engine, that the adapter exists and that the current item carries the sample key. The controller
 * is then driven through pause, stop and destroy.
 */
package com.global.seller.center.dx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PelriToActivityTest {

    /** The sample page shows one template view driven by its own engine, which feeds the adapter. */
    @Test
    public void theTemplateViewUsesThePagesEngine() {
        ActivityController<PelriToActivity> controller = Robolectric.buildActivity(PelriToActivity.class).setup();
        PelriToActivity page = controller.get();
        ViewGroup content = page.findViewById(android.R.id.content);
        // The cast relies on the template view being the content frame's first child; any other
        // child fails here with a ClassCastException.
        PelriToView view = (PelriToView) content.getChildAt(0);
        // The sample data is rendered a second after the page opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // assertSame checks identity, so the view must hold the page's own engine instance, not
        // merely an equal one.
        assertSame(page.engine, view.engineRouter);
        assertNotNull(page.adapter);
        assertEquals("lazada_seller_test", view.curItem.a);
        controller.pause().stop().destroy();
    }
}
