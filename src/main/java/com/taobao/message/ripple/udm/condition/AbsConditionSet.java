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
     * calling combine. With two or more, children that yield null are skipped; of the rest, the
     * first two are passed separately and the rest go in the varargs.
     */
    @Override
    public WhereCondition transfer(@NonNull QueryBuilder builder) {
        List<WhereCondition> results = new ArrayList<>();
        for (Condition condition : conditions) {
            WhereCondition result = condition.transfer(builder);
            if (result != null) {
                results.add(result);
            }
        }
        if (results.size() >= 2) {
            WhereCondition[] rest = results.subList(2, results.size()).toArray(new WhereCondition[0]);
            return combine(builder, results.get(0), results.get(1), rest);
        }
        return results.isEmpty() ? null : results.get(0);
    }

    public abstract WhereCondition combine(QueryBuilder builder, WhereCondition condition1, WhereCondition condition2, WhereCondition... conditions);
}
