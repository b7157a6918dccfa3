/*
 * Covers DocPrinter from the calling side and from its own lifecycle. print() turns an array of
 * HTML pages into an intent for the DocPrinter activity. Building that activity starts the print
 * and sets printStarted, and the next resume after a pause closes it. An empty page array makes it
 * close during setup.
 */
package com.global.seller.center.foundation.miniapp.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The mini-app's print page: it prints the pages it is handed and closes when the user comes back;
 * with nothing to print it closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class DocPrinterTest {

    @Test
    public void printsThePagesThenClosesOnReturn_nothingToPrintCloses() {
        Activity miniApp = Robolectric.buildActivity(Activity.class).setup().get();
        JSONArray pages = new JSONArray();
        pages.add("<html><body>Order 1001</body></html>");
        // The HTML pages travel in the intent, which the test rebuilds the activity from.
        DocPrinter.print(miniApp, pages);
        Intent intent = shadowOf(miniApp).getNextStartedActivity();
        assertEquals(DocPrinter.class.getName(), intent.getComponent().getClassName());

        ActivityController<DocPrinter> printer = Robolectric.buildActivity(DocPrinter.class, intent).setup();
        // The print is started during setup, so the flag is already set.
        assertTrue(printer.get().printStarted);
        assertFalse(printer.get().isFinishing());
        // The pause and resume stand in for leaving to the print dialog and coming back. The
        // second resume is what closes the page.
        printer.pause().resume();
        assertTrue("back from the print dialog, the page closes", printer.get().isFinishing());

        // Passes an empty array under html_array, the extra the page reads its content from, so
        // nothing is printed and the page must finish.
        DocPrinter empty = Robolectric.buildActivity(DocPrinter.class,
                new Intent(miniApp, DocPrinter.class).putExtra("html_array", new JSONArray())).setup().get();
        assertTrue(empty.isFinishing());
    }
}
