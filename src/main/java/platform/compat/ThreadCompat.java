/*
 * Finds the private nativePeer field of Thread once, by reflection, when the class loads, and
 * reads it per thread, returning -1 if the field is absent or unreadable. It also maps the running
 * SDK level to one of two mode constants.
 */
package platform.compat;

import android.os.Build;

import java.lang.reflect.Field;

/**
 * @Description Sdk兼容类
 *              Thread.nativePeer
 */
public class ThreadCompat {

  static final int SDK_A_12 = 12;
  static final int SDK_A_11 = 16;

  public static final Field nativePeerField;

  static {
    Field field = null;
    try {
      field = Thread.class.getDeclaredField("nativePeer");
      field.setAccessible(true);
    } catch (NoSuchFieldException nsf) {
      //ignore
      field = null;
    }
    nativePeerField = field;
  }

  public static long getNativePeer(Thread thread) {
    if (nativePeerField == null) {
      return -1;
    }
    try {
      return (long) nativePeerField.get(thread);
    } catch (IllegalAccessException e) {
      return -1;
    }
  }

  public static int getSdkMode() {
    int sdkVersion = Build.VERSION.SDK_INT;
    // API levels 31 and 32 give SDK_A_12; every other level, lower or higher, gives SDK_A_11.
    if (sdkVersion == 31 || sdkVersion == 32) {
      return SDK_A_12;
    }
    return SDK_A_11;
  }

}
