/*
 * Compares two values for equality: two nulls are equal, and a single null is not. Values of the
 * same class use equals, and Numbers of different classes go through isEqual. Any other pair falls
 * back to equals, so "1" and 1 differ.
 */
package expression.builtin;

import com.taobao.android.dinamic.expressionv2.i_2;
import com.taobao.android.dinamic.model.DinamicParams;

import java.math.BigDecimal;
import java.util.List;

import expression.ExpressionFunction;

public class ValueEquals extends ExpressionFunction {

    /**
     * When either side is a BigDecimal, compares the i_2.c results with compareTo. Otherwise it
     * compares the i_2.f results when i_2.a accepts either side, and the i_2.h results when it
     * accepts neither, both with ==.
     */
    public boolean isEqual(Object object1, Object object2) {
        if (object1 instanceof BigDecimal || object2 instanceof BigDecimal) {
            return i_2.c(object1).compareTo(i_2.c(object2)) == 0;
        } else {
            if (i_2.a(object1) || i_2.a(object2)) {
                return i_2.f(object1) == i_2.f(object2);
            } else {
                return i_2.h(object1) == i_2.h(object2);
            }
        }
    }

    @Override
    public Object evalWithArgs(List list, DinamicParams dinamicParams) {
        if (list == null || list.size() != 2) {
            return null;
        }
        Object left = list.get(0);
        Object right = list.get(1);
        //均为null则认为两者相等
        if (left == null && right == null) {
            return true;
        } else {
            if (left == null || right == null) {
                return false;
            }
        }

        // Integer 1 and Integer 1 end here via equals, while Integer 1 and Long 1 go on to
        // isEqual.
        if (left.getClass().equals(right.getClass())) {
            return left.equals(right);
        }
        if (left instanceof Number && right instanceof Number) {
            return isEqual(left, right);
        } else {
            return left.equals(right);
        }
    }
}
