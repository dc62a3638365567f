package com.ixlara.yk.bean

import com.ixlara.yk.cashbook.CashBookTheme
import java.io.Serializable
import java.util.UUID

/** One bill: ti "yyyy-MM-dd", la label, am amount text, re remark; inc / exp mark income / expense. */
class BillRecord(
    var ti: String,
    var la: String,
    var am: String,
    var re: String,
    var inc: Boolean,
    var exp: Boolean,
    var id: String = UUID.randomUUID().toString(),
    var book: String = CashBookTheme.currentId(),
) : Serializable
