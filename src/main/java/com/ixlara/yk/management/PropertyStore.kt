package com.ixlara.yk.management

import com.ixlara.yk.R
import com.ixlara.yk.bean.PropertyBean
import com.ixlara.yk.components.decodeList
import com.ixlara.yk.components.encodeList
import com.tencent.mmkv.MMKV

/** The assets, one list in MMKV "properties"; IDs 2022 to 2024 are the fixed ones. */
object PropertyStore {
    private const val KEY = "properties"

    /**
     * colors and iconResIds are matched by index, so add to both together.
     */
    val colors = listOf("#F2A03D", "#4A90E2", "#B165F2", "#48B379", "#E85D75", "#3DBEC2")

    /** The card background for each entry of colors, same order. */
    val iconResIds = listOf(
        R.mipmap.bg_cc_c0, R.mipmap.bg_cc_c1, R.mipmap.bg_cc_c2,
        R.mipmap.bg_cc_c3, R.mipmap.bg_cc_c4, R.mipmap.bg_cc_c5,
    )

    /**
     * Read fresh on each access. Until the first store, the three fixed assets come back, and the
     * first change writes them too.
     */
    val properties: List<PropertyBean>
        get() = MMKV.defaultMMKV().decodeList(KEY) ?: listOf(
            PropertyBean("0.00", "微信", colors[3], 0, 2022),
            PropertyBean("0.00", "支付宝", colors[1], 0, 2023),
            PropertyBean("0.00", "零钱", colors[0], 0, 2024),
        )

    private fun store(list: List<PropertyBean>) = MMKV.defaultMMKV().encodeList(KEY, list)

    /** Stores a copy under the next free ID below 2022; p.ID is ignored. */
    fun addProperty(p: PropertyBean): Boolean {
        val list = properties
        // Counts down from 2021, skipping IDs in use: the first new asset gets 2021, the next
        // 2020. New IDs therefore never clash with 2022 to 2024.
        var id = 2021L
        while (list.any { it.ID == id }) id--
        return store(list + PropertyBean(p.amount, p.name, p.color, p.time, id))
    }

    fun updateProperty(p: PropertyBean): Boolean {
        val list = properties.toMutableList()
        val i = list.indexOfFirst { it.ID == p.ID }
        // An unknown ID changes nothing and returns false.
        if (i < 0) return false
        list[i] = p
        return store(list)
    }

    fun deleteProperty(p: PropertyBean): Boolean {
        val list = properties
        val rest = list.filter { it.ID != p.ID }
        // false when no asset had that ID; nothing is written then.
        return rest.size < list.size && store(rest)
    }
}
