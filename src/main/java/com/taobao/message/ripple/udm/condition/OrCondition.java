package com.taobao.message.ripple.udm.condition;

import oj0.j_2;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Receives at least two transferred conditions from AbsConditionSet.transfer, plus any extras.
 */
public class OrCondition extends AbsConditionSet {
    @Override
    public WhereCondition combine(j_2 builder, WhereCondition condition1, WhereCondition condition2, WhereCondition... conditions) {
        return builder.D(condition1, condition2, conditions);
    }
}
