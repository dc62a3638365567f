/*
 * Binding for fragment_statics: the date, total, expense and income texts, the list, and emptyView
 * as a plain View, all under a LinearLayout root.
 */
package com.ixlara.yk.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixlara.yk.R

class FragmentStaticsBinding(
    private val rootView: LinearLayout, val tvDate: TextView, val tvTotal: TextView, val tvExpense: TextView,
    val tvIncome: TextView, val recyclerView: RecyclerView, val emptyView: View,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * inflate always gets false, so the cast sees the layout's own root. Attaching, if asked,
         * happens afterwards with addView and is skipped for a null parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_statics, parent, false).also { if (attachToParent) parent?.addView(it) })
        fun bind(v: View) = FragmentStaticsBinding(
            v as LinearLayout, v.findViewById(R.id.tvDate), v.findViewById(R.id.tvTotal),
            v.findViewById(R.id.tvExpense), v.findViewById(R.id.tvIncome), v.findViewById(R.id.recyclerView),
            v.findViewById(R.id.emptyView),
        )
    }
}
