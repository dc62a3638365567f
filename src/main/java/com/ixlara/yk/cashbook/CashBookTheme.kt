/*
 * Stores the current cash book's ID in MMKV and lists four icons and four colours in matching
 * order, so an index from 0 to 3 picks one of each.
 */
package com.ixlara.yk.cashbook

import com.ixlara.yk.R
import com.tencent.mmkv.MMKV

/** A cash book's index picks both its icon and its colour. */
object CashBookTheme {
    private const val CURRENT_KEY = "currentCashBook"

    fun icons(): List<Int> =
        listOf(R.mipmap.icon_zb_img0, R.mipmap.icon_zb_img1, R.mipmap.icon_zb_img2, R.mipmap.icon_zb_img3)

    fun colors(): List<String> = listOf("#F2A03D", "#4A90E2", "#B165F2", "#48B379")

    /**
     * Before any switch this is "default", the built-in book's ID.
     */
    fun currentId(): String = MMKV.defaultMMKV().decodeString(CURRENT_KEY) ?: "default"

    fun switchTo(id: String) {
        MMKV.defaultMMKV().encode(CURRENT_KEY, id)
    }
}
