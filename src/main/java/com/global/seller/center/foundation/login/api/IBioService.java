/*
 * Contract for the Bio login setting: whether its switch is shown and its current state, turning
 * it on or off for an activity, clearing it, and taking forwarded activity results.
 */
package com.global.seller.center.foundation.login.api;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

public interface IBioService {

    boolean showBioSwitch();

    boolean getBioSwitchStatus();

    void turnOnBio(Activity activity, boolean byUserSwitch, boolean needStopExistBio, IBioStatusChangeCallback callback);

    void turnOffBio(Activity activity, boolean byUserSwitch, IBioStatusChangeCallback callback);

    void clearBio();

    void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data);
}
