/*
 * Sets up KVContentProvider under its authority and drives it through the content resolver on the
 * single-item URI. It performs inserts keyed by KEY and MODULE, selection queries, and a delete. A
 * second provider instance then checks that the writes were kept in the database. Each read goes
 * through PreferenceItem.fromCursor, and the assertions expect null from it when no row matches.
 */
package com.global.seller.center.middleware.kit.oldsp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KVContentProviderTest {

    private static final String AUTHORITY = "com.shop.sellercenter.openkv";
    /**
     * All inserts, queries and the delete use this one URI, with the row chosen by SQL-style
     * selections on KEY and MODULE.
     */
    private static final Uri SINGLE = Uri.parse("content://" + AUTHORITY + "/single/");

    @Test
    public void keysAreStoredPerModuleReadBackDeletedAndKeptInTheDatabase() throws Exception {
        Robolectric.setupContentProvider(KVContentProvider.class, AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        resolver.insert(SINGLE, item("token", "a", "user1"));
        resolver.insert(SINGLE, item("token", "b", "user2"));
        resolver.insert(SINGLE, item("lang", "en", "user1"));
        // Same key and module as the first insert, so the later value c replaces a.
        resolver.insert(SINGLE, item("token", "c", "user1"));

        assertEquals("c", value(resolver.query(SINGLE, null, "KEY=? AND MODULE=?", new String[]{"token", "user1"}, null)));
        assertEquals("b", value(resolver.query(SINGLE, null, "KEY=? AND MODULE=?", new String[]{"token", "user2"}, null)));
        Cursor module = resolver.query(SINGLE, null, "MODULE=?", new String[]{"user1"}, null);
        // Two rows for user1, token and lang, show that the repeated token write replaced its row
        // instead of adding one.
        assertEquals(2, module.getCount());
        module.close();

        resolver.delete(SINGLE, "KEY=? AND MODULE=?", new String[]{"lang", "user1"});
        // After the delete, the query for lang under user1 finds no row.
        assertNull(value(resolver.query(SINGLE, null, "KEY=? AND MODULE=?", new String[]{"lang", "user1"}, null)));

        // The writes reach the database on the storage's executor; a new provider loads them from there.
        CachedStorage.getExecutor().submit(() -> { }).get();
        // The second instance is created without registering it and queried directly, so its
        // answers come from what it loaded at creation rather than from the first instance's
        // memory.
        KVContentProvider reopened = Robolectric.buildContentProvider(KVContentProvider.class).create().get();
        assertEquals("c", value(reopened.query(SINGLE, null, "KEY=? AND MODULE=?", new String[]{"token", "user1"}, null)));
        assertNull(value(reopened.query(SINGLE, null, "KEY=? AND MODULE=?", new String[]{"lang", "user1"}, null)));
    }

    private static ContentValues item(String key, String value, String module) {
        ContentValues values = new ContentValues();
        values.put("KEY", key);
        values.put("VALUE", value);
        values.put("MODULE", module);
        return values;
    }

    /**
     * Maps an absent row to null so absence can be asserted directly.
     */
    private static String value(Cursor cursor) {
        PreferenceItem item = PreferenceItem.fromCursor(cursor);
        return item == null ? null : item.value;
    }
}
