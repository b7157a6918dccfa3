package app.orm.dao.core;

/**
 * What a content provider of the ORM opens: its authority, database file and version, and an
 * optional SQL script asset run on open ({@link #initSource}, with {@link #initArgs} bound in order).
 */
public class DaoOptions {
    public String authority;
    public String databaseName;
    public int version;
    public DaoOpenHelper dbOpenHelper;
    public Object daoConfig;
    public String initSource;
    public String[] initArgs;
    public boolean initPrimary;

    public boolean isValid() {
        return authority != null && authority.length() > 0 && databaseName != null && databaseName.length() > 0
                && version > 0;
    }
}
