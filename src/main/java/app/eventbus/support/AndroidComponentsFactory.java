/*
 * Probes for Android classes by reflection so callers can decide at runtime whether Android
 * support exists. isAndroidAvailable and createInstance both load the EventBus Android components
 * class by name; createInstance then calls its public no-argument constructor and casts the
 * result. isMainLooperAvailable finds android.os.Looper and invokes its static getMainLooper,
 * returning true only for a non-null looper.
 */
package app.eventbus.support;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AndroidComponentsFactory {

    public static boolean isAndroidAvailable(){
        String CLS_ANDROID_COMPONENT_IMPLEMENTATION = "org.greenrobot.eventbus.android.AndroidComponentsImpl";
        try {
            Class.forName(CLS_ANDROID_COMPONENT_IMPLEMENTATION);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static AndroidComponents createInstance() {
        String CLS_ANDROID_COMPONENT_IMPLEMENTATION = "org.greenrobot.eventbus.android.AndroidComponentsImpl";
        try {
            Class<?> impl = Class.forName(CLS_ANDROID_COMPONENT_IMPLEMENTATION);
            Constructor<?> constructor = impl.getConstructor();
            return (AndroidComponents) constructor.newInstance();
        } catch (Throwable e) {
        }
        // Reached after any Throwable, such as a missing class or constructor, a failed cast or a
        // constructor error, so every failure yields null.
        return null;
    }

    public static boolean isMainLooperAvailable(){
        Class<?> looperClass = null;
        Method mainLooper = null;
        try {
            looperClass = Class.forName("android.os.Looper");
            mainLooper = looperClass.getDeclaredMethod("getMainLooper");
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return false;
        }

        Object invoke = null;
        try {
            // The receiver is null because getMainLooper is static.
            invoke = mainLooper.invoke(null);
            if (invoke != null) {
                return true;
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            return false;
        }
        return false;
    }

}
