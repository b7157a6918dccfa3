/*
 * Minimal payload whose only field is a boolean success flag.
 */
package com.global.seller.center.middleware.net.mtop.model;

import androidx.annotation.Keep;

@Keep
public class SuccessModel {
    public boolean success;
}
