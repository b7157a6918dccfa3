/*
 * Applies a condition tree to a greenDAO query builder. A tree that yields null adds no where
 * clause, so the query is left without that constraint.
 */
package com.taobao.message.ripple.udm.condition;

import androidx.annotation.NonNull;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.query.WhereCondition;

public class ConditionBuilder {
    public static void build(@NonNull QueryBuilder builder, @NonNull Condition condition) {
        WhereCondition whereCondition = condition.transfer(builder);
        if(whereCondition != null){
            builder.where(whereCondition);
        }
    }
}
