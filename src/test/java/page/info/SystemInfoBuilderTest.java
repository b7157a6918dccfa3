/*
 * Checks SystemInfoBuilder.buildSystemInfo on a Robolectric activity: platform reads "Android",
 * apiLevel reads 35, and storage is a formatted size string.
 */
package page.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import talrenor.systeminfo.SystemInfoParams;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SystemInfoBuilderTest {

    @Test
    public void systemInfoReportsDeviceAndStorage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject info = SystemInfoBuilder.buildSystemInfo(activity, SystemInfoParams.create());
        assertEquals("Android", info.getString("platform"));
        assertEquals(35, info.getIntValue("apiLevel"));
        // The regex accepts a whole byte count such as "512 B" or two decimals with a unit such as
        // "1.50 GB"; the string itself is the failure message.
        assertTrue(info.getString("storage"), info.getString("storage").matches("\\d+(\\.\\d\\d [KMGT]B| B)"));
    }
}
