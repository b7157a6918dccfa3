/*
 * Checks that the skin manager reads a switch, a type and a time window from remote config values,
 * becomes active when the instant it is given falls inside that window, and then turns on its
 * listeners. The config keys and the global context are shared beyond one test, so tearDown resets
 * both after each run.
 */
package skin;

import static org.junit.Assert.assertTrue;

import app.context.AppContext2;

import com.taobao.orange.OrangeConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** The festival skin: switched on by remote config within its time window, and handed to the pages' listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SkinManagerTest {

    /**
     * The four config keys under one namespace; tearDown walks the same array to reset them.
     */
    private static final String[] KEYS = {"open", "type", "start_time", "end_time"};

    @After
    public void tearDown() {
        for (String key : KEYS) {
            // Each key is set back to null, so a later test does not start with this test's window
            // in place.
            OrangeConfig.getInstance().setConfig("activity_skin_config", key, null);
        }
        AppContext2.setContext(null);
    }

    @Test
    public void aNoonWindowTurnsTheSkinOnForEveryListenerUnderTheCode() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        SkinManager manager = new SkinManager();
        SkinListener todo = listener();
        manager.addListener(SkinCode.todo, todo);
        // Values pair with KEYS by index: the switch, a skin type, and a start and end time one
        // hour apart on the same day.
        String[] values = {"true", "0705", "2024-05-01 12:00:00", "2024-05-01 12:59:59"};
        for (int i = 0; i < KEYS.length; i++) {
            OrangeConfig.getInstance().setConfig("activity_skin_config", KEYS[i], values[i]);
        }

        // The instant passed in is half past twelve on that day, inside the window, so the skin is
        // expected to turn on; passing the time in keeps the result from hanging on the device
        // clock.
        manager.refreshConfig(new GregorianCalendar(2024, Calendar.MAY, 1, 12, 30).getTimeInMillis());
        assertTrue(manager.isActive());

        // A listener added while active is already on; the one added before must still be turned on.
        manager.addListener(SkinCode.dashboard, listener());
        manager.updateListeners(SkinCode.home);
        assertTrue(todo.enabled);
    }

    private static SkinListener listener() {
        return new SkinListener() {
            @Override
            public void onEnable() {
            }

            @Override
            public void onDisable() {
            }
        };
    }
}
