package disguiser.mock.sdk.core.util;

import android.content.Context;

import app.context.AppContext2;

/**
 * The context the tool works in: the program's application.
 */
public final class ContextHolder {

    private ContextHolder() {
    }

    public static Context get() {
        return AppContext2.getApplication();
    }
}
