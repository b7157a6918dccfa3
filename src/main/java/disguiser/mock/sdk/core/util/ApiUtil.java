package disguiser.mock.sdk.core.util;

import java.util.Locale;

/**
 * The key a mock case is stored under for its API: the API name, trimmed and in lower case.
 */
public final class ApiUtil {

    private ApiUtil() {
    }

    public static String getApiKey(String api) {
        return api == null ? null : api.trim().toLowerCase(Locale.ROOT);
    }
}
