/*
 * Every entity operation goes through tableUri(Class, kind), which first runs ensureTable so that
 * CREATE TABLE is sent once per class for each helper instance. toValues and toList convert
 * between fields and column values by reflection, using the same field list and naming rules, and
 * both store booleans as 0/1. Batch failures and reflection failures while reading rows are logged
 * rather than thrown.
 */
package app.orm.dao.core;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.taobao.steelorm.dao.annotation.Column;
import com.taobao.steelorm.dao.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Client side of the ORM: maps entity classes to the tables of the content provider registered
 * under {@code authority} ({@code db/table/NAME}, {@code db/replace/NAME}, {@code db/sql/SQL}) and
 * creates an entity's table the first time the class is used. The table is the class's
 * {@link Table} name, else its simple name in snake case; each non-static field is a column named
 * by its {@link Column}, else by its name in snake case.
 */
public class DBHelper {
    private static final String TAG = "DBHelper";

    private final ContentResolver resolver;
    private final String authority;
    /**
     * Classes whose CREATE TABLE this instance has already sent, guarded by ensureTable's lock;
     * another helper instance sends the statement again, which IF NOT EXISTS allows.
     */
    private final Set<Class<?>> created = new HashSet<>();

    public DBHelper(Context context, String authority) {
        this.resolver = context.getContentResolver();
        this.authority = authority;
    }

    /** Applies the operations in one batch; the count of results. */
    public Integer a(ArrayList<ContentProviderOperation> operations) {
        try {
            // Any exception from applyBatch is logged and reported as 0, so a caller cannot tell a
            // failure from an empty batch.
            ContentProviderResult[] results = resolver.applyBatch(authority, operations);
            return results.length;
        } catch (Exception e) {
            Log.e(TAG, "applyBatch failed", e);
            return 0;
        }
    }

    /** Empties each table named in {@code tables}; the rows deleted. */
    public Integer b(String[] tables) {
        int count = 0;
        if (tables != null) {
            for (String table : tables) {
                // Tables named here skip ensureTable; a negative delete result counts as 0 so it
                // cannot lower the total.
                count += Math.max(0, resolver.delete(tableUri("table", table), null, null));
            }
        }
        return count;
    }

    public <T> Integer c(Class<T> entityClass, String where, String[] args) {
        // tableUri runs ensureTable first, so the entity's table exists before the delete.
        return resolver.delete(tableUri(entityClass, "table"), where, args);
    }

    /** Updates the rows that {@code where} matches with the entity, else inserts it; the rows written. */
    public <T> Integer d(Class<T> entityClass, T entity, String where, String[] args) {
        Uri uri = tableUri(entityClass, "table");
        ContentValues values = toValues(entity);
        // An upsert in two calls: the update runs first, and the same values are inserted only
        // when no row matched. For example, 0 rows updated plus a non-null insert Uri gives 1, and
        // a failed insert leaves 0.
        int count = resolver.update(uri, values, where, args);
        if (count == 0 && resolver.insert(uri, values) != null) {
            count = 1;
        }
        return count;
    }

    public <T> Integer e(Class<T> entityClass, Collection<T> entities, String where, String[] args) {
        int count = 0;
        if (entities != null) {
            for (T entity : entities) {
                // Each entity goes through d with the same where and args; negative counts are
                // treated as 0.
                count += Math.max(0, d(entityClass, entity, where, args));
            }
        }
        return count;
    }

    public DBDatabase f() {
        return new DBDatabase(resolver, authority);
    }

