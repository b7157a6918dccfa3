/*
 * Defines int constants that identify beauty and face-shaping edit steps, plus two ordered arrays
 * of them. AMBeautyPosition is kept only at source level and serves as a namespace for the
 * constants.
 */
package com.taobao.android.alimedia.item;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 美妆工程中所有的类型定义
 */
public class AMEditTypes {

    /**
     * 流程节点
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AMBeautyPosition {
        /**
         * The values are not contiguous, and nose-wing (15) is declared before thin-nose (14); the
         * arrays below fix their own order.
         */
        int position_alifacebeauty_back = -1;
        int position_alifacial_cleaning = 0;
        int position_aliShavedface = 1;
        int position_aliThinFace = 2;
        int position_aliLongFace = 3;
        int position_aliLowerJaw = 4;
        int position_aliForehead = 6;
        int position_aliBigEye = 8;
        int position_aliEyeAngle1 = 9;
        int position_aliCanthus = 10;
        int position_aliEyeAngle2 = 12;
        int position_aliNosewing = 15;
        int position_aliThinNose = 14;
        int position_aliNasalHeight = 16;
        int position_aliouthWidth = 18;
        int position_aliMouthHigh = 20;
        /**
         * The highest value, 21; it is also the last entry of allPositions.
         */
        int position_alipMAX = 21;
    }

    /**
     * Six-entry subset of allPositions, in the same relative order.
     */
    public static final int[] faceShapePositions = new int[]{
            AMBeautyPosition.position_aliShavedface, AMBeautyPosition.position_aliThinFace,
            AMBeautyPosition.position_aliLongFace, AMBeautyPosition.position_aliLowerJaw,
            AMBeautyPosition.position_aliBigEye, AMBeautyPosition.position_aliouthWidth
    };

    //完整的美型美妆position列表
    public static final int[] allPositions = new int[]{
            AMBeautyPosition.position_aliShavedface, AMBeautyPosition.position_aliThinFace,
            AMBeautyPosition.position_aliLongFace, AMBeautyPosition.position_aliLowerJaw, AMBeautyPosition.position_aliForehead,
            AMBeautyPosition.position_aliBigEye, AMBeautyPosition.position_aliEyeAngle1, AMBeautyPosition.position_aliCanthus,
            AMBeautyPosition.position_aliEyeAngle2, AMBeautyPosition.position_aliThinNose, AMBeautyPosition.position_aliNosewing,
            AMBeautyPosition.position_aliNasalHeight, AMBeautyPosition.position_aliouthWidth, AMBeautyPosition.position_aliMouthHigh,
            AMBeautyPosition.position_alipMAX
    };
}
