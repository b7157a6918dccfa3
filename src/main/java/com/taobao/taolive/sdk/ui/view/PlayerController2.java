/*
 * PlayerController2 is an empty class that declares no fields or methods.
 */
package com.taobao.taolive.sdk.ui.view;

public class PlayerController2 {
}
