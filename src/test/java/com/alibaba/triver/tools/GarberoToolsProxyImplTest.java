/*
 * Checks the IGarberoToolsProxy that RVProxy hands out when none is set. Its open flag turns on
 * with startAnalyzerTools and off with stopAnalyzerTools. showFloatView adds one float button to a
 * root even when called twice for the same app. A click on that button starts
 * GarberoEnvAnalyzerActivity.
 */
package com.alibaba.triver.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoToolsProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GarberoToolsProxyImplTest {

    /** Drops a tools proxy another test set, so the registry makes the interface's default one. */
    @Before
    public void defaultToolsProxy() {
        RVProxy.set(IGarberoToolsProxy.class, null);
    }

    @Test
    public void theContainersToolsProxyOpensStopsAndShowsOneFloatButton() {
        IGarberoToolsProxy tools = RVProxy.get(IGarberoToolsProxy.class);
        // The open flag is set to false first so the test starts from a known state.
        tools.setToolsOpen(false);
        assertFalse(tools.isToolsOpen());

        // A null first argument is accepted here, and the app id matches the one used for the
        // float view.
        tools.startAnalyzerTools(null, "3000001");
        assertTrue(tools.isToolsOpen());
        tools.stopAnalyzerTools();
        assertFalse(tools.isToolsOpen());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        tools.showFloatView(activity, root, "3000001");
        // The second call for the same root and app id adds nothing, as the child count of 1
        // shows.
        tools.showFloatView(activity, root, "3000001");
        assertEquals(1, root.getChildCount());
        // The click's intent is read from the activity passed to showFloatView.
        root.getChildAt(0).performClick();
        assertEquals(GarberoEnvAnalyzerActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
