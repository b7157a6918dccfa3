package com.zalnotra.android.dinamicx.entity;

/**
 * Hands a template list adapter the item at a position.
 */
public interface ICommonDxDataProvider<T extends ICommonDxBean> {
    T getDataByPosition(int position);
}
