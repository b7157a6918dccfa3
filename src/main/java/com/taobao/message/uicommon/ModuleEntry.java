/*
 * An empty class with no fields or methods.
 */
package com.taobao.message.uicommon;

public class ModuleEntry {
}
