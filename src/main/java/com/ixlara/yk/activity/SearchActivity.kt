/*
 * Filters the records by a typed substring and lists the matches in a quick adapter. search()
 * rereads the repository on every run, and it runs on each text change, on the button and on each
 * onStart. Tapping a row opens ModifyRecordActivity with that record as "data".
 */
package com.ixlara.yk.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlara.yk.R
import com.ixlara.yk.bean.BillRecord
import com.ixlara.yk.components.IntentUtils
import com.ixlara.yk.databinding.ActivitySearchBinding
import com.ixlara.yk.record.RecordRepository

/** Lists the current cash book's records whose label or remark holds the typed text. */
class SearchActivity : BaseActivity<ActivitySearchBinding>(ActivitySearchBinding::inflate) {
    private val adapter = object : BaseQuickAdapter<BillRecord, BaseViewHolder>(R.layout.item_more_info_detail_child) {
        override fun convert(holder: BaseViewHolder, item: BillRecord) {
            // The amount's sign follows exp while the icon follows inc, so the two flags are read
            // separately.
            holder.setText(R.id.name, item.la).setText(R.id.desc, item.re).setText(R.id.tv_date, item.ti)
                .setText(R.id.amount0, (if (item.exp) "- ¥" else "+ ¥") + item.am)
                .setImageResource(R.id.image, if (item.inc) R.mipmap.icon_sr_rl else R.mipmap.icon_zc_rl)
                .setVisible(R.id.tv_date, true)
            holder.itemView.setOnClickListener {
                startActivity(IntentUtils.withExtras(Intent(this@SearchActivity, ModifyRecordActivity::class.java), "data" to item))
            }
        }
    }

    private fun search() {
        val text = binding.searchInput.text.toString().trim()
        // Blank input, including input that is only spaces before trim, empties the list rather
        // than showing every record. The match is case-sensitive, and a hit in either the label or
        // the remark is enough.
        adapter.setList(if (text.isEmpty()) emptyList() else RecordRepository.getAll().filter { text in it.la || text in it.re })
    }

    override fun init() {
        binding.recyclerView.adapter = adapter
        binding.searchButton.setOnClickListener { search() }
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs on each edit, so the button only repeats the current search.
            override fun afterTextChanged(s: Editable?) = search()
        })
    }

    /** Shows edits and deletions made in ModifyRecordActivity on return. */
    override fun onStart() {
        super.onStart()
        search()
    }
}
