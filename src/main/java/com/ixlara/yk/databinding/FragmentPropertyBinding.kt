/*
 * Binding for fragment_property: a FrameLayout root holding the total text and the list.
 */
package com.ixlara.yk.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixlara.yk.R

class FragmentPropertyBinding(private val rootView: FrameLayout, val tvTotal: TextView, val recyclerView: RecyclerView) :
    ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * attachToParent goes straight to inflate, so when it is true and a parent is given, the
         * returned view, and hence the cast, is the parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_property, parent, attachToParent))

        fun bind(v: View) =
            FragmentPropertyBinding(v as FrameLayout, v.findViewById(R.id.tvTotal), v.findViewById(R.id.recyclerView))
    }
}
