package com.taobao.message.ripple.udm.condition;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Base for sets that merge their child conditions into one WhereCondition. Children are kept in
 * the order they were added.
 */
public abstract class AbsConditionSet implements Condition {

    public List<Condition> conditions = new ArrayList<>();

    @Override
    public void addCondition(@NonNull Condition... conditions) {
        Collections.addAll(this.conditions, conditions);
    }

    /**
     * Zero children yield null, meaning no constraint. A single child is returned as-is without
     * calling combine. With two or more, the first two are passed separately and the rest go in
     * the varargs.
     */
    @Override
    public WhereCondition transfer(@NonNull QueryBuilder builder) {

        if(conditions.size() >= 2){
            WhereCondition condition1 = conditions.get(0).transfer(builder);
            WhereCondition condition2 = conditions.get(1).transfer(builder);
            if(condition1 != null && condition2 != null) {
                WhereCondition[] array ;
                if(conditions.size()>2) {
                    // Example: 4 children give an array of length 2, filled from children 2 and 3.
                    array = new WhereCondition[conditions.size() - 2];
                    // non-null results are packed at the front of the array
                    int index = 0;
                    for (int i = 2; i < conditions.size(); i++) {
                        WhereCondition condition = conditions.get(i).transfer(builder);
                        if (condition != null) {
                            array[index] = condition;
                            index++;
                        }
                    }
                } else{
                    array = new WhereCondition[0];
                }
                return combine(builder, condition1, condition2, array);
            }
        } else if(conditions.size() == 1){
            return conditions.get(0).transfer(builder);
        }

        return null;
    }

    public abstract WhereCondition combine(QueryBuilder builder, WhereCondition condition1, WhereCondition condition2, WhereCondition... conditions);
}
