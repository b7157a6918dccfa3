// Stand-in for the AbilityKit pop-up SDK (outside code that no registry serves): IAlertResultListener, with only what the app calls.
package com.taobao.android.abilitykit.ability.view;

public interface IAlertResultListener {
    void onResult(boolean p0);
}
