package lib.seller.common.core.middleware.ui.view.state;

/**
 * The state of a six-in-one country switch, which a failed six-in-one sign-in resets. The country
 * dialog that starts such a switch (me/ui/CountrySelectDialog) is left out of this build and the tree
 * shows no state it keeps, so there is none to reset here.
 */
public class SixInOneStateManager {

    private static final SixInOneStateManager INSTANCE = new SixInOneStateManager();

    public static SixInOneStateManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
    }
}
