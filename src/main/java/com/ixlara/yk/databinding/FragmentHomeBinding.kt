/*
 * Binding for fragment_home under a RelativeLayout root. It holds the balance, income and expense
 * texts; the add, search, export, menu and more buttons; the cash book and date texts; a more
 * indicator; and the record list.
 */
package com.ixlara.yk.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixlara.yk.R

class FragmentHomeBinding(
    private val rootView: RelativeLayout,
    val tvBalance: TextView, val tvIncome: TextView, val tvExpense: TextView,
    val btnAdd: TextView, val btnSearch: TextView, val btnExcel: TextView, val btnMenu: TextView,
    val tvCashbook: TextView, val tvDate: TextView, val btnMore: TextView, val moreIndicator: TextView,
    val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * bind gets whatever inflate returns. That is the layout's root when attachToParent is
         * false, or the parent itself when it is true with a non-null parent, and the
         * RelativeLayout cast then receives that parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_home, parent, attachToParent))

        fun bind(v: View) = FragmentHomeBinding(
            v as RelativeLayout, v.findViewById(R.id.tvBalance), v.findViewById(R.id.tvIncome),
            v.findViewById(R.id.tvExpense), v.findViewById(R.id.btnAdd), v.findViewById(R.id.btnSearch),
            v.findViewById(R.id.btnExcel), v.findViewById(R.id.btnMenu), v.findViewById(R.id.tvCashbook),
            v.findViewById(R.id.tvDate), v.findViewById(R.id.btnMore), v.findViewById(R.id.moreIndicator),
            v.findViewById(R.id.recyclerView),
        )
    }
}
