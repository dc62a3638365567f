/*
 * Binding for activity_search: a LinearLayout root with the search input, the search button and
 * the results list that SearchActivity fills.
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

class ActivitySearchBinding(
    private val rootView: LinearLayout, val searchInput: EditText, val searchButton: TextView,
    val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_search, null, false))
        /**
         * A missing ID throws at construction, since each field is non-null.
         */
        fun bind(v: View) = ActivitySearchBinding(
            v as LinearLayout, v.findViewById(R.id.searchInput), v.findViewById(R.id.searchButton),
            v.findViewById(R.id.recyclerView),
        )
    }
}
