package app.orm.dao.core;

import android.content.ContentResolver;

/**
 * The database behind one ORM content provider, as its clients reach it: the provider's authority
 * and the resolver that talks to it.
 */
public class DBDatabase {
    public final ContentResolver resolver;
    public final String authority;

    public DBDatabase(ContentResolver resolver, String authority) {
        this.resolver = resolver;
        this.authority = authority;
    }
}
