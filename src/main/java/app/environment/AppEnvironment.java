package app.environment;

import java.util.Locale;

/**
 * How the messaging screens run in this app: as the seller's side, in which language, with which
 * options. The app sets it up once while messaging starts.
 */
public class AppEnvironment {

    private static final AppEnvironment INSTANCE = new AppEnvironment();

    private volatile boolean enabled;
    private volatile String appName;
    private volatile String moduleName;
    private volatile int envType;
    private volatile boolean optionEnabled;
    private volatile boolean extraOptionEnabled;
    private volatile Locale locale = Locale.getDefault();
    private volatile String language;
    private volatile boolean translationOpen;
    private volatile boolean translationSwitchEnabled;
    private volatile boolean sentTranslationEnabled;
    private volatile boolean viewDetailMode;

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    /** This app is the seller's side of the chat. */
    public boolean isSeller() {
        return true;
    }

    public boolean isBuyer() {
        return !isSeller();
    }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppName() { return appName; }
    public void setModuleName(String moduleName) { this.moduleName = moduleName; }
    public String getModuleName() { return moduleName; }
    public void setEnvType(int envType) { this.envType = envType; }
    public int getEnvType() { return envType; }
    public void setOptionEnabled(boolean optionEnabled) { this.optionEnabled = optionEnabled; }
    public void setExtraOptionEnabled(boolean extraOptionEnabled) { this.extraOptionEnabled = extraOptionEnabled; }

    public boolean isTranslationOpen() { return translationOpen; }
    public boolean isTranslationSwitchEnabled() { return translationSwitchEnabled; }
    public boolean isSentTranslationEnabled() { return sentTranslationEnabled; }
    public boolean isViewDetailMode() { return viewDetailMode; }

    public void setLocale(Locale locale) {
        this.locale = locale;
        this.language = locale.getLanguage();
    }

    public Locale getLocale() { return locale; }

    public void updateLanguage(String language) { this.language = language; }

    public String getLanguage() { return language; }
}
