// Stand-in for Tencent MMKV (com.tencent.mmkv); its native store can't load on the JVM, so this
// one persists through SharedPreferences. Called members only.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

/**
 * A key-value store. Each instance is the SharedPreferences file "mmkv_<id>"; writes are applied
 * at once in memory and saved in the background.
 */
class MMKV private constructor(private val prefs: SharedPreferences) {

    fun encode(key: String, value: Boolean): Boolean = save { putBoolean(key, value) }

    fun encode(key: String, value: Int): Boolean = save { putInt(key, value) }

    fun encode(key: String, value: Long): Boolean = save { putLong(key, value) }

    fun encode(key: String, value: Double): Boolean =
        save { putString(key, DOUBLE_PREFIX + value.toString()) }

    fun encode(key: String, value: String?): Boolean =
        save { if (value == null) remove(key) else putString(key, value) }

    fun decodeBool(key: String, defaultValue: Boolean = false): Boolean =
        prefs.all[key] as? Boolean ?: defaultValue

    fun decodeInt(key: String, defaultValue: Int = 0): Int =
        (prefs.all[key] as? Number)?.toInt() ?: defaultValue

    fun decodeLong(key: String, defaultValue: Long = 0L): Long =
        (prefs.all[key] as? Number)?.toLong() ?: defaultValue

    fun decodeDouble(key: String, defaultValue: Double = 0.0): Double = when (val v = prefs.all[key]) {
        is Number -> v.toDouble()
        is String -> v.removePrefix(DOUBLE_PREFIX).toDoubleOrNull() ?: defaultValue
        else -> defaultValue
    }

    fun decodeString(key: String, defaultValue: String? = null): String? {
        val v = prefs.all[key] as? String ?: return defaultValue
        return if (v.startsWith(DOUBLE_PREFIX)) defaultValue else v
    }

    fun containsKey(key: String): Boolean = prefs.contains(key)

    fun removeValueForKey(key: String) {
        save { remove(key) }
    }

    fun clearAll() {
        save { clear() }
    }

    private inline fun save(edit: SharedPreferences.Editor.() -> Unit): Boolean {
        prefs.edit().apply(edit).apply()
        return true
    }

    companion object {
        // SharedPreferences has no double type; doubles are kept as tagged strings.
        private const val DOUBLE_PREFIX = "\u0000d:"
        private const val DEFAULT_ID = "mmkv.default"
        private var context: Context? = null
        private val instances = HashMap<String, MMKV>()

        /** Returns the root name under which the stores are kept. */
        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext ?: context
            return "mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = mmkvWithID(DEFAULT_ID)

        @JvmStatic
        @Synchronized
        fun mmkvWithID(mmapID: String): MMKV {
            val ctx = context ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            return instances.getOrPut(mmapID) {
                MMKV(ctx.getSharedPreferences("mmkv_$mmapID", Context.MODE_PRIVATE))
            }
        }
    }
}
