/*
 * Declares no fields or methods; only the class name is provided.
 */
package com.taobao.message.opensdk.constant;

public class SettingContants {
}
