/*
 * Declares an empty model class with no fields or methods.
 */
package com.taobao.windmill.bundle.wopc.model;

public class Scope {
}
