/*
 * Holds shared static constants: one token string and two boxed boolean flags.
 */
package app.constants;

public final class AppConstants {

    public final static String TOKEN = "YOUR_TOKEN";
    public final static Boolean TRUE_FLAG = true;
    public final static Boolean FALSE_FLAG = false;

}
