package com.global.seller.center.middleware.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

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
        assertNull(LogWidgetTool.instance);

        LZDLogBase.getInstance().startDebugMode();
        LZDLogBase.getInstance().startLogWidget();
        LogWidgetTool widget = LogWidgetTool.instance;
        int traced = widget.criticalTraceLogs.size();

        LogHelper.debug("tag", "a debug line");
        LogHelper.info("tag", "an info line");
        LogHelper.warn("tag", "a warning");
        LogHelper.error("tag", "an error", new IllegalStateException("boom"));

        assertEquals(1, widget.debugLogs.size());
        assertEquals(1, widget.infoLogs.size());
        assertEquals(1, widget.timeCostLogs.size());
        assertEquals(1, widget.errorLogs.size());
        // Info, warning and error lines also go to the critical trace, newest first.
        assertEquals(traced + 3, widget.criticalTraceLogs.size());
        assertEquals("DEFAULT_tag: an error", widget.criticalTraceLogs.get(0).getText());

        LZDLogBase.getInstance().closeDebugWidget();
    }
}
