package com.ixlara.yk.cashbook

import com.ixlara.yk.bean.CashBook
import com.ixlara.yk.components.decodeList
import com.ixlara.yk.components.encodeList
import com.tencent.mmkv.MMKV

object CashbookManager {
    private const val BOOKS_KEY = "cashBooks"

    /** The stored books; before anything is stored, just the default book. */
    fun cashBooks(): List<CashBook> {
        val books = MMKV.defaultMMKV().decodeList<CashBook>(BOOKS_KEY)
        // An empty stored list is also replaced, so callers never get an empty list.
        return if (books.isNullOrEmpty()) listOf(CashBook("default", "默认账本", 0)) else books
    }

    fun currentName(): String {
        val books = cashBooks()
        // When the current ID matches no book, the first book's name is used.
        return (books.firstOrNull { it.ID == CashBookTheme.currentId() } ?: books[0]).name
    }

    /** Adds the book, or replaces the stored one with the same ID. */
    fun save(book: CashBook): Boolean {
        // When nothing is stored yet, the default book is written along with the new one.
        val books = cashBooks().toMutableList()
        val i = books.indexOfFirst { it.ID == book.ID }
        if (i >= 0) books[i] = book else books.add(book)
        // Returns MMKV's result for the write.
        return MMKV.defaultMMKV().encodeList(BOOKS_KEY, books)
    }
}
