/*
 * Records whether the user applied each editing tool (cut, filter, graffiti, sticker) as static
 * flags in the nested FeatureState class; private constructors keep both classes from being
 * instantiated.
 */
package app.util5;

/**
 * Which editing tools the user applied to the current picture.
 */
public final class EditStatistics {

    private EditStatistics() {
    }

    /**
     * The flags are process-wide and start false, and nothing here clears them, so each one
     * carries over to the next picture until a caller sets it back to false.
     */
    public static final class FeatureState {
        private static boolean cut;
        private static boolean filter;
        private static boolean graffiti;
        private static boolean sticker;

        private FeatureState() {
        }

        public static void setCut(boolean used) {
            cut = used;
        }

        public static void setFilter(boolean used) {
            filter = used;
        }

        public static void setGraffiti(boolean used) {
            graffiti = used;
        }

        public static void setSticker(boolean used) {
            sticker = used;
        }

        public static boolean isCut() {
            return cut;
        }

        public static boolean isFilter() {
            return filter;
        }

        public static boolean isGraffiti() {
            return graffiti;
        }

        public static boolean isSticker() {
            return sticker;
        }
    }
}
