/*
 * Declares an empty class that has no fields or methods of its own.
 */
package com.taobao.android.minivideo.fullscreenvideo;

public class MyTBMiniAppVideoStd {
}
