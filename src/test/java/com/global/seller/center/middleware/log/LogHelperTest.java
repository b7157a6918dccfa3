/*
 * Shows that the log widget opens only in debug mode and that each LogHelper level lands in its
 * own list on the widget. Info, warning and error lines are also added, newest first, to the
 * critical trace. AppContext2 is given the application before the widget starts, and
 * closeDebugWidget closes it once the checks are done.
 */
package com.global.seller.center.middleware.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.global.seller.center.middleware.log.widget.LogEntry;
import com.global.seller.center.middleware.log.widget.LogWidgetTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogHelperTest {

    @Test
    public void openWidgetListsEachLineUnderItsLevelAndOnlyInDebugMode() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.application = app;

        LZDLogBase.getInstance().startLogWidget();
        // Outside debug mode, startLogWidget leaves the shared instance null.
        assertNull(LogWidgetTool.instance);

        LZDLogBase.getInstance().startDebugMode();
        LZDLogBase.getInstance().startLogWidget();
        // Captured after startup; every list read below belongs to this instance.
        LogWidgetTool widget = LogWidgetTool.instance;

        LogHelper.debug("tag", "a debug line");
        LogHelper.info("tag", "an info line");
        LogHelper.warn("tag", "a warning");
        LogHelper.error("tag", "an error", new IllegalStateException("boom"));

        // Threads left running by earlier tests may log too: count this test's lines only.
        assertEquals(1, count(widget.debugLogs, "a debug line"));
        assertEquals(1, count(widget.infoLogs, "an info line"));
        // Warnings are collected in timeCostLogs.
        assertEquals(1, count(widget.timeCostLogs, "a warning"));
        assertEquals(1, count(widget.errorLogs, "an error"));
        // Info, warning and error lines also go to the critical trace, newest first.
        List<String> trace = new ArrayList<>();
        // The list is copied before iterating so that lines logged concurrently cannot disturb the
        // loop; only entries from this test's tag are kept.
        for (LogEntry entry : new ArrayList<>(widget.criticalTraceLogs)) {
            if (entry.getText().startsWith("DEFAULT_tag: ")) {
                trace.add(entry.getText());
            }
        }
        // No debug line appears, so the trace holds just the three higher levels in reverse order
        // of logging.
        assertEquals(Arrays.asList("DEFAULT_tag: an error", "DEFAULT_tag: a warning", "DEFAULT_tag: an info line"), trace);

        LZDLogBase.getInstance().closeDebugWidget();
    }

    private static long count(List<LogEntry> logs, String text) {
        // Matches by suffix because each entry's text carries a prefix before the tag, such as
        // DEFAULT_tag: in the trace.
        return new ArrayList<>(logs).stream().filter(entry -> entry.getText().endsWith("tag: " + text)).count();
    }
}
