/*
 * Envelope whose whole payload sits in the single model field.
 */
package com.global.seller.center.middleware.net.mtop.model;

import androidx.annotation.Keep;

@Keep
public class Model<T> {
    public T model;
}
