package app.orm.dao.core;

import android.content.Context;

/**
 * The app's open helper for its local database, handed to the provider in its options. The tables
 * are made by {@link DBHelper} the first time it touches an entity class.
 */
public class DaoOpenHelper {

    public final Context context;

    public DaoOpenHelper(Context context) {
        this.context = context;
    }
}
