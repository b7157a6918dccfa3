/*
 * Leaf of the condition tree that compares one entity property with a value, using the property's
 * own comparison methods. It takes no children.
 */
package com.taobao.message.ripple.udm.condition;

import androidx.annotation.NonNull;

import com.taobao.message.kit.util.Env;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.query.WhereCondition;

public class OperatorCondition implements Condition {

    @NonNull
    private Property key;

    @NonNull
    private OperatorEnum operator;

    @NonNull
    private Object value;

    public OperatorCondition(@NonNull Property key, @NonNull OperatorEnum operator, @NonNull Object value) {
        this.key = key;
        this.operator = operator;
        this.value = value;
    }

    @Override
    public void addCondition(@NonNull Condition... conditions) {
        // Children are refused: debug builds throw, and other builds ignore them silently.
        if(Env.isDebug()){
            throw new IllegalStateException("not impl");
        }
    }

    @Override
    public WhereCondition transfer(@NonNull QueryBuilder builder) {
        // Any operator other than the four tested here, including null, falls through to
        // in(value).
        if(OperatorEnum.EQUAL.equals(operator)){
            return key.eq(value);
        }else if(OperatorEnum.GREATER.equals(operator)) {
            return key.gt(value);
        }else if(OperatorEnum.LESS.equals(operator)) {
            return key.lt(value);
        }else if(OperatorEnum.NOT_EQUAL.equals(operator)) {
            return key.notEq(value);
        }else {
            return key.in(value);
        }
    }
}
