/*
 * Stores typed values under string keys in a concurrent map, so the store can be shared across
 * threads. The put methods store the boxed value as given. The get methods cast back to one exact
 * type and return null on any failure, which covers a missing key and a type mismatch. No numeric
 * conversion takes place, so a value written with putInt and read with getLong gives null.
 */
package themis.params

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.basic.TMSLogger
import java.util.concurrent.ConcurrentHashMap

class StateParams {
    /**
     * ConcurrentHashMap rejects null values, which is why every put method returns early on null.
     */
    private val values: MutableMap<String, Any> = ConcurrentHashMap()

    companion object

    /**
     * For a missing key, values[key] is null and the cast to a non-null type throws. The exception
     * is caught and logged, so an absent key also writes a log entry.
     */
    fun getBoolean(key: String): Boolean? {
        return try {
            values[key] as Boolean
        } catch (e: Throwable) {
            TMSLogger.c("StateParams", "getBoolean has error", e)
            null
        }
    }

    fun getDouble(key: String): Double? {
        return try {
            values[key] as Double
        } catch (e: Throwable) {
            TMSLogger.c("StateParams", "getLong has error", e)
            null
        }
    }

    fun getFloat(key: String): Float? {
        return try {
            values[key] as Float
        } catch (e: Throwable) {
            TMSLogger.c("StateParams", "getFloat has error", e)
            null
        }
    }

    fun getInt(key: String): Int? {
        return try {
            values[key] as Int
        } catch (e: Throwable) {
            TMSLogger.c("StateParams", "getInt has error", e)
            null
        }
    }

    fun getJsonArray(key: String): JSONArray? {
        return try {
            values[key] as JSONArray
        } catch (e: Throwable) {
            TMSLogger.c("StateParams", "getLong has error", e)
            null
        }
    }

    fun getJsonObject(key: String): JSONObject? {
        return try {
            values[key] as JSONObject
        } catch (e: Throwable) {
            TMSLogger.c("StateParams", "getLong has error", e)
            null
        }
    }

    fun getLong(key: String): Long? {
        return try {
            // A value stored as Int fails this cast even when it fits in a Long, and the result is
            // null.
            values[key] as Long
        } catch (e: Throwable) {
            TMSLogger.c("StateParams", "getLong has error", e)
            null
        }
    }

    fun getString(key: String): String? {
        return try {
            values[key] as String
        } catch (e: Throwable) {
            TMSLogger.c("StateParams", "getString has error", e)
            null
        }
    }

    fun putBoolean(key: String, value: Boolean?) {
        if (value == null) return
        values[key] = value
    }

    fun putDouble(key: String, value: Double?) {
        if (value == null) return
        values[key] = value
    }

    fun putFloat(key: String, value: Float?) {
        if (value == null) return
        values[key] = value
    }

    fun putInt(key: String, value: Int?) {
        if (value == null) return
        values[key] = value
    }

    fun putJsonArray(key: String, value: JSONArray?) {
        if (value == null) return
        values[key] = value
    }

    fun putJsonObject(key: String, value: JSONObject?) {
        if (value == null) return
        values[key] = value
    }

    fun putLong(key: String, value: Long?) {
        if (value == null) return
        values[key] = value
    }

    /**
     * Calling this with null leaves any earlier value under the key in place instead of removing
     * it.
     */
    fun putString(key: String, value: String?) {
        if (value == null) return
        values[key] = value
    }
}
