package app.seller.common.core.home.util;

import android.text.TextUtils;

/**
 * Whether a shop name may be sent: it must hold more than blanks.
 */
public class StoreNameValidator {

    public static boolean isValid(String storeName) {
        return storeName != null && !TextUtils.isEmpty(storeName.trim());
    }
}
