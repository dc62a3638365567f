package com.ixlara.yk.record

import com.ixlara.yk.bean.B
import com.ixlara.yk.cashbook.CashBookTheme
import com.ixlara.yk.components.decodeList
import com.ixlara.yk.components.encodeList
import com.tencent.mmkv.MMKV

/** The current cash book's records, kept as Gson JSON in MMKV, newest ti first. */
object RecordRepository {
    private fun key() = "records_" + CashBookTheme.currentId()

    private fun store(list: List<B>) = MMKV.defaultMMKV().encodeList(key(), list)

    fun getAll(): List<B> {
        return MMKV.defaultMMKV().decodeList<B>(key()).orEmpty().sortedByDescending { it.ti }
    }

    val allRecords: List<B> get() = getAll()

    /** Adds the record, or replaces the stored one with the same id. */
    fun save(b: B): Boolean {
        val list = getAll().toMutableList()
        val i = list.indexOfFirst { it.id == b.id }
        if (i >= 0) list[i] = b else list.add(0, b)
        return store(list)
    }

    fun delete(b: B): Boolean {
        val list = getAll()
        val rest = list.filter { it.id != b.id }
        return rest.size < list.size && store(rest)
    }

    object RecordDao {
        fun getRecordList() = getAll()
        fun getAllRecords() = getAll()
        fun getRecords() = getAll()
        fun deleteRecord(b: B) = delete(b)
    }

    val recordDao = RecordDao
}
