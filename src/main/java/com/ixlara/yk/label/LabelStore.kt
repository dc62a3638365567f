/*
 * Reads each type's list from MMKV under "labels_" plus the type, falling back to the built-in
 * defaults, or an empty list for other types. Each change writes the whole list back. Defaults are
 * stored only by the first add or remove.
 */
package com.ixlara.yk.label

import com.ixlara.yk.components.decodeList
import com.ixlara.yk.components.encodeList
import com.tencent.mmkv.MMKV

/** Labels per type: 1 expense, 2 income. */
object LabelStore {
    private val defaults = mapOf(
        1 to listOf("餐饮", "购物", "交通", "住房", "娱乐", "其他"),
        2 to listOf("工资", "奖金", "理财", "其他"),
    )

    fun labels(type: Int): List<String> {
        return MMKV.defaultMMKV().decodeList<String>("labels_$type") ?: defaults[type].orEmpty()
    }

    private fun store(type: Int, list: List<String>) = MMKV.defaultMMKV().encodeList("labels_$type", list)

    /** false for a blank or already present name. */
    fun add(type: Int, name: String): Boolean {
        val list = labels(type)
        // The && stops before writing, so store runs only for a new nonblank name.
        return name.isNotBlank() && name !in list && store(type, list + name)
    }

    fun remove(type: Int, name: String): Boolean {
        val list = labels(type)
        return name in list && store(type, list - name)
    }
}
