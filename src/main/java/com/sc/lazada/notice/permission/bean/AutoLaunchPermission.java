package com.sc.lazada.notice.permission.bean;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 自启动权限: whether the app may start by itself. Only a phone maker's own screen grants it, so the
 * device classes say where; the system tells no app whether it has it.
 */
public class AutoLaunchPermission implements IPermission {

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public @Nullable Intent requestIntent(@NonNull Context context) {
        return null;
    }

    /** -1 when not supported, else 0: the grant cannot be read back. */
    @Override
    public int status(@NonNull Context context) {
        return isSupported() ? 0 : -1;
    }

    @Override
    public int type() {
        return 4;
    }
}
