package app.common.windmill.bundle.util.view;

/**
 * The container's view switches. Nothing in the program turns the scroller check on (its remote
 * switch is not in the tree), so it stays off.
 */
public class ConfigUtils {
    public static boolean isScrollerCheckEnabled() {
        return false;
    }
}
