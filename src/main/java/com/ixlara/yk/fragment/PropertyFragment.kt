/*
 * Shows the properties held in PropertyStore as a two-column grid, with their summed amount in the
 * header and one extra cell at the end for adding a property. setData rebuilds the list, the total
 * and the adapter from PropertyStore on each call. It runs from loadData and again on every
 * onStart, so edits made in AddPropertyActivity appear when the fragment returns to view. Tapping
 * a normal cell opens AddPropertyActivity with that item under the "data" extra, while the
 * trailing cell opens it with no item.
 */
package com.ixlara.yk.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.ixlara.yk.R
import com.ixlara.yk.activity.AddPropertyActivity
import com.ixlara.yk.bean.PropertyBean
import com.ixlara.yk.components.IntentUtils
import com.ixlara.yk.databinding.FragmentPropertyBinding
import com.ixlara.yk.management.PropertyStore
import java.math.BigDecimal

class PropertyFragment : BaseFragment<FragmentPropertyBinding>(FragmentPropertyBinding::inflate) {
    override fun loadData() {
        setData()
    }

    @SuppressLint("SetTextI18n")
    fun setData() {
        // setData can run from onStart when the view or host is missing, so it returns early then,
        // since every later step touches views or the activity.
        if (bindingOrNull == null || activity == null) return

        // 加载数据
        val propertyList = PropertyStore.properties.toMutableList()
        // The total sums the properties the grid shows; an amount that does not parse as a number
        // counts as zero instead of failing.
        val total = PropertyStore.properties.fold(BigDecimal.ZERO) { total, propertyBean ->
            total + (propertyBean.amount.toBigDecimalOrNull() ?: BigDecimal.ZERO)
        }
        // toPlainString prints the sum without scientific notation.
        binding.tvTotal.text = "¥" + total.toPlainString()
        // 末尾追加“添加资产”入口
        propertyList.add(
            PropertyBean(
                " 添加资产",
                "资产",
                "#B165F2",
                System.currentTimeMillis(),
                0,
            )
        )
        // A new layout manager and adapter are set on every call, so each refresh rebinds the
        // whole grid from the fresh list.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerView.adapter = object : BaseQuickAdapter<PropertyBean, BaseViewHolder>(
            R.layout.item_property,
            propertyList
        ) {
            override fun convert(holder: BaseViewHolder, item: PropertyBean) {

                val icon = holder.getView<ImageView>(R.id.icon)
                // Cells are recycled, so a tint left by an earlier ordinary item has to be removed
                // before a fixed-style or add cell draws its icon.
                icon.clearColorFilter()
                // IDs 2022, 2023 and 2024 get fixed background and icon pairs, and every other ID
                // falls to the else branch.
                when (item.ID) {
                    2022L -> {
                        holder.setImageResource(R.id.iv_bg, R.mipmap.bg_cc_wx)
                        icon.setImageResource(R.mipmap.icon_wx)
                    }

                    2023L -> {
                        holder.setImageResource(R.id.iv_bg, R.mipmap.bg_cc_zfb)
                        icon.setImageResource(R.mipmap.icon_zfb)
                    }

                    2024L -> {
                        holder.setImageResource(R.id.iv_bg, R.mipmap.bg_cc_lq)
                        icon.setImageResource(R.mipmap.icon_lq)
                    }

                    else -> {
                        // 当前是最后一个
                        if (holder.bindingAdapterPosition == propertyList.size - 1) {
                            holder.setImageResource(R.id.iv_bg, R.mipmap.bg_cc_tjcc)
                            icon.setImageResource(R.mipmap.icon_zc)
                        } else { // 普通图标
                            icon.setColorFilter(Color.parseColor(item.color))
                            // colors and iconResIds are read as parallel lists: the item's color
                            // string picks the background at the same index, so the lookup depends
                            // on item.color appearing in colors.
                            val index = PropertyStore.colors.indexOf(item.color)
                            holder.setImageResource(R.id.iv_bg,
                                PropertyStore.iconResIds[index])
                            icon.setImageResource(R.mipmap.icon_lq)
                        }
                    }
                }
                holder.setText(R.id.tv_title, item.name)

                // 当前是最后一个
                if (holder.bindingAdapterPosition == propertyList.size - 1) {
                    holder.setText(R.id.amount, item.amount)
                    holder.itemView.setOnClickListener {
                        activity?.startActivity(
                            IntentUtils.withExtras(
                                Intent(
                                    activity,
                                    AddPropertyActivity::class.java,
                                )
                            )
                        )
                    }
                } else {
                    // Ordinary cells prefix ¥ and pass the tapped item as "data", so
                    // AddPropertyActivity receives an existing property.
                    holder.setText(R.id.amount, "¥${item.amount}")
                    holder.itemView.setOnClickListener {
                        activity?.startActivity(
                            IntentUtils.withExtras(
                                Intent(
                                    activity,
                                    AddPropertyActivity::class.java,
                                ), "data" to item
                            )
                        )
                    }
                }
            }

        }

    }

    /**
     * Rebuilding in onStart refreshes the grid and the total each time the fragment becomes
     * visible again.
     */
    override fun onStart() {
        super.onStart()
        setData()
    }

    /**
     * 沉浸式
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The container's top padding equals the status bar height, so content starts below the
        // status bar.
        val statusBarHeight: Int = ImmersionBar.getStatusBarHeight(requireActivity())
        view.findViewById<FrameLayout>(R.id.fl_container).setPadding(0, statusBarHeight, 0, 0)
    }
}
