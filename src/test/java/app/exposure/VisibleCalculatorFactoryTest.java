/*
 * Checks how VisibleCalculatorFactory picks a visibility calculator per page. With c_2.u and c_2.v
 * set, a page listed in PageListConfig.canvasPages gets a CanvasCalculator and any other page gets
 * a ViewExposureCalculator. Once c_2.u is cleared, the factory returns null. These flags and the
 * page list are static, so tearDown puts them back for later tests in the same JVM.
 */
package app.exposure;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import app.config.PageListConfig;
import app.trace.TraceContext;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.impl.common.c_2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class VisibleCalculatorFactoryTest {

    @After
    public void tearDown() {
        // Static fields keep their values between tests, so the three flags and the algorithm
        // field are reset here.
        c_2.t = c_2.u = c_2.v = false;
        c_2.s = PageVisibleAlgorithm.SHADOW;
        PageListConfig.canvasPages.clear();
    }

    @Test
    public void listedPageGetsItsAlgorithmOthersTheDefaultAndNoneWhenItsSwitchIsOff() {
        View root = new FrameLayout(RuntimeEnvironment.getApplication());
        TraceContext trace = new TraceContext(true, root);
        VisibleCalculatorFactory factory = new VisibleCalculatorFactory();
        c_2.u = true;
        c_2.v = true;
        PageListConfig.canvasPages.add("OrderList");

        assertTrue(factory.createCalculator(trace, "OrderList", root, null) instanceof CanvasCalculator);
        assertTrue(factory.createCalculator(trace, "Home", root, null) instanceof ViewExposureCalculator);

        // Clearing u alone, with v still true, is enough for the factory to return null for the
        // same page.
        c_2.u = false;
        assertNull(factory.createCalculator(trace, "Home", root, null));
    }
}
