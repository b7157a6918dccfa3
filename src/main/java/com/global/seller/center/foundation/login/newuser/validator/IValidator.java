/*
 * Contract for three checks on an input: whether it is empty, whether its length is valid and
 * whether it is valid.
 */
package com.global.seller.center.foundation.login.newuser.validator;

public interface IValidator {
    //空检测
    boolean isEmpty();

    //长度检测
    boolean isLengthValid();

    //合法性检测
    boolean isValid();
}
