package com.global.seller.center.middleware.kit.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象的工具类
 *
 */
public class ObjectUtils {
    /**
     * readResolve使用这个常量来标记.
     */
    public static final Null NULL_OBJECT = new Null();

    /**
     * 将对象的类名和十六进制的身份哈希码追加到StringBuffer，StringBuffer为null时新建一个。
     *
     * @param sb  追加到的StringBuffer，可以为null
     * @param obj 转换的对象
     * @return 追加后的StringBuffer，对象为null时返回null
     */
    public static StringBuffer appendIdentity(StringBuffer sb, final Object obj) {
        // For a null object this returns null and leaves a given buffer untouched.
        if (obj == null) {
            return null;
        }
        if (sb == null) {
            sb = new StringBuffer();
        }
        // Example result: "java.lang.Object@" followed by the hex identity hash, whether or not
        // the class overrides toString.
        sb.append(obj.getClass().getName())
                .append('@')
                .append(Integer.toHexString(System.identityHashCode(obj)));
        return sb;
    }

    /**
     * 如果传递的是null将返回{@code true} ， null与null相等。
     *
     * @param o1 对象1
     * @param o2 对象2
     * @return 完全相同的对象，或者引用相同的对象, 或者返回{@code false}
     */
    public static boolean nullSafeEquals(final Object o1, final Object o2) {
        // The identity check comes first, so two nulls are equal and equals() is skipped for the
        // same reference.
        if (o1 == o2) {
            return true;
        }
        if (o1 == null || o2 == null) {
            return false;
        }

        return o1.equals(o2);
    }

    /**
     * 如果给定的对象是null就返回0， 否则就返回对象的 {@code hashCode()} 值
     *
     * @param obj 对象
     * @return hashCode number
     */
    public static int nullSafeHashCode(final Object obj) {
        // Null hashes to 0, matching nullSafeEquals treating two nulls as equal.
        return obj == null ? 0 : obj.hashCode();
    }

    /**
     * 获得对象的类名加上十六进制的 {@code System.identityHashCode} 组成的字符串
     *
     * @param obj 对象
     * @return 类名@身份哈希码，对象为null时返回null
     */
    public static String identityToString(final Object obj) {
        if (obj == null) {
            return null;
        }
        final StringBuffer sb = new StringBuffer();
        appendIdentityToString(sb, obj);
        return sb.toString();
    }

    /**
     * 将对象的默认String转换追加到给定的StringBuffer 函数。
     *
     * @param sb  追加到StringBuffer
     * @param obj 转换的对象
     */
    public static void appendIdentityToString(final StringBuffer sb, final Object obj) {
        // Unlike appendIdentity, a null object throws here instead of returning null.
        if (obj == null) {
            throw new NullPointerException("Cannot get the toString of a null identity");
        }
        sb.append(obj.getClass().getName())
                .append('@')
                .append(Integer.toHexString(System.identityHashCode(obj)));
    }

    /**
     * 获取两个 {@link Comparable} 最大值. 假定第一个参数将自己的compareTo方法，使得他可以和第二个参数进行比较。
     *
     * @param n1 第一个参数
     * @param n2 第二个参数
     * @return 两个中最大的一个，或者是第一个为null，则是第二个
     */
    public static Object max(final Comparable n1, final Comparable n2) {
        // If either argument is null the other is returned, and two nulls give null.
        if (n1 == null || n2 == null) {
            return n1 == null ? n2 : n1;
        }
        int i = n1.compareTo(n2);

        // On a tie (i == 0) n1 is returned.
        return (i < 0) ? n2 : n1;
    }

    /**
     * 返回两个 {@link Comparable} 中的最小值. 假定第一个参数将自己的compareTo方法，使得他可以和第二个参数进行比较。
     *
     * @param n1 第一个参数
     * @param n2 第二个参数
     * @return 两个中最小的一个，或者是第一个为null，则是第二个
     */
    public static Object min(final Comparable n1, final Comparable n2) {
        if (n1 == null || n2 == null) {
            return (n1 == null) ? n2 : n1;
        }
        // For an int result, i >= 1 is the same as i > 0, so a tie returns n1.
        int i = n1.compareTo(n2);

        return (i >= 1) ? n2 : n1;
    }

