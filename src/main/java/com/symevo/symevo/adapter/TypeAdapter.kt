/*
 * Binds category rows, marks the selected row, and forwards taps to the listener set through
 * setItemClickListener. selectedPosition starts at 0, so the first row is marked until setSelected
 * is called.
 */
package com.symevo.symevo.adapter

import android.content.Context
import android.view.View
import com.symevo.symevo.R
import com.symevo.symevo.bean.shop.ShoptypeBean
import com.symevo.symevo.view.recyclerview.ViewHolder
import com.symevo.symevo.view.recyclerview.adapter.CommonAdapter

/**
 * 商品分类列表适配器，选中的分类显示标记
 */
class TypeAdapter(context: Context, dataList: ArrayList<ShoptypeBean>, layoutId: Int) :
    CommonAdapter<ShoptypeBean>(context, dataList, layoutId) {

    private var selectedPosition = 0
    private var itemClickListener: OnItemClickListener? = null

    override fun convert(holder: ViewHolder, data: ShoptypeBean, position: Int) {
        holder.setText(R.id.tv_name, data.name)
        // INVISIBLE rather than GONE keeps the marker's space, so selected and unselected rows lay
        // out the same.
        holder.setViewVisibility(R.id.v_select, if (position == selectedPosition) View.VISIBLE else View.INVISIBLE)
        // With no listener set, a tap does nothing.
        holder.setOnItemClickListener {
            itemClickListener?.onItemClick(it, data, position)
        }
    }

    //选中分类
    fun setSelected(pos: Int, list: ArrayList<ShoptypeBean>) {
        // The position is set before replaceData, so its full refresh redraws both the old and the
        // new marked row.
        selectedPosition = pos
        replaceData(list)
    }

    //替换数据
    fun replaceData(list: ArrayList<ShoptypeBean>) {
        mData = list
        notifyDataSetChanged()
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, item: ShoptypeBean, pos: Int)
    }
}
