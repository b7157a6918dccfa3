/*
 * Holds fixed values for the image picker and tracks which editing features were used in one
 * session, so they can be reported together. The five usage flags in Statictis are shared static
 * state; getOptionString turns the flags into one joined string, and reset clears every flag back
 * to false before the next session.
 */
package com.zalnotra.android.feedgenerator.picker2.util;

import android.text.TextUtils;

import com.zalnotra.android.feedgenerator.utils.CommonUtils;

public class Constants {

    public static class RequestCode{
    }



    //控制图片选择页面确定按钮所显示的样式
     public static int getEnsureButtonCorner(){
          return 2;
     }

    public static class Statictis {
        /**
         * Built once, when Statictis is first loaded, by adding a fixed suffix to whatever
         * CommonUtils.getSpmA returns at that moment.
         */
        public static final String SPM_CNT = CommonUtils.getSpmA() + ".feedgenerator.imagepicker.result";
        /**
         * The usage flags start false and stay set until reset is called.
         */
        public static boolean isUsageTag;
        public static boolean isUsageSticker;
        public static boolean isUsageFilter;
        public static boolean isUsageCut;
        public static boolean isUsageGraffiti;

        public static class ButtonName{
        }

        public static class PageName{
        }

        public static void setIsUsageTager(boolean isUsageTag) {

        }

        public static void setIsUsageSticker(boolean isUsageSticker) {

        }

        public static void setIsUsageFilter(boolean isUsageFilter) {

        }

        public static void setIsUsageCut(boolean isUsageCut) {

        }

        public static void setIsUsageGraffiti(boolean isUsageGraffiti) {

        }

        //用到的功能以 & 连接，去掉开头的 &
        public static String getOptionString() {
            // With tag and cut set, the builder holds "&tag&cut" and the method returns "tag&cut".
            StringBuilder builder = new StringBuilder();
            if (isUsageTag) {
                builder.append("&tag");
            }
            if (isUsageSticker) {
                builder.append("&sticker");
            }
            if (isUsageFilter) {
                builder.append("&filter");
            }
            if (isUsageCut) {
                builder.append("&cut");
            }
            if (isUsageGraffiti) {
                builder.append("&graffiti");
            }
            String s = builder.toString();
            // With no flag set the string is empty, so the substring step is skipped and "" is
            // returned.
            if (!TextUtils.isEmpty(s)) {
                s = s.substring(1);
            }
            return s;
        }

        public static void reset() {
            isUsageTag = false;
            isUsageSticker = false;
            isUsageFilter = false;
            isUsageCut = false;
            isUsageGraffiti = false;
        }
    }
}
