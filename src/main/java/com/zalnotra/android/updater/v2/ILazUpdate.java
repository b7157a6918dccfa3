/*
 * Callback contract for the update flow: loading config, clearing, activity results, and the show
 * and dismiss commands parsed from remote config.
 */
package com.zalnotra.android.updater.v2;

import android.content.Intent;

import androidx.annotation.NonNull;

public interface ILazUpdate {

    void update();

    void clear();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCmdShowUpdateInfo(@NonNull LazDialogInfo dialogInfo);

    void onCmdDismiss();
}
