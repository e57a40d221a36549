package com.fenrizo.gaoqing.utils

import android.content.Context

/**
 * String values in one SharedPreferences file; get gives the default (null included) for a
 * missing key.
 */
object PreferenceHelper {

    private const val PREF_NAME = "preference_helper"

    private fun prefs(context: Context) = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun get(context: Context, key: String, default: String?): String? {
        return prefs(context).getString(key, default)
    }

    fun put(context: Context, key: String, value: String) {
        prefs(context).edit().putString(key, value).apply()
    }

    fun remove(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }
}
