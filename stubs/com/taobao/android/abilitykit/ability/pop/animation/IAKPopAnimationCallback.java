// Stand-in for the AbilityKit pop-up SDK (outside code that no registry serves): IAKPopAnimationCallback, with only what the app calls.
package com.taobao.android.abilitykit.ability.pop.animation;

public interface IAKPopAnimationCallback {
    void onAnimationFinished();
}
