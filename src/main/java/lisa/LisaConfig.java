package lisa;

/**
 * Whether the LISA assistant answers the seller's chats, as the server last pushed it
 * ("lisa_enabled").
 */
public class LisaConfig {

    private static final LisaConfig INSTANCE = new LisaConfig();

    private volatile boolean lisaEnabled;

    public static LisaConfig getInstance() {
        return INSTANCE;
    }

    public boolean isLisaEnabled() {
        return lisaEnabled;
    }

    public void setLisaEnabled(boolean lisaEnabled) {
        this.lisaEnabled = lisaEnabled;
    }
}
