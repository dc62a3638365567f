/*
 * Binding for fragment_annual_report: the year text and the income, expense and balance texts
 * under a LinearLayout root.
 */
package com.ixlara.yk.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixlara.yk.R

class FragmentAnnualReportBinding(
    private val rootView: LinearLayout, val tvYear: TextView, val tvIncome: TextView, val tvExpense: TextView,
    val tvBalance: TextView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * inflate always gets false, so it returns the layout's own root for the cast. Attaching
         * is done afterwards with addView, and a null parent skips it.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_annual_report, parent, false).also { if (attachToParent) parent?.addView(it) })
        fun bind(v: View) = FragmentAnnualReportBinding(
            v as LinearLayout, v.findViewById(R.id.tvYear), v.findViewById(R.id.tvIncome),
            v.findViewById(R.id.tvExpense), v.findViewById(R.id.tvBalance),
        )
    }
}
