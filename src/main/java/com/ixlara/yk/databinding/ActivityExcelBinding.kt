/*
 * Binding for activity_excel, whose only child is the path text that ExcelActivity sets. inflate
 * uses no parent, and the root must be a LinearLayout.
 */
package com.ixlara.yk.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixlara.yk.R

class ActivityExcelBinding(private val rootView: LinearLayout, val path: TextView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_excel, null, false))
        fun bind(v: View) = ActivityExcelBinding(v as LinearLayout, v.findViewById(R.id.path))
    }
}
