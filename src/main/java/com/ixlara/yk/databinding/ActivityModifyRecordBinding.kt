/*
 * Binding for activity_modify_record: a LinearLayout root with the title, the category text, the
 * amount and remark inputs, the date text, and separate save and delete buttons.
 */
package com.ixlara.yk.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixlara.yk.R
import com.ixlara.yk.widget.TitleLayout

class ActivityModifyRecordBinding(
    private val rootView: LinearLayout, val titleView: TitleLayout, val categoryText: TextView,
    val amountInput: EditText, val remarkInput: EditText, val dateText: TextView,
    val saveButton: TextView, val deleteButton: TextView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_modify_record, null, false))
        /**
         * Seven lookups fill the constructor in order. findViewById takes its type from each slot,
         * so a misordered pair still compiles, and a missing ID throws here.
         */
        fun bind(v: View) = ActivityModifyRecordBinding(
            v as LinearLayout, v.findViewById(R.id.titleView), v.findViewById(R.id.categoryText),
            v.findViewById(R.id.amountInput), v.findViewById(R.id.remarkInput), v.findViewById(R.id.dateText),
            v.findViewById(R.id.saveButton), v.findViewById(R.id.deleteButton),
        )
    }
}
