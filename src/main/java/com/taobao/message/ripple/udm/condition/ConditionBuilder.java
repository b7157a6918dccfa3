package com.taobao.message.ripple.udm.condition;

import androidx.annotation.NonNull;

import oj0.j_2;

import org.greenrobot.greendao.query.WhereCondition;

public class ConditionBuilder {
    /**
     * A null result from transfer leaves the builder untouched. An empty condition set therefore
     * adds no filter.
     */
    public static void build(@NonNull j_2 builder, @NonNull Condition condition) {
        WhereCondition whereCondition = condition.transfer(builder);
        if(whereCondition != null){
            builder.O(whereCondition);
        }
    }
}
