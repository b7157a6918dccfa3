package d.w.r.a.g;

/**
 * The QAP plugins' debug switch: tells whether a space's plugin is being debugged, so that
 * QAPRepository keeps it in the debug source. Nothing in the program switches a plugin to
 * debugging, so no plugin is.
 */
public final class d_2 {

    private static final d_2 INSTANCE = new d_2();

    private d_2() {
    }

    public static d_2 i() {
        return INSTANCE;
    }

    public boolean c(String space, String pluginId) {
        return false;
    }
}
