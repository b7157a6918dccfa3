package appinfo;

/**
 * Launch facts the monitoring reads: whether this is the first start after install, when the
 * last jump between pages happened and which activity was on top then.
 */
public class AppInfoHelper {

    public static boolean firstInstall;

    public static long jumpTime;

    public static String lastTopActivity;
}
