/*
 * Wraps one SharedPreferences file, named party, behind a process-wide singleton. All puts go into
 * one shared editor. Nothing is written until apply, and getInstance throws if init has not run.
 */
package com.lx.baselibrary.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's stored settings. Writes are chained with put and saved by apply. The Application calls
 * init once before any screen reads it.
 */
class SpUtils private constructor(private val sp: SharedPreferences) {

    private val editor = sp.edit()

    fun put(key: String, value: Any?): SpUtils {
        // A value that is not Boolean, Int, Long or Float is stored as its toString. A null value
        // stores a null string, which removes the key on apply.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        return this
    }

    fun apply() = editor.apply()

    /**
     * A missing key and a stored null both read as an empty string.
     */
    fun getString(key: String): String = sp.getString(key, "") ?: ""

    fun getBoolean(key: String, default: Boolean = false) = sp.getBoolean(key, default)

    fun getInt(key: String, default: Int = 0) = sp.getInt(key, default)

    fun getLong(key: String, default: Long = 0L) = sp.getLong(key, default)

    fun getFloat(key: String, default: Float = 0f) = sp.getFloat(key, default)

    companion object {
        private var instance: SpUtils? = null

        fun init(context: Context) {
            instance = SpUtils(context.getSharedPreferences("party", Context.MODE_PRIVATE))
        }

        fun getInstance(): SpUtils = instance!!
    }
}
