package com.ixlara.yk.label

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

/** Labels per type: 1 expense, 2 income. */
object LabelStore {
    private val gson = Gson()
    private val defaults = mapOf(
        1 to listOf("餐饮", "购物", "交通", "住房", "娱乐", "其他"),
        2 to listOf("工资", "奖金", "理财", "其他"),
    )

    fun labels(type: Int): List<String> {
        val json = MMKV.defaultMMKV().decodeString("labels_$type") ?: return defaults[type].orEmpty()
        val list: List<String>? = gson.fromJson(json, object : TypeToken<List<String>>() {}.type)
        return list.orEmpty()
    }

    private fun store(type: Int, list: List<String>) = MMKV.defaultMMKV().encode("labels_$type", gson.toJson(list))

    /** false for a blank or already present name. */
    fun add(type: Int, name: String): Boolean {
        val list = labels(type)
        return name.isNotBlank() && name !in list && store(type, list + name)
    }

    fun remove(type: Int, name: String): Boolean {
        val list = labels(type)
        return name in list && store(type, list - name)
    }
}
