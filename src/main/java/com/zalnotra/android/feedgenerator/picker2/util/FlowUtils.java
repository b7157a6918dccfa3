/*
 * Answers which editing steps the picker flow should offer by reading feature switches from the
 * Config held by the Pissarro singleton. Every method fetches the config again on each call, so
 * the answers follow the current config.
 */
package com.zalnotra.android.feedgenerator.picker2.util;

import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.external.Config;

public class FlowUtils {

    public static boolean hasUnityEdit() {
        Config config = Pissarro.instance().getConfig();
        // Filter, sticker and clip do not count toward this result.
        return config.isEnableMosaic() || config.isEnableGraffiti();
    }

    public static boolean hasMultipleEdit() {
        Config config = Pissarro.instance().getConfig();
        // Adds clip to the features checked by hasUnityEdit.
        return config.isEnableClip() || config.isEnableMosaic() || config.isEnableGraffiti();
    }

    public static boolean hasUnityEffect() {
        Config config = Pissarro.instance().getConfig();
        return config.isEnableFilter() || config.isEnableSticker() || config.isEnableGraffiti() || config.isEnableMosaic();
    }

    public static boolean hasMultipleEffect() {
        Config config = Pissarro.instance().getConfig();
        // Adds clip to the four features checked by hasUnityEffect.
        return config.isEnableFilter() || config.isEnableSticker() || config.isEnableClip() || config.isEnableGraffiti() || config.isEnableMosaic();
    }

    public static boolean hasClip() {
        return Pissarro.instance().getConfig().isEnableClip();
    }

    public static boolean hasEditOnlyClip() {
        Config config = Pissarro.instance().getConfig();
        // True only when clip is on and both mosaic and graffiti are off; filter and sticker are
        // ignored.
        return config.isEnableClip() && !config.isEnableMosaic() && !config.isEnableGraffiti();
    }
}
