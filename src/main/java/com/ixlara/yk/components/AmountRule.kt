package com.ixlara.yk.components

/**
 * An amount is rejected when it is empty, does not parse, has a leading or trailing ".", or is
 * zero ("0.00" fails the zero check).
 */
fun isValidAmount(amount: CharSequence?): Boolean =
    amount != null && !amount.startsWith(".") && !amount.endsWith(".") &&
        amount.toString().toBigDecimalOrNull().let { it != null && it.toFloat() != 0f }
