package com.ixlara.yk.record

import com.ixlara.yk.bean.BillRecord
import com.ixlara.yk.cashbook.CashBookTheme
import com.ixlara.yk.components.decodeList
import com.ixlara.yk.components.encodeList
import com.tencent.mmkv.MMKV

/** The current cash book's records, kept as Gson JSON in MMKV, newest ti first. */
object RecordRepository {
    /**
     * One key per cash book, so switching books switches record lists.
     */
    private fun key() = "records_" + CashBookTheme.currentId()

    private fun store(list: List<BillRecord>) = MMKV.defaultMMKV().encodeList(key(), list)

    fun getAll(): List<BillRecord> {
        // Sorted by ti as text, which is date order only while all ti share one fixed format.
        // Empty when nothing is stored.
        return MMKV.defaultMMKV().decodeList<BillRecord>(key()).orEmpty().sortedByDescending { it.ti }
    }

    /** Adds the record, or replaces the stored one with the same id. */
    fun save(b: BillRecord): Boolean {
        val list = getAll().toMutableList()
        val i = list.indexOfFirst { it.id == b.id }
        // A new record goes first. A replaced one keeps its place until the next read sorts.
        if (i >= 0) list[i] = b else list.add(0, b)
        return store(list)
    }

    fun delete(b: BillRecord): Boolean {
        val list = getAll()
        val rest = list.filter { it.id != b.id }
        // false and no write when no record has that id.
        return rest.size < list.size && store(rest)
    }
}
