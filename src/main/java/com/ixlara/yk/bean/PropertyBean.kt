package com.ixlara.yk.bean

import java.io.Serializable

/**
 * Serializable holder of amount, name and colour texts, plus a fixed time and ID.
 */
class PropertyBean(var amount: String, var name: String, var color: String, val time: Long, val ID: Long) : Serializable
