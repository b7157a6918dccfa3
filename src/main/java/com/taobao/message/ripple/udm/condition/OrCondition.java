/*
 * Joins child conditions with SQL OR through the query builder; combine is called only when two or
 * more children produce a condition.
 */
package com.taobao.message.ripple.udm.condition;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.query.WhereCondition;

public class OrCondition extends AbsConditionSet {
    @Override
    public WhereCondition combine(QueryBuilder builder, WhereCondition condition1, WhereCondition condition2, WhereCondition... conditions) {
        return builder.or(condition1, condition2, conditions);
    }
}
