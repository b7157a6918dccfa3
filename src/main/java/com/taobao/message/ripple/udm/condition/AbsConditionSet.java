package com.taobao.message.ripple.udm.condition;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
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
     * calling combine. With two or more, children that yield null are skipped; of the rest, the
     * first two are passed separately and the rest go in the varargs.
     */
    @Override
    public WhereCondition transfer(@NonNull QueryBuilder builder) {

        if(conditions.size() >= 2){
            int next = 0;
            WhereCondition condition1 = null;
            while (condition1 == null && next < conditions.size()) {
                condition1 = conditions.get(next++).transfer(builder);
            }
            WhereCondition condition2 = null;
            while (condition2 == null && next < conditions.size()) {
                condition2 = conditions.get(next++).transfer(builder);
            }
            if(condition1 != null && condition2 != null) {
                WhereCondition[] array ;
                if(conditions.size()>next) {
                    // Example: 4 children with no null results give an array of length 2, filled from children 2 and 3.
                    array = new WhereCondition[conditions.size() - next];
                    // non-null results are packed at the front of the array
                    int index = 0;
                    for (int i = next; i < conditions.size(); i++) {
                        WhereCondition condition = conditions.get(i).transfer(builder);
                        if (condition != null) {
                            array[index] = condition;
                            index++;
                        }
                    }
                    array = Arrays.copyOf(array, index);
                } else{
                    array = new WhereCondition[0];
                }
                return combine(builder, condition1, condition2, array);
            }
            return condition1;
        } else if(conditions.size() == 1){
            return conditions.get(0).transfer(builder);
        }

        return null;
    }

    public abstract WhereCondition combine(QueryBuilder builder, WhereCondition condition1, WhereCondition condition2, WhereCondition... conditions);
}