    /**
     * 从文件中读取对象
     *
     * @param filePath 文件路径
     * @return 反序列化后的对象实例
     */
    public static Object readObjectFromFile(String filePath) {
        // Returns null for an empty path and after any read failure, so a null result cannot tell
        // failure from a stored null.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        Object result = null;
        FileInputStream in = null;
        ObjectInputStream oin = null;
        try {
            in = new FileInputStream(filePath);
            oin = new ObjectInputStream(in);
            // The file must hold a Java-serialized object whose class is loadable here, or a
            // ClassNotFoundException is logged and null is returned.
            result = oin.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
                if (null != oin) {
                    oin.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将对应的对象转换成String字符串，如果是null将返回空字符串<code>""</code>.
     *
     * <pre>
     * ObjectUtils.nullToEmptyString(null)      = ""
     * ObjectUtils.nullToEmptyString("")        = ""
     * ObjectUtils.nullToEmptyString("bat")     = "bat"
     * ObjectUtils.nullToEmptyString(Boolean.TRUE)  = "true"
     * </pre>
     *
     * @param str 要转换的对象
     * @return 转换成String，如果是null就输出空字符串 ("")
     */
    public static String nullToEmptyString(final Object str) {
        return str == null ? "" : str.toString();
    }

    /**
     * 防空指针的将对象的 toString 方法转换成String类型， 如果给定的对象为null时，默认字符串将被返回.
     *
     * <pre>
     * ObjectUtils.toStringOrDefault(null, null)           = null
     * ObjectUtils.toStringOrDefault(null, "null")         = "null"
     * ObjectUtils.toStringOrDefault("", "null")           = ""
     * ObjectUtils.toStringOrDefault("bat", "null")        = "bat"
     * ObjectUtils.toStringOrDefault([1, 2, 3], "null")    = "[1, 2, 3]"
     * </pre>
     *
     * @param obj        将对象转换成字符串
     * @param nullStr 当对象为null时返回的字符串
     * @return obj的toString方法的内容转换成字符串的结果，或者返回传递的默认字符串
     */
    public static String toStringOrDefault(final Object obj, final String nullStr) {
        return obj == null ? nullStr : obj.toString();
    }

    /**
     * 将对象写入文件
     *
     * @param filePath 文件路径
     * @param fileName 文件名称
     * @param object   新建的对象
     */
    public static void writeObjectToFile(String filePath, String fileName, Object object) {
        // Empty path or name silently writes nothing.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            return;
        }
        File file = null;
        FileOutputStream out = null;
        ObjectOutputStream oout = null;
        try {
            file = new File(filePath, fileName);
            file.mkdirs();
            // An existing file is removed before a fresh stream is opened on that path.
            if (file.exists()) {
                file.delete();
            }
            out = new FileOutputStream(file);
            oout = new ObjectOutputStream(out);
            oout.writeObject(object);
            // The streams are closed here and again in finally. Errors are only logged, so callers
            // get no failure signal.
            oout.flush();
            oout.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != oout) {
                    oout.close();
                }
                if (null != out) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * <p>Returns a default value if the object passed is <code>null</code>.</p>
     *
     * <pre>
     * ObjectUtils.defaultIfNull(null, null)      = null
     * ObjectUtils.defaultIfNull(null, "")        = ""
     * ObjectUtils.defaultIfNull(null, "zz")      = "zz"
     * ObjectUtils.defaultIfNull("abc", *)        = "abc"
     * </pre>
     *
     * @param object       the <code>Object</code> to test, may be <code>null</code>
     * @param defaultValue the default value to return, may be <code>null</code>
     * @return <code>object</code> 如果非null 或者 <code>defaultValue</code>
     */
    public static Object defaultIfNull(final Object object, final Object defaultValue) {
        // Only null is replaced. Empty strings and other values are returned as they are.
        return object == null ? defaultValue : object;
    }

    /**
     * 依赖于 readResolve() 定义在JavaSerializable的对象来维护单例。
     */
    public static class Null implements Serializable {
        /**
         * A fixed serialVersionUID keeps previously written NULL_OBJECT streams readable after the
         * class is recompiled.
         */
        private static final long serialVersionUID = 7092611880189329093L;

        private Object readResolve() {
            return NULL_OBJECT;
        }
    }
}
