/*
 * Binding for activity_label_manager. Under a LinearLayout root it exposes the title, the expense
 * and income tabs, the name input, the add button and the list.
 */
package com.ixlara.yk.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixlara.yk.R
import com.ixlara.yk.widget.TitleLayout

class ActivityLabelManagerBinding(
    private val rootView: LinearLayout, val titleLayout: TitleLayout, val tvExpense: TextView, val tvIncome: TextView,
    val etName: EditText, val btnAdd: TextView, val recyclerView: RecyclerView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_label_manager, null, false))
        /**
         * Each findViewById infers its type from its constructor slot, so the argument order must
         * match the parameter order.
         */
        fun bind(v: View) = ActivityLabelManagerBinding(
            v as LinearLayout, v.findViewById(R.id.titleLayout), v.findViewById(R.id.tvExpense), v.findViewById(R.id.tvIncome),
            v.findViewById(R.id.etName), v.findViewById(R.id.btnAdd), v.findViewById(R.id.recyclerView)
        )
    }
}
