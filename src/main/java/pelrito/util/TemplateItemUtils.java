/*
 * Picks the largest numeric version from version strings, and checks that a template item has a
 * non-empty a and a b above -1.
 */
package pelrito.util;

import android.text.TextUtils;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class TemplateItemUtils {
    public static long parseMaxLong(String[] versions) {
        long maxVersion = -1L;
        long curVersion = -1L;
        if (versions == null || versions.length < 1) {
            return maxVersion;
        } else if (versions.length == 1) {
            try {
                maxVersion = Long.valueOf(versions[0]);
            } catch (NumberFormatException e) {
                maxVersion = -1L;
            }
        } else {
            // Unparseable entries count as -1, so {"3","x","7"} yields 7, and input that is empty
            // or wholly invalid yields -1.
            int length = versions.length;
            for (int i = 0; i < length; ++i) {
                try {
                    curVersion = Long.valueOf(versions[i]);
                } catch (NumberFormatException e) {
                    curVersion = -1L;
                }
                if (curVersion > maxVersion) {
                    maxVersion = curVersion;
                }
            }
        }
        return maxVersion;
    }

    public static boolean isValid(DXTemplateItem item) {
        if (item == null || TextUtils.isEmpty(item.a) || item.b <= -1) {
            return false;
        }
        return true;
    }

    /**
     * Adds a non-empty version requirement on top of isValid; the version's value is not otherwise
     * checked.
     */
    public static boolean isValidFor(String version, DXTemplateItem item) {
        if (!isValid(item) || TextUtils.isEmpty(version)) {
            return false;
        }
        return true;
    }
}
