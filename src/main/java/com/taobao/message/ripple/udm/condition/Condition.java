/*
 * Node of a query condition tree: addCondition attaches children, and transfer turns the node into
 * a greenDAO WhereCondition.
 */
package com.taobao.message.ripple.udm.condition;

import androidx.annotation.NonNull;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.query.WhereCondition;

public interface Condition {

    void addCondition(@NonNull Condition... conditions);

    WhereCondition transfer(@NonNull QueryBuilder builder);

}
