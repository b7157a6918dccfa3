/*
 * Sizes a video view to the video's aspect ratio from screen dimensions. The view must carry
 * ConstraintLayout.LayoutParams or the cast throws. Ratios are matched to fixed shapes within
 * 0.023.
 */
package com.zalnotra.android.videoproduction.utils;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnotra.android.videosdk.utils.UiUtils;

public class SizeUtils {

    public static void fixSize(Context context,final int videoWidth, final int videoHeight,
                               final View videoLayout, final int statusBarHeight) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();

        // Returns before the division, so an unknown size leaves the params unchanged.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }

        double ratio = videoWidth * 1.0 / videoHeight;

        // Square: the side is the smaller of the screen width and the screen height less the
        // status bar. Example: a 1080x2340 screen with an 80 status bar gives height 2260, which
        // is not below 1080, so height becomes 1080 and width stays MATCH_PARENT.
        if (Math.abs(ratio - 1) < 0.023) {
            params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            params.height = UiUtils.getScreenHeight(context) - statusBarHeight;
            if (params.height < UiUtils.getScreenWidth(context)) {
                params.width = params.height;
            } else {
                params.height = UiUtils.getScreenWidth(context);
            }
            params.dimensionRatio = "1:1";
        } else if (Math.abs(ratio - 9.0 / 16) < 0.023 || Math.abs(ratio - 3.0 / 4) < 0.023) {
            params.height = UiUtils.getScreenHeight(context) - statusBarHeight;
            params.width = params.height * videoWidth / videoHeight;
            params.dimensionRatio = videoWidth + ":" + videoHeight;
        } else if (Math.abs(ratio - 16.0 / 9) < 0.023 || Math.abs(ratio - 4.0 / 3) < 0.023) {
            params.width = UiUtils.getScreenWidth(context);
            params.height = params.width * videoHeight / videoWidth;
            params.dimensionRatio = videoWidth + ":" + videoHeight;
        }
        videoLayout.setLayoutParams(params);
    }

    /**
     * Unlike fixSize, ignores the status bar and has no zero check; a ratio other than square or
     * 9:16 is fitted to the screen width.
     */
    public static void resize(Context context,final int videoWidth, final int videoHeight, View videoLayout) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
        double ratio = videoWidth * 1.0 / videoHeight;

        if (Math.abs(ratio - 1) < 0.023) {
            params.width = UiUtils.getScreenWidth(context);
            params.height = params.width;
            params.verticalBias = 0.2721519f;
            params.dimensionRatio = "1:1";
        } else if (Math.abs(ratio - 9.0 / 16) < 0.023) {
            params.width = UiUtils.getScreenWidth(context);
            params.height = UiUtils.getScreenHeight(context);
            params.dimensionRatio = "9:16";
        } else {
            params.width = UiUtils.getScreenWidth(context);
            params.height = params.width * videoHeight / videoWidth;
            params.dimensionRatio = videoWidth + ":" + videoHeight;
        }
        videoLayout.setLayoutParams(params);
    }
}
