// Stand-in for a UI kit SDK (outside code that no registry serves): IAlertResultListener, with only what the app calls.
package com.taobao.android.abilitykit.ability.view;

public interface IAlertResultListener {
    void onResult(boolean p0);
}
