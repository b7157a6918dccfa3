package app.environment;

/**
 * What the message module knows about the app it runs in: whether this is the seller's side and
 * which translation features are open. The message SDK's initializer sets it at start-up.
 */
public class AppEnvironment {

    private static final AppEnvironment INSTANCE = new AppEnvironment();

    private boolean seller;
    private String platform;
    private String appName;
    private int site;
    private boolean openTranslateBusiness;
    private boolean openTranslatePanel;
    private boolean viewDetailMode;

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    public boolean isSeller() {
        return seller;
    }

    public boolean isBuyer() {
        return !seller;
    }

    public boolean isSellerMode() {
        return seller;
    }

    public void setSeller(boolean seller) {
        this.seller = seller;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSite(int site) {
        this.site = site;
    }

    /** Whether the translation business is open, so a seller's own sent messages are translated too. */
    public boolean isSentTranslationEnabled() {
        return openTranslateBusiness;
    }

    public void setOpenTranslateBusiness(boolean open) {
        this.openTranslateBusiness = open;
    }

    /** Whether the translation panel (the switch under a message) is open. */
    public boolean isTranslationSwitchEnabled() {
        return openTranslatePanel;
    }

    public void setOpenTranslatePanel(boolean open) {
        this.openTranslatePanel = open;
    }

    public boolean isViewDetailMode() {
        return viewDetailMode;
    }

    public void setViewDetailMode(boolean viewDetailMode) {
        this.viewDetailMode = viewDetailMode;
    }

    private java.util.Locale locale;
    private String language;
    private boolean dispatchEnabled;
    private String moduleName;
    private int envType;
    private boolean optionEnabled;
    private boolean extraOptionEnabled;

    public void setLocale(java.util.Locale locale) {
        this.locale = locale;
        this.language = locale == null ? null : locale.getLanguage();
    }

    public void updateLanguage(String language) {
        this.language = language;
    }

    /** Turns on handing a chat session to another account (the chat-dispatch screen). */
    public void setEnabled(boolean enabled) {
        this.dispatchEnabled = enabled;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setEnvType(int envType) {
        this.envType = envType;
    }

    public void setOptionEnabled(boolean optionEnabled) {
        this.optionEnabled = optionEnabled;
    }

    public void setExtraOptionEnabled(boolean extraOptionEnabled) {
        this.extraOptionEnabled = extraOptionEnabled;
    }

    public boolean followHidden;
    public boolean showOrderStatus;

    /** Whether message cards hide their follow button. */
    public boolean isFollowHidden() {
        return followHidden;
    }

    /** Whether order cards show the order's status line. */
    public boolean isShowOrderStatus() {
        return showOrderStatus;
    }

    /** This app is not a standalone chat app: chat opens inside the seller app. */
    public boolean isStandaloneApp() {
        return false;
    }

    public String getLanguage() {
        return language;
    }

    /** Whether the translation business is open for this app. */
    public boolean isTranslationEnabled() {
        return openTranslateBusiness;
    }

    // Flags that this app's start-up sets nowhere, so they keep their default (off).
    private boolean clickable;
    private boolean fragmentToggleEnabled;
    private boolean localAgreementMode;
    private boolean translationAllowed;
    private boolean voucherActionDelegated;
    private boolean skipRemoteUpdate;
    private boolean showNickname;

    public boolean isClickable() {
        return clickable;
    }

    public boolean isDispatchEnabled() {
        return dispatchEnabled;
    }

    public boolean isFragmentToggleEnabled() {
        return fragmentToggleEnabled;
    }

    public boolean isLocalAgreementMode() {
        return localAgreementMode;
    }

    public boolean isTranslationAllowed() {
        return translationAllowed;
    }

    public boolean isVoucherActionDelegated() {
        return voucherActionDelegated;
    }

    public boolean shouldSkipRemoteUpdate() {
        return skipRemoteUpdate;
    }

    /** Whether the message flow shows the sender's nickname on received messages. */
    public boolean isShowNickname() {
        return showNickname;
    }
}
