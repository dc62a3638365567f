package com.ixlara.yk.management

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

//TODO 预算状态管理
object BudgetDataStore {
    private const val BUDGET_DATA_KEY = "budget_data_key"
    private val store: MMKV = MMKV.defaultMMKV()
    private val gson = Gson()

    fun saveData(content: String) {
        store.encode(BUDGET_DATA_KEY, gson.toJson(getEntries() + content))
    }

    /**
     * Returns every entry saveData stored, oldest first, as a new list; empty when nothing is
     * stored (or after clear).
     */
    fun getEntries(): List<String> {
        val json = store.decodeString(BUDGET_DATA_KEY) ?: return mutableListOf()
        return gson.fromJson(json, Array<String>::class.java)?.toMutableList() ?: mutableListOf()
    }

    fun clear() {
        store.encode(BUDGET_DATA_KEY, null as String?)
    }
}
