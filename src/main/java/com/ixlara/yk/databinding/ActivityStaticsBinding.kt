/*
 * Looks up eleven children under a LinearLayout root: the title bar, eight texts, the list, and
 * emptyView. emptyView is kept as a plain View, so any view type works for it.
 */
package com.ixlara.yk.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixlara.yk.R
import com.ixlara.yk.widget.TitleBar

/** activity_statics, shared by MainStaticsActivity and LabelStaticsActivity. */
class ActivityStaticsBinding(
    private val rootView: LinearLayout, val titleBar: TitleBar, val typeText: TextView, val yearText: TextView,
    val monthText: TextView, val totalAmount: TextView, val tvTotal: TextView, val tvLabel: TextView,
    val tvType: TextView, val tvDate: TextView, val recyclerView: RecyclerView, val emptyView: View,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * No parent is passed, so the root returned is the layout's own LinearLayout, which the
         * cast requires.
         */
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_statics, null, false))
        /**
         * A missing ID throws when the constructor receives null.
         */
        fun bind(v: View) = ActivityStaticsBinding(
            v as LinearLayout, v.findViewById(R.id.titleBar), v.findViewById(R.id.typeText),
            v.findViewById(R.id.yearText), v.findViewById(R.id.monthText), v.findViewById(R.id.totalAmount),
            v.findViewById(R.id.tvTotal), v.findViewById(R.id.tvLabel), v.findViewById(R.id.tvType),
            v.findViewById(R.id.tvDate), v.findViewById(R.id.recyclerView), v.findViewById(R.id.emptyView),
        )
    }
}
