/*
 * Label picker with no layout file: the binding wraps a ListView made in code, which init casts
 * back from the root. A tap stores the label in MMKV and finishes, so the caller reads the choice
 * from storage rather than from an activity result.
 */
package com.ixlara.yk.activity

import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.viewbinding.ViewBinding
import com.ixlara.yk.label.LabelStore
import com.tencent.mmkv.MMKV

/** Lists the labels of "type" (1 expense, 2 income), "category" checked; a tap stores the label under "tmpCategory". */
class SelectCategoryActivity : BaseActivity<ViewBinding>({ ListView(it.context).let { v -> ViewBinding { v } } }) {
    override fun init() {
        val labels = LabelStore.labels(intent.getIntExtra("type", 1))
        (binding.root as ListView).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, labels)
            choiceMode = ListView.CHOICE_MODE_SINGLE
            // An absent extra is looked up as the empty string.
            setItemChecked(labels.indexOf(intent.getStringExtra("category") ?: ""), true)
            setOnItemClickListener { _, _, position, _ ->
                MMKV.defaultMMKV().encode("tmpCategory", labels[position])
                finish()
            }
        }
    }
}
