/*
 * Compositor is an empty class with no fields, methods or constructors declared.
 */
package com.taobao.taopai.stage;

public class Compositor {
}
