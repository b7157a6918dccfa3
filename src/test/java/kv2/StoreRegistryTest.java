/*
 * Checks StoreRegistry's preference stores. The store by id 42 and the store by name "42" are the
 * same object, a null name yields the default store, and stores with different names keep separate
 * values under the same key. The static context is set and the cached stores are cleared first, so
 * the test starts with no stores left over from other tests.
 */
package kv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;
import app.prefs.AgentPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoreRegistryTest {

    @Test
    public void storesKeepTheirOwnValuesAndShareByName() {
        AppContext2.context = RuntimeEnvironment.getApplication();
        StoreRegistry.stores = null;

        AgentPreferences byId = StoreRegistry.getStoreById(42);
        assertSame(byId, StoreRegistry.getStoreByName("42"));
        assertSame(StoreRegistry.getDefaultStore(), StoreRegistry.getExistingStore(null));

        byId.putInt("count", 3);
        SharedPreferences.Editor editor = StoreRegistry.getStoreByName("other").edit();
        editor.putString("count", "x").putBoolean("on", true).commit();

        assertEquals(3, byId.getInt("count", 0));
        assertFalse(byId.getBoolean("on", false));
        // Text that is no number gives the default.
        assertEquals(7, StoreRegistry.getStoreByName("other").getInt("count", 7));
        // Two entries: "count" stored as text and "on".
        assertEquals(2, StoreRegistry.getStoreByName("other").getAll().size());

        // clear and putLong sit in one edit; the expectations below are that "count" is gone, so
        // it reads as the default 0, while "last" reads 5.
        byId.edit().clear().putLong("last", 5L).commit();
        assertEquals(0, byId.getInt("count", 0));
        assertEquals(5L, byId.getLong("last", 0L));
    }
}
