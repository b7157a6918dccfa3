/*
 * Keeps a single shared Toast so that repeated showToast calls replace the text of the one on
 * screen rather than stacking new ones; cancelToast hides it and clears the field so the next call
 * builds a fresh one.
 */
package com.zalnotra.android.feedgenerator.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

	 //toast
	 private static Toast toast = null;
	 
	 /**
	  * 显示Toast，如果上一个Toast还没消失，提示框不会消失，而是显示新的文字
	  * @param context 上下文
	  * @param str 需要显示的字符串
	  */
	 public static void showToast(Context context ,CharSequence str) {
		 if (!TextUtils.isEmpty(str) && context != null) {
			 if (toast==null) {
				 // The application context is used so the static field does not hold on to an
				 // activity.
				 toast = Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_SHORT);
			 }else {
				 toast.setText(str);
			 }
			 toast.show();
		 }
	 }
	 
	 /**
	  * 取消Toast
	  */
	 public static void cancelToast() {
		 if(toast!=null){
			 toast.cancel();
			 toast = null;
		 }
	 }
	 
}
