package com.taobao.message.ripple.udm.condition;

import androidx.annotation.NonNull;

import oj0.j_2;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * transfer may return null, which callers treat as adding no constraint.
 */
public interface Condition {

    void addCondition(@NonNull Condition... conditions);

    WhereCondition transfer(@NonNull j_2 builder);

}
