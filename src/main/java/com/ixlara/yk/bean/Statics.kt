package com.ixlara.yk.bean

import java.io.Serializable

/**
 * Immutable row of a name, percent text, integer progress and amount text.
 */
data class Statics(val name: String, val percent: String, val progress: Int, val amount: String) : Serializable
