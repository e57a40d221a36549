package com.fenrizo.gaoqing.utils

import android.content.Context

/**
 * Search keywords kept through MmkvUtils as a JSON list, newest first; the context is not needed by
 * MMKV and is taken only to match the callers.
 */
object SearchHistoryUtils {

    private const val KEY_SEARCH_HISTORY = "search_history"

    fun getSearchHistory(context: Context): List<String> {
        return MmkvUtils.getList(KEY_SEARCH_HISTORY, String::class.java)
    }

    // A keyword searched again moves to the front instead of appearing twice.
    fun saveSearchHistory(context: Context, keyword: String) {
        val list = getSearchHistory(context).toMutableList()
        list.remove(keyword)
        list.add(0, keyword)
        MmkvUtils.putList(KEY_SEARCH_HISTORY, list)
    }

    fun clearHistory(context: Context) {
        MmkvUtils.remove(KEY_SEARCH_HISTORY)
    }
}
