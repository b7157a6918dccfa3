/*
 * Exposes the animation resource IDs of the com.drabelio.builder R class as static fields, so code
 * in this package can reach them through one holder.
 */
package com.drabelio.dfp;

import com.drabelio.builder.R;

public final class AnimRefs {

    /**
     * Each field copies its R.anim value once, when this class initializes; the fields are not
     * final, so reassigning one changes only this copy.
     */
    public static int abc_fade_in = R.anim.abc_fade_in;

    public static int abc_fade_out = R.anim.abc_fade_out;

    public static int abc_grow_fade_in_from_bottom = R.anim.abc_grow_fade_in_from_bottom;

    public static int abc_popup_enter = R.anim.abc_popup_enter;

    public static int abc_popup_exit = R.anim.abc_popup_exit;

    public static int abc_shrink_fade_out_from_bottom = R.anim.abc_shrink_fade_out_from_bottom;

    public static int abc_slide_in_bottom = R.anim.abc_slide_in_bottom;

    public static int abc_slide_in_top = R.anim.abc_slide_in_top;

    public static int abc_slide_out_bottom = R.anim.abc_slide_out_bottom;

    public static int abc_slide_out_top = R.anim.abc_slide_out_top;

    public static int tooltip_enter = R.anim.tooltip_enter;

    public static int tooltip_exit = R.anim.tooltip_exit;

}
