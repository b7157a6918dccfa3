/*
 * Declares yes-or-no checks for emptiness, length and overall input validity.
 */
package com.global.seller.center.foundation.login.validator;

public interface IValidator {
    boolean isEmpty();

    boolean isLengthValid();

    boolean isValid();
}
