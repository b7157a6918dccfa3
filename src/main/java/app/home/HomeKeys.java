/*
 * Builds bottom-tab and splash key strings by appending fixed suffixes to a prefix read once from
 * AppContext2 when the class loads.
 */
package app.home;

import app.context.AppContext2;

public class HomeKeys {
    /**
     * Must stay declared first, because the fields below read it during static initialization.
     */
    public static final String prefix = AppContext2.getSecretKey();
    public static final String homeTab1 = prefix + ".homepage.btmtab.1";
    public static final String homeTab2 = prefix + ".homepage.btmtab.2";
    public static final String homeTab3 = prefix + ".homepage.btmtab.3";
    public static final String homeTab4 = prefix + ".homepage.btmtab.4";
    public static final String splashKey = prefix + ".splash";

}
