package com.ixlara.yk

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Runs what the main looper holds (clicks, posted work, started activities). */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The first view under [root] that shows exactly [text]. */
fun findText(root: View, text: String): View? = when {
    // Depth-first, children in index order; the whole text must match exactly.
    root is TextView && root.text.toString() == text -> root
    root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
    else -> null
}

/** Clicks the view that shows [text] under [root]. */
fun clickText(root: View, text: String) {
    // Fails naming the text when no view shows it, then idles so the click's effects have run.
    checkNotNull(findText(root, text)) { "no view shows $text" }.performClick()
    idle()
}

/** The content of the dialog shown last (the XPopup stand-ins show their popups in a Dialog). */
fun latestDialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView

/** Clicks [text] in the dialog shown last. */
fun clickInDialog(text: String) = clickText(latestDialogView(), text)
