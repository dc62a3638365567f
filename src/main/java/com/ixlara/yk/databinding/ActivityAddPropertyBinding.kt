/*
 * Binding for activity_add_property. inflate creates the tree without a parent, and bind looks up
 * six children by ID and casts the root to LinearLayout, so any other root type throws a
 * ClassCastException.
 */
package com.ixlara.yk.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixlara.yk.R
import com.ixlara.yk.widget.TitleLayout

class ActivityAddPropertyBinding(
    private val rootView: LinearLayout, val titleLayout: TitleLayout, val etName: EditText, val etAmount: EditText,
    val btnDelete: Button, val colorLayout: LinearLayout, val colorRecyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_add_property, null, false))
        /**
         * Lookups run once, at bind time. A missing ID throws at construction because every field
         * is non-null.
         */
        fun bind(v: View) = ActivityAddPropertyBinding(
            v as LinearLayout, v.findViewById(R.id.titleLayout), v.findViewById(R.id.etName), v.findViewById(R.id.etAmount),
            v.findViewById(R.id.btnDelete), v.findViewById(R.id.colorLayout), v.findViewById(R.id.colorRecyclerView),
        )
    }
}
