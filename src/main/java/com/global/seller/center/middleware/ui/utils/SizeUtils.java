package com.global.seller.center.middleware.ui.utils;

/** Text sizes of the list views given in design units: one unit is 3sp (4 units are the 12sp of a detail label). */
public class SizeUtils {

    private static final float SP_PER_UNIT = 3.0F;

    /** The text size in sp (as TextView.setTextSize takes it) for a size in design units. */
    public static float convertSize(float units) {
        return units * SP_PER_UNIT;
    }
}
