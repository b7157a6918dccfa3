/*
 * Holds the page names the wallet screens report to analytics. These are constants only, and the
 * private constructor keeps the class from being instantiated.
 */
package lib.seller.app.modules.business.wallet;

/**
 * The analytics page names of the wallet's screens.
 */
public final class TrackingPages {

    public static final String WALLET_MAIN = "Page_Wallet_Main";
    public static final String WALLET_LANDING = "Page_Wallet_Landing";
    public static final String WALLET_PAGE = "Page_Wallet_Autowithdraw";
    public static final String WALLET_ACTIVATE_FIRST = "Page_Wallet_Activaton_Step1";
    /**
     * Has the same text as ACTIVATION_STEP2, so both report the same page name.
     */
    public static final String WALLET_ACTIVATE_COMPANY_SECOND = "Page_Wallet_Activation_step2";
    public static final String ACTIVATION_STEP2 = "Page_Wallet_Activation_step2";
    /**
     * The texts are matched exactly, so their mixed casing ("step2", "Step3") and spelling must
     * stay as they are for the reports to line up.
     */
    public static final String ACTIVATION_STEP3 = "Page_Wallet_Activation_Step3";
    public static final String WITHDRAW_STEP1 = "Page_Withdraw_step1";
    public static final String WITHDRAW_STEP2 = "Page_Withdraw_step2";
    public static final String WITHDRAW_RESULT = "Page_Withdraw_Result";

    private TrackingPages() {
    }
}
