/*
 * Converts one key-value-module record between ContentValues, single and multi-row cursors, and
 * MatrixCursor results. Every conversion uses the columns array, so field order is KEY, VALUE,
 * MODULE at indexes 0, 1, 2. Each cursor reader closes the cursor it is given, so callers must not
 * use it afterwards.
 */
package com.global.seller.center.middleware.kit.oldsp.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PreferenceItem {
    /**
     * Names match the preference table's columns.
     */
    public static final String[] columns = {"KEY", "VALUE", "MODULE"};

    public String key;
    public String value;
    public String module;

    /**
     * Returns null for null or empty values, or when KEY or MODULE is missing or empty; VALUE may
     * be null. Example: {KEY=a, MODULE=m} gives an item with a null value.
     */
    public static PreferenceItem fromContentValues(ContentValues values) {
        if (null == values || values.size() == 0) {
            return null;
        }

        PreferenceItem result = new PreferenceItem();
        result.key = (String) values.get(columns[0]);
        if (TextUtils.isEmpty(result.key)) {
            return null;
        }

        result.module = (String) values.get(columns[2]);
        result.value = (String) values.get(columns[1]);

        if (TextUtils.isEmpty(result.key) || TextUtils.isEmpty(result.module)) {
            return null;
        }

        return result;
    }

    /**
     * Reads only the first row; a missing column leaves its field null. Returns null for a null or
     * empty cursor, and any non-null cursor is closed before returning.
     */
    public static PreferenceItem fromCursor(Cursor cursor) {
        if (null == cursor) {
            return null;
        }

        try {
            if (cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();
            PreferenceItem result = new PreferenceItem();

            int keyIndex = cursor.getColumnIndex(columns[0]);
            if (keyIndex >= 0) {
                result.key = cursor.getString(keyIndex);
            }


            int moduleIndex = cursor.getColumnIndex(columns[2]);
            if (moduleIndex >= 0) {
                result.module = cursor.getString(moduleIndex);
            }

            int valueIndex = cursor.getColumnIndex(columns[1]);
            if (valueIndex >= 0) {
                result.value = cursor.getString(valueIndex);
            }

            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * An empty cursor yields null rather than an empty list, so callers must handle null.
     */
    public static List<PreferenceItem> listFromCursor(Cursor cursor) {
        if (null == cursor) {
            return null;
        }

        try {
            if (cursor.getCount() == 0) {
                return null;
            }

            List<PreferenceItem> result = new ArrayList<>(cursor.getCount());

            cursor.moveToFirst();
            do {
                PreferenceItem item = new PreferenceItem();

                int keyIndex = cursor.getColumnIndex(columns[0]);
                if (keyIndex >= 0) {
                    item.key = cursor.getString(keyIndex);
                }

                int moduleIndex = cursor.getColumnIndex(columns[2]);
                if (moduleIndex >= 0) {
                    item.module = cursor.getString(moduleIndex);
                }

                int valueIndex = cursor.getColumnIndex(columns[1]);
                if (valueIndex >= 0) {
                    item.value = cursor.getString(valueIndex);
                }
                result.add(item);
            } while (cursor.moveToNext());

            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * A null collection gives null; an empty one gives a cursor with no rows.
     */
    public static Cursor collectionToCursor(Collection<PreferenceItem> items) {
        if (null == items) {
            return null;
        }

        MatrixCursor cursor = new MatrixCursor(columns, items.size());
        for (PreferenceItem item : items) {
            cursor.addRow(new String[]{item.key, item.value, item.module});
        }

        return cursor;
    }

    public Cursor toCursor() {
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        cursor.addRow(new String[]{key, value, module});
        return cursor;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues(3);
        values.put(columns[0], key);
        // A null module is stored as the fixed placeholder module that PrivateAgent also uses for
        // null, so items written without a module are found by lookups without one.
        values.put(columns[2], null == module ? "_@G_" : module);
        values.put(columns[1], value);
        return values;
    }
}
