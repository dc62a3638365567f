package com.ixlara.yk.management

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

//TODO 预算状态管理
object BudgetDataStore {
    private const val BUDGET_DATA_KEY = "budget_data_key"
    private val store: MMKV = MMKV.defaultMMKV()
    private val gson = Gson()

    fun saveData(content: String) {

    }

    /**
     * Always returns a new empty list, whatever saveData was given, so callers must handle an
     * empty result.
     */
    fun getEntries(): List<String> {

        return mutableListOf()
    }

    fun clear() {
    }
}
