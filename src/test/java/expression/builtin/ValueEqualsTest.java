/*
 * Checks that ValueEquals compares numbers of different classes by numeric value, so scale and
 * boxed type don't matter: BigDecimal 2.50 equals 2.5d, 2.0f equals 2, and 7 equals 7L but not 8L.
 */
package expression.builtin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

public class ValueEqualsTest {

    @Test
    public void numbersOfDifferentClassesCompareByValue() {
        ValueEquals equals = new ValueEquals();
        assertTrue(equals.isEqual(new BigDecimal("2.50"), 2.5d));
        assertFalse(equals.isEqual(new BigDecimal("2.5"), 3));
        assertTrue(equals.isEqual(2.0f, 2));
        assertTrue(equals.isEqual(7, 7L));
        assertFalse(equals.isEqual(7, 8L));
    }
}
