/*
 * Binding for activity_bookkeeping: one pass of findViewById fills the type and label groups, the
 * two inputs, the date text and the save button under a LinearLayout root.
 */
package com.ixlara.yk.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixlara.yk.R

class ActivityBookkeepingBinding(
    private val rootView: LinearLayout, val typeGroup: RadioGroup, val labelGroup: RadioGroup,
    val amountInput: EditText, val remarkInput: EditText, val dateText: TextView, val saveButton: TextView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_bookkeeping, null, false))
        /**
         * Arguments must follow constructor order. findViewById infers its type from each
         * parameter, so a swapped pair still compiles.
         */
        fun bind(v: View) = ActivityBookkeepingBinding(
            v as LinearLayout, v.findViewById(R.id.typeGroup), v.findViewById(R.id.labelGroup),
            v.findViewById(R.id.amountInput), v.findViewById(R.id.remarkInput), v.findViewById(R.id.dateText),
            v.findViewById(R.id.saveButton),
        )
    }
}
