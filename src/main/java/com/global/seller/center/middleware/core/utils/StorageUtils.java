/*
 * Static storage helpers. buildOssUrl builds an OSS object URL from the bucket name and a region
 * endpoint chosen by locale. getCacheDir resolves a cache directory with a fixed fallback, and
 * getFreeSpace reports usable bytes. serialize and deserialize round-trip objects through Java
 * serialization into byte arrays and return null when that fails. The nested classes are empty
 * subclasses of other utility classes and add no members.
 */
package com.global.seller.center.middleware.core.utils;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.kit.utils.ObjectUtils;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.AliyunOssFileNetManager;
import app.context.AppContext2;
import app.locale2.CountryLocale;
import prefs.UserPreferences;
import app.task3.TaskLauncher;
import app.util.Logger2;
import app.util.NumberUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class StorageUtils {

    /**
     * isHttps only selects the bucket name; the scheme is http either way. path is appended right
     * after the endpoint's trailing slash, so a path that starts with "/" produces a double slash.
     */
    public static String buildOssUrl(String path, boolean isHttps) {
        StringBuilder urlBuilder = new StringBuilder("http://");
        urlBuilder.append(AliyunOssFileNetManager.getBucketName(isHttps));
        if(CountryLocale.isIndonesia()) {
            urlBuilder.append(".oss-ap-southeast-5.aliyuncs.com/");
        } else {
            urlBuilder.append(".oss-ap-southeast-1.aliyuncs.com/");
        }
        urlBuilder.append(path);
        return urlBuilder.toString();
    }

    /**
     * 获取缓存目录，取不到时回退到应用内部的 cache 目录
     */
    public static String getCacheDir(){
        File file = storage.StorageUtils.getCacheDirectory(AppContext2.getContext(), true);
        // The fallback ends with a separator, but an absolute path from File does not, so the
        // result may or may not end in "/".
        String cachePath = "/data/data/"+ AppContext2.getContext().getPackageName()+"/cache/";
        if (file != null) {
            cachePath = file.getAbsolutePath();
        }
        return cachePath;
    }

    /** Bytes free on the volume of the app's files. */
    public static long getFreeSpace(android.content.Context context) {
        // Usable bytes on the filesystem that holds the app's files directory, not only space
        // inside that directory.
        return context.getFilesDir().getUsableSpace();
    }

    /**
     * Returns null when writing fails with an IOException, for example NotSerializableException
     * when the object graph has a class that is not Serializable.
     */
    public static byte[] serialize(Object object) {
        byte[] bytes = null;
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            oos.flush();
            bytes = baos.toByteArray();
            oos.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Returns null on an IOException or an unknown class. That null cannot be told apart from a
     * serialized null. A null array throws from the ByteArrayInputStream constructor, which is
     * outside the try.
     */
    public static Object deserialize(byte[] bytes) {
        Object object = null;

        ObjectInputStream ois = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);

        try {
            ois = new ObjectInputStream(bais);
            object = ois.readObject();
            ois.close();
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Empty subclasses, so the parents' accessible members can be reached through StorageUtils'
     * nested names.
     */
    public static class NetUtilAlias extends NetUtil {

    }
    public static class UserPreferencesAlias extends UserPreferences {

    }
    public static class LoggerAlias extends Logger2 {

    }
    public static class TaskLauncherAlias extends TaskLauncher {

    }
    public static class NumberUtilsAlias extends NumberUtils {

    }
    public static class KitUtilAlias extends StringUtils2 {

    }
    public static class KitUtilAlias2 extends DisplayUtils {

    }
    public static class ObjectUtilAlias extends ObjectUtils {

    }
}
