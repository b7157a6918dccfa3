package com.global.seller.center.foundation.miniapp.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocPrinterTest {

    private Intent printIntent(JSONArray pages) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DocPrinter.print(caller, pages);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(DocPrinter.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void printingStaysOpenUntilTheUserComesBackAndNothingToPrintClosesAtOnce() {
        ServiceLocator.init(RuntimeEnvironment.getApplication());
        JSONArray pages = new JSONArray();
        pages.add("<html>label</html>");
        ActivityController<DocPrinter> printing = Robolectric.buildActivity(DocPrinter.class, printIntent(pages)).setup();
        assertTrue(printing.get().printStarted);
        assertFalse(printing.get().isFinishing());

        printing.pause().resume();
        assertTrue(printing.get().isFinishing());

        DocPrinter empty = Robolectric.buildActivity(DocPrinter.class, printIntent(new JSONArray())).create().get();
        assertTrue(empty.isFinishing());
    }
}
