/*
 * Wraps App.getPreferences() in static calls for single booleans, ints and longs. Each read
 * returns def when the key is absent. Each put uses apply(), so the in-memory value changes at
 * once while the disk write happens in the background.
 */
package com.torsavio.library.common.utils

import com.ralrobex.master.App

/** Get and put of single values in the app's preferences file. */
class PreferenceHelper {
    companion object {
        @JvmStatic
        fun getBoolean(key: String, def: Boolean): Boolean = App.getPreferences().getBoolean(key, def)

        @JvmStatic
        fun putBoolean(key: String, value: Boolean) = App.getPreferences().edit().putBoolean(key, value).apply()

        @JvmStatic
        fun putInt(key: String, value: Int) = App.getPreferences().edit().putInt(key, value).apply()

        @JvmStatic
        fun getLong(key: String, def: Long): Long = App.getPreferences().getLong(key, def)

        @JvmStatic
        fun putLong(key: String, value: Long) = App.getPreferences().edit().putLong(key, value).apply()
    }
}
