/*
 * Maps each numeric seller level from 0 to 7 to the resources that style it: a progress-bar
 * drawable, a question-icon drawable and a title colour. LevelView and UserInfoView read these
 * through the getters, and they test the numeric value directly to treat 0 as no level and 7 as
 * the top level.
 */
package com.sc.lazada.me.ui.model;

import com.shop.sellercenter.R;

public enum  Level {
    /**
     * LEVEL_0, LEVEL_6 and LEVEL_7 reuse the level-5 progress background, so only levels 1 to 5
     * get a distinct bar drawable.
     */
    LEVEL_0(0,R.drawable.bg_laz_me_progress_level_5,R.drawable.ic_laz_me_level_question_0,R.color.black),
    LEVEL_1(1,R.drawable.bg_laz_me_progress_level_1,R.drawable.ic_laz_me_level_question_1,R.color.lazada_me_level_1),
    LEVEL_2(2,R.drawable.bg_laz_me_progress_level_2,R.drawable.ic_laz_me_level_question_2,R.color.lazada_me_level_2),
    LEVEL_3(3,R.drawable.bg_laz_me_progress_level_3,R.drawable.ic_laz_me_level_question_3,R.color.lazada_me_level_3),
    LEVEL_4(4,R.drawable.bg_laz_me_progress_level_4,R.drawable.ic_laz_me_level_question_4,R.color.lazada_me_level_4),
    LEVEL_5(5,R.drawable.bg_laz_me_progress_level_5,R.drawable.ic_laz_me_level_question_5,R.color.lazada_me_level_5),
    LEVEL_6(6,R.drawable.bg_laz_me_progress_level_5,R.drawable.ic_laz_me_level_question_6,R.color.lazada_me_level_6),
    LEVEL_7(7,R.drawable.bg_laz_me_progress_level_5,R.drawable.ic_laz_me_level_question_7,R.color.lazada_me_level_7);

    /**
     * Numeric rank read by getValue; callers compare it with 0 and 7, so these numbers must stay
     * in step with the widgets.
     */
    private int value;
    /**
     * Drawable resource id, not a loaded drawable; callers resolve it through ContextCompat.
     */
    private int bgProgress;
    private int drawableQa;
    /**
     * Colour resource id, resolved by callers with getResources().getColor.
     */
    private int titleColor;

    Level(int value, int bgProgress, int drawableQa, int titleColor) {
        this.value = value;
        this.bgProgress = bgProgress;
        this.drawableQa = drawableQa;
        this.titleColor = titleColor;
    }

    public int getBgProgress() {
        return bgProgress;
    }

    public int getDrawableQa() {
        return drawableQa;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getValue() {
        return value;
    }

}
