// Stand-in, under its shrunk name, for the network SDK setting that the debug page's "Https Downgrade" menu
// turns off: one instance keeps the two switches it is given (both on at the start).
package ci0;

public class ErrorMessages {
    private static final ErrorMessages INSTANCE = new ErrorMessages();

    private boolean httpsEnabled = true;
    private boolean sslCheckEnabled = true;

    public static ErrorMessages getInstance() {
        return INSTANCE;
    }

    public ErrorMessages setHttpsEnabled(boolean enabled) {
        httpsEnabled = enabled;
        return this;
    }

    public ErrorMessages setSslCheckEnabled(boolean enabled) {
        sslCheckEnabled = enabled;
        return this;
    }
}
