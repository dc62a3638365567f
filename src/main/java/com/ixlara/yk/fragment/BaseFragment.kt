/*
 * Inflates a ViewBinding through the passed function and holds it only while the fragment has a
 * view. Subclasses hook in at fixed points: initViews, onViewReady and loadData run in that order
 * once per created view, and onVisibleRefresh runs on each resume.
 */
package com.ixlara.yk.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<B : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> B
) : Fragment() {
    var bindingOrNull: B? = null
    /**
     * Throws IllegalStateException when read with no view; code that may run then uses
     * bindingOrNull.
     */
    val binding: B get() = checkNotNull(bindingOrNull) { "binding used outside the view's life" }

    /**
     * The false flag means the fragment itself adds the returned root to container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflate(inflater, container, false).also { bindingOrNull = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        onViewReady()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        onVisibleRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so views are not kept while the fragment has none; onRefresh then does nothing.
        bindingOrNull = null
    }

    open fun initViews() {}
    open fun onViewReady() {}
    open fun loadData() {}
    open fun onVisibleRefresh() {}

    /** Reloads the page if its view exists, e.g. after a cash book switch. */
    fun onRefresh() {
        if (bindingOrNull == null) return
        loadData()
        onVisibleRefresh()
    }
}
