/*
 * Proxiable contract that answers, for a given Context, whether the device is a folding device and
 * whether dark mode is on.
 */
package com.alibaba.garbero.kit.api.lazada;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * 折叠屏判断
 */
public interface IFoldingDeviceManager extends Proxiable {
    boolean isFoldingDevice(Context context);

    boolean isDarkMode(Context context);
}
