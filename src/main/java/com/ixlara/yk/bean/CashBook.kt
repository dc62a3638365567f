/*
 * A cash book's ID key, its name, and the index that picks its icon and colour.
 */
package com.ixlara.yk.bean

import java.io.Serializable

class CashBook(val ID: String, var name: String, var index: Int) : Serializable
