/*
 * Mirrors a preferences content provider in memory. load replaces every row, insert adds or
 * overwrites one, and query and delete pick rows through select. Rows are grouped by module, then
 * by key, in LinkedHashMaps, so each module and key pair holds one row and results follow
 * first-insertion order. All public methods are synchronized, and the private put runs only inside
 * them.
 */
package com.global.seller.center.middleware.kit.oldsp.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The preference rows held in memory, by module and key. Selections are the provider's own:
 * none (every row), "MODULE=?" and "KEY=? and MODULE=?".
 */
public class MemoryStorage {

    private final Map<String, Map<String, PreferenceItem>> modules = new LinkedHashMap<>();

    public synchronized void load(List<PreferenceItem> items) {
        modules.clear();
        if (items != null) {
            for (PreferenceItem item : items) {
                put(item);
            }
        }
    }

    private void put(PreferenceItem item) {
        Map<String, PreferenceItem> module = modules.get(item.module);
        if (module == null) {
            module = new LinkedHashMap<>();
            modules.put(item.module, module);
        }
        module.put(item.key, item);
    }

    public synchronized Uri insert(Uri uri, ContentValues values) {
        put(PreferenceItem.fromContentValues(values));
        // The uri passed in comes back unchanged; no row id is appended.
        return uri;
    }

    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // projection and sortOrder are ignored; rows come back in map order.
        return PreferenceItem.collectionToCursor(select(selection, selectionArgs));
    }

    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<PreferenceItem> items = select(selection, selectionArgs);
        for (PreferenceItem item : items) {
            Map<String, PreferenceItem> module = modules.get(item.module);
            module.remove(item.key);
            if (module.isEmpty()) {
                // Dropping an emptied module keeps the outer map free of empty groups.
                modules.remove(item.module);
            }
        }
        return items.size();
    }

    private List<PreferenceItem> select(String selection, String[] args) {
        List<PreferenceItem> out = new ArrayList<>();
        if (selection == null) {
            for (Map<String, PreferenceItem> module : modules.values()) {
                out.addAll(module.values());
            }
        } else if (selection.startsWith("KEY")) {
            Map<String, PreferenceItem> module = modules.get(args[1]);
            PreferenceItem item = module == null ? null : module.get(args[0]);
            if (item != null) {
                out.add(item);
            }
        } else {
            Map<String, PreferenceItem> module = modules.get(args[0]);
            if (module != null) {
                out.addAll(module.values());
            }
        }
        return out;
    }
}
