/*
 * Common contract for each permission check: a support test, an optional intent for a settings
 * screen, a three-way status and a numeric type.
 */
package com.sc.lazada.notice.permission.bean;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 权限相关的抽象接口类
 */
public interface IPermission extends Serializable {

    boolean isSupported();

    @Nullable
    Intent requestIntent(@NonNull Context context);

    // 1 = granted, 0 = not granted, -1 = not supported
    int status(@NonNull Context context);

    /**
     * BackgroundActivityPermission returns 5, the same key the device classes store it under.
     */
    int type();


}
