/*
 * Declares an empty class with no fields or methods.
 */
package com.taobao.message.opensdk;

public class ModuleEntry {

}
