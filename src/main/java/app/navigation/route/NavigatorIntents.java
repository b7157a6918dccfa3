/*
 * Builds the internal navigation action string by appending a fixed suffix to the host that
 * AppContext2 reports.
 */
package app.navigation.route;

import app.context.AppContext2;

/**
 * @description: Navigator intents
 */
public class NavigatorIntents {

    public static String navigatorAction() {
        return AppContext2.getHost() + ".action.navigator.INTERNAL_NAVIGATION";
    }

}
