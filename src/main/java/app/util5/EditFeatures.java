/*
 * Holds four process-wide edit feature flags in static fields, which any caller can set and which
 * stay set until reset. toParamString joins the set flags with "&" in the fixed order graffiti,
 * cut, filter, sticker. For example, cut and sticker give "cut&sticker", and no flags give "".
 */
package app.util5;

import android.text.TextUtils;

public class EditFeatures {
    /**
     * Has no members.
     */
    public static class EmptyHolder {
    }

    public static class FeatureState {
        public static boolean sticker = false;
        public static boolean cut = false;
        public static boolean graffiti = false;
        public static boolean filter = false;
        public static void setSticker(boolean sticker) {
            FeatureState.sticker = sticker;
        }
        public static void setCut(boolean cut) {
            FeatureState.cut = cut;
        }
        public static void setGraffiti(boolean graffiti) {
            FeatureState.graffiti = graffiti;
        }
        public static void setFilter(boolean filter) {
            FeatureState.filter = filter;
        }
        public static void reset() {
            sticker = false;
            cut = false;
            graffiti = false;
            filter = false;
        }
        /**
         * The order of output follows the order of the checks below, not the order in which flags
         * were set.
         */
        public static String toParamString() {
            StringBuilder builder = new StringBuilder();
            if (graffiti) {
                builder.append("&graffiti");
            }
            if (cut) {
                builder.append("&cut");
            }
            if (filter) {
                builder.append("&filter");
            }
            if (sticker) {
                builder.append("&sticker");
            }

            String ret = builder.toString();
            // Each part starts with '&', so the first character is dropped. The empty case is
            // skipped because substring(1) on "" would throw.
            if (!TextUtils.isEmpty(ret)) {
                ret = ret.substring(1);
            }
            return ret;
        }
    }
}
