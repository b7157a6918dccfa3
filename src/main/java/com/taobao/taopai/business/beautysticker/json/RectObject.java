/*
 * RectObject is an empty class with no fields, methods or explicit constructors.
 */
package com.taobao.taopai.business.beautysticker.json;

public class RectObject {
}
