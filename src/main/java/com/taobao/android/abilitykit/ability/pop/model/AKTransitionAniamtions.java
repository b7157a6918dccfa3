/*
 * Holds a static table of five built-in pop animations, each keyed by its own animationKey and
 * filled once when the class loads. AKPopConfig reads it, so every config asking for the same key
 * shares one instance.
 */
package com.taobao.android.abilitykit.ability.pop.model;

import androidx.annotation.NonNull;

import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation;

import app.popup.animation.BottomInOutAnimation;
import app.popup.animation.FadeInOutAnimation;
import app.popup.animation.LeftInOutAnimation;
import app.popup.animation.RightInOutAnimation;
import app.popup.animation.TopInOutAnimation;

import java.util.HashMap;
import java.util.Map;

public class AKTransitionAniamtions {

    @NonNull
    private static final Map<String, IAKPopAnimation> mPopAnimations = new HashMap<>();

    static {
        // Keys come from the animations themselves, so a JSON "animation" value must equal one of
        // their animationKey strings to match.
        IAKPopAnimation animation1 = new BottomInOutAnimation();
        mPopAnimations.put(animation1.animationKey(), animation1);

        IAKPopAnimation animation2 = new FadeInOutAnimation();
        mPopAnimations.put(animation2.animationKey(), animation2);

        IAKPopAnimation animation3 = new TopInOutAnimation();
        mPopAnimations.put(animation3.animationKey(), animation3);

        IAKPopAnimation animation4 = new LeftInOutAnimation();
        mPopAnimations.put(animation4.animationKey(), animation4);

        IAKPopAnimation animation5 = new RightInOutAnimation();
        mPopAnimations.put(animation5.animationKey(), animation5);
    }

    public static IAKPopAnimation getAnimation(String key) {
        // HashMap accepts a null key, so null is screened here and returns null directly; unknown
        // keys also return null.
        if (key == null) {
            return null;
        }
        return mPopAnimations.get(key);
    }
}
