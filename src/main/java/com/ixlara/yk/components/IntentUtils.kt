package com.ixlara.yk.components

import android.content.Intent
import java.io.Serializable

object IntentUtils {
    /** Puts each (name to value) pair (String, Int, Serializable) on the intent. */
    fun withExtras(intent: Intent, vararg extras: Pair<String, Any?>): Intent {
        // Null values and other types add no extra.
        for ((name, value) in extras) when (value) {
            is String -> intent.putExtra(name, value)
            is Int -> intent.putExtra(name, value)
            is Serializable -> intent.putExtra(name, value)
        }
        return intent
    }
}

fun Intent.withExtras(vararg extras: Pair<String, Any?>): Intent = IntentUtils.withExtras(this, *extras)
