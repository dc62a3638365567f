// Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library): not served here.
package com.chad.library.adapter.base

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

private const val EMPTY_VIEW = 0x10000555

abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(
    @LayoutRes private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {
    var data: MutableList<T> = data ?: mutableListOf()
        private set
    lateinit var context: Context
        private set
    private var emptyView: View? = null

    protected abstract fun convert(holder: VH, item: T)

    @SuppressLint("NotifyDataSetChanged")
    fun setEmptyView(view: View) {
        emptyView = view
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: Collection<T>?) {
        data = list?.toMutableList() ?: mutableListOf()
        notifyDataSetChanged()
    }

    private fun showsEmpty() = emptyView != null && data.isEmpty()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        context = recyclerView.context
    }

    override fun getItemCount(): Int = if (showsEmpty()) 1 else data.size

    override fun getItemViewType(position: Int): Int = if (showsEmpty()) EMPTY_VIEW else 0

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = emptyView?.takeIf { viewType == EMPTY_VIEW }?.also {
            (it.parent as? ViewGroup)?.removeView(it)
            it.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                it.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT)
        } ?: LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        // Always builds a plain BaseViewHolder, so an adapter whose VH is a subclass fails with a
        // ClassCastException when the holder is used as VH. The library instead finds the declared
        // holder subclass by reflection and creates that.
        return BaseViewHolder(view) as VH
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (holder.itemViewType != EMPTY_VIEW) convert(holder, data[position])
    }
}
