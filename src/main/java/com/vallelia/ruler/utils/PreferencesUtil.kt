/*
 * Wraps one private SharedPreferences file named measure_config with typed getters and a saver
 * that picks the right setter from the value's type. The file is opened lazily on first use
 * through the RulerAPP singleton, so that instance must exist before any call. Every typed getter
 * goes through getValue, and every write is committed with apply().
 */
package com.vallelia.ruler.utils

import android.content.Context
import android.content.SharedPreferences
import com.vallelia.ruler.RulerAPP

object PreferencesUtil {

    private val name = "measure_config"
    private val prefs: SharedPreferences by lazy {
        RulerAPP.getInstance()!!.applicationContext.getSharedPreferences(
            name,
            Context.MODE_PRIVATE
        )
    }

    /**
     * Picks the SharedPreferences getter from the default's runtime type; for example,
     * getValue("k", 5) calls getInt and returns 5 when k is absent. Types other than Int, String,
     * Long, Float or Boolean throw IllegalArgumentException, and a key stored with a different
     * type makes the Android getter throw ClassCastException.
     */
    fun <T : Any> getValue(key: String, default: T): T {
        val value: Any = when (default) {
            is Int -> prefs.getInt(key, default)
            is String -> prefs.getString(key, default)!!
            is Long -> prefs.getLong(key, default)
            is Float -> prefs.getFloat(key, default)
            is Boolean -> prefs.getBoolean(key, default)
            else -> throw IllegalArgumentException("SharedPreferences 类型错误")
        }
        // The branch taken matches the default's runtime type, so value has the same type as the
        // default passed in.
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    fun getString(key: String, default: String = ""): String {
        return getValue(key, default)
    }

    fun getInt(key: String, default: Int = 0): Int {
        return getValue(key, default)
    }

    fun getLong(key: String, default: Long = 0): Long {
        return getValue(key, default)
    }

    fun getBoolean(key: String, default: Boolean = false): Boolean {
        return getValue(key, default)
    }

    fun getFloat(key: String, default: Float = 0F): Float {
        return getValue(key, default)
    }

    /**
     * 存入对的key，value会根据类型自动存入
     */
    fun saveValue(key: String, value: Any) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        val editor = prefs.edit()
        when (value) {
            is Long -> {
                editor.putLong(key, value)
            }
            is Int -> {
                editor.putInt(key, value)
            }
            is String -> {
                editor.putString(key, value)
            }
            is Float -> {
                editor.putFloat(key, value)
            }
            is Boolean -> {
                editor.putBoolean(key, value)
            }
            else -> throw IllegalArgumentException("SharedPreferences 类型错误")
        }.apply()
    }

    /**
     * Removes every key in measure_config, including the run_time_ad2 counter used by
     * TempADSwitchManager.
     */
    fun clear() {
        prefs.edit().clear().apply()
    }

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }
}
