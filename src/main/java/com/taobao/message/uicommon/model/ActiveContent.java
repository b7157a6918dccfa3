/*
 * Empty model type with no fields, constructors or behaviour.
 */
package com.taobao.message.uicommon.model;

public class ActiveContent {
}