    /** Deletes the entity's row, matched by its primary-key column, else by all its non-null columns. */
    public int g(Object entity) {
        List<Field> key = new ArrayList<>();
        for (Field field : fields(entity.getClass())) {
            Column column = field.getAnnotation(Column.class);
            if (column != null && column.primaryKey()) {
                key.add(field);
            }
        }
        // Primary-key fields come from the Column annotation; when there are none, every mapped
        // field is used for the match.
        if (key.isEmpty()) {
            key = fields(entity.getClass());
        }
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        for (Field field : key) {
            Object value = get(field, entity);
            // Null values add no condition, so an entity whose match fields are all null yields an
            // empty where and an empty args array.
            if (value == null) {
                continue;
            }
            if (where.length() > 0) {
                where.append(" and ");
            }
            where.append(column(field)).append("=?");
            // Booleans are compared as 1 or 0, matching how toValues stores them; other values go
            // as their string form, e.g. id 42 becomes "42".
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return resolver.delete(tableUri(entity.getClass(), "table"), where.toString(), args.toArray(new String[0]));
    }

    /** Inserts or replaces each entity; the rows written. */
    public <T> Integer i(List<T> list) {
        int count = 0;
        if (list != null) {
            for (T entity : list) {
                // Writes go to the db/replace URI, and an insert that returns a null Uri is not
                // counted.
                if (resolver.insert(tableUri(entity.getClass(), "replace"), toValues(entity)) != null) {
                    count++;
                }
            }
        }
        return count;
    }

    public <T> List<T> k(Class<T> entityClass, String where, String[] args, String order, Integer limit) {
        Uri uri = tableUri(entityClass, "table");
        // A limit travels as the lim query parameter of the URI, e.g. limit 1 appends ?lim=1; null
        // leaves it off.
        if (limit != null) {
            uri = uri.buildUpon().appendQueryParameter("lim", String.valueOf(limit)).build();
        }
        // toList closes the cursor, and it returns null when the resolver gave no cursor.
        return toList(entityClass, resolver.query(uri, null, where, args, order));
    }

    public <T> T l(Class<T> entityClass, String where, String[] args) {
        List<T> list = k(entityClass, where, args, null, null);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** Runs a query; the caller closes the cursor. */
    public Cursor m(String sql, String[] args) {
        // The SQL text becomes the last path segment after db/sql/, encoded by appendPath; the
        // args are passed as selection arguments.
        return resolver.query(Uri.parse("content://" + authority + "/db/sql/").buildUpon().appendPath(sql).build(),
                null, null, args, null);
    }

    public <T> List<T> n(Class<T> entityClass, String where, String[] args) {
        return k(entityClass, where, args, null, null);
    }

    public <T> T o(Class<T> entityClass, String where, String[] args) {
        List<T> list = k(entityClass, where, args, null, 1);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** Inserts the entity; 1 when a row was written, else 0. */
    public Integer p(Object entity) {
        // Uses the plain table path, unlike i, which writes through replace; q adds up these 0/1
        // results.
        return resolver.insert(tableUri(entity.getClass(), "table"), toValues(entity)) != null ? 1 : 0;
    }

    public <T> Integer q(List<T> list) {
        int count = 0;
        if (list != null) {
            for (T entity : list) {
                count += p(entity);
            }
        }
        return count;
    }

    public void r(String sql) {
        // Statements are sent as a delete on the db/sql/ path, and ensureTable relies on this to
        // send CREATE TABLE; the returned count is ignored.
        resolver.delete(Uri.parse("content://" + authority + "/db/sql/").buildUpon().appendPath(sql).build(), null, null);
    }

    public <T> Integer s(Class<T> entityClass, ContentValues values, String where, String[] args) {
        return resolver.update(tableUri(entityClass, "table"), values, where, args);
    }

    public Integer t(Object entity, String where, String[] args) {
        // Every mapped field is written, nulls included, so fields left null in the entity become
        // NULL in the matched rows.
        return resolver.update(tableUri(entity.getClass(), "table"), toValues(entity), where, args);
    }

    private Uri tableUri(String kind, String table) {
        return Uri.parse("content://" + authority + "/db/" + kind + "/").buildUpon().appendPath(table).build();
    }

    private Uri tableUri(Class<?> entityClass, String kind) {
        // ensureTable must run before the URI is used, so the first access to a class creates its
        // table.
        ensureTable(entityClass);
        return tableUri(kind, table(entityClass));
    }

    private synchronized void ensureTable(Class<?> entityClass) {
        // Synchronized so that two threads meeting a new class send CREATE TABLE once; the class
        // is marked only after r returns, so a statement that throws is sent again on the next
        // use.
        if (created.contains(entityClass)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(entityClass)).append(" (");
        List<String> keys = new ArrayList<>();
        boolean first = true;
        for (Field field : fields(entityClass)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            // Each field becomes a name and a type, e.g. long createTime gives create_time
            // INTEGER.
            sql.append(column(field)).append(' ').append(sqlType(field.getType()));
            Column column = field.getAnnotation(Column.class);
            // Column's unique flag adds UNIQUE to that column. Primary-key columns are collected
            // into one table-level PRIMARY KEY, so several fields form a composite key.
            if (column != null && column.unique()) {
                sql.append(" UNIQUE");
            }
            if (column != null && column.primaryKey()) {
                keys.add(column(field));
            }
        }
        if (!keys.isEmpty()) {
            sql.append(", PRIMARY KEY (").append(String.join(", ", keys)).append(')');
        }
        sql.append(')');
        r(sql.toString());
        created.add(entityClass);
    }

    private static String table(Class<?> entityClass) {
        Table table = entityClass.getAnnotation(Table.class);
        return table != null ? table.value() : snake(entityClass.getSimpleName());
    }

    private static String column(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.value() : snake(field.getName());
    }

    private static String snake(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Each upper-case letter becomes _ plus its lower-case form, except at the start, so
            // userId gives user_id and URL gives u_r_l.
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String sqlType(Class<?> type) {
        // Whole numbers and booleans are INTEGER, and float and double are REAL; everything else,
        // including byte, char and String, is TEXT.
        if (type == long.class || type == Long.class || type == int.class || type == Integer.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        // The walk goes up to Object, so inherited fields become columns too; static, transient
        // and synthetic fields are skipped, and the rest are made accessible for get and set.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            // An unreadable field counts as null, which toValues stores as NULL and g leaves out
            // of the match.
            return null;
        }
    }

    private static ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        for (Field field : fields(entity.getClass())) {
            Object value = get(field, entity);
            String name = column(field);
            // Nulls are written as NULL and booleans as 1 or 0. Floats and doubles are written as
            // a double and other numbers as a long, so a byte or short is stored as a long.
            // Anything else, char and enums included, is stored as its String.valueOf text.
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(name, ((Number) value).longValue());
            } else {
                values.put(name, String.valueOf(value));
            }
        }
        return values;
    }

    private static <T> List<T> toList(Class<T> entityClass, Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        List<Field> fields = fields(entityClass);
        try {
            while (cursor.moveToNext()) {
                // Each row needs a no-argument constructor; when reflection fails, the error is
                // logged and the rows read so far are returned.
                T entity = entityClass.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(column(field));
                    // Fields without a matching column, or whose value is NULL, keep the value the
                    // constructor gave them.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    field.set(entity, read(cursor, index, field.getType()));
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot read " + entityClass.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == boolean.class || type == Boolean.class) {
            // Nonzero integers read as true; types not listed here are read with getString.
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getString(index);
    }
}
