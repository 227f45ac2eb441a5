/*
 * Shows each KehuDizhiBean as a numbered row with name, phone and address, and passes three kinds
 * of tap (row, edit icon, delete icon) to separately registered listeners. Each listener gets the
 * view, the bean and the row's position. Each listener is optional and nullable, so a tap whose
 * listener was never set does nothing.
 */
package com.symevo.symevo.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.symevo.symevo.R
import com.symevo.symevo.bean.shop.KehuDizhiBean
import com.symevo.symevo.view.recyclerview.ViewHolder
import com.symevo.symevo.view.recyclerview.adapter.CommonAdapter

/**
 * 临时绑定联系人地址的适配器
 * */
class DizhiListAdapter(context: Context, dataList: ArrayList<KehuDizhiBean>, layoutResId: Int) : CommonAdapter<KehuDizhiBean>(context, dataList, layoutResId) {
    // 改变数据源里面的内容 如果在fragment中刷新数据，需要fragment中新建一个list，然后重新set
    fun resetList(data: ArrayList<KehuDizhiBean>) {
        // Clearing first empties the old list object, so passing back the same list the adapter
        // holds leaves it empty; the adapter then keeps the caller's list by reference.
        this.mData.clear()
        this.mData = data
        notifyDataSetChanged()
    }

    override fun convert(holder: ViewHolder, t: KehuDizhiBean, position: Int) {
        bindView(holder,t,position)
    }

    private fun bindView(holder: ViewHolder, t: KehuDizhiBean, position: Int) {
        //名称
        holder.setText(R.id.tv_text, (position+1).toString() +"、"+"收货人地址(点击选择)")
        holder.setText(R.id.tv_kehuname, t.kehuname)
        holder.setText(R.id.phone, t.kehudianhua)
        holder.setText(R.id.address, t.kehudizhi)
        //编辑按钮点击事件
        (holder.getView(R.id.edit) as ImageView).setOnClickListener{
            // The position is captured at bind time, so it can be out of date if the list changes
            // without a rebind.
            view -> onEditClick(this,t,position, view)
        }
        //删除按钮
        (holder.getView(R.id.delete) as ImageView).setOnClickListener{
            view -> onDeleteClick(this,t,position, view)
        }
        holder.setOnItemClickListener { view -> onItemClick(this,t,position, view) }
    }

    /**
     * 点击条目的监听事件
     * */
     fun setOnItemClickListener(mOnItemClickLitener: DizhiItemClickListener) {
        this.itemClickListener = mOnItemClickLitener
    }

    /**
     * Stays null until setOnItemClickListener is called; onItemClick checks for that with a safe
     * call.
     */
    private var itemClickListener: DizhiItemClickListener? =null
    interface DizhiItemClickListener {
        open fun onItemClick(view: View, data: KehuDizhiBean, position: Int)
    }
    //编辑点击回调接口
    fun setOnEditClickListener(mEditOnItemClickLitener: DizhiEditClickListener) {
        this.editClickListener = mEditOnItemClickLitener
    }

    /**
     * Stays null until setOnEditClickListener is called, and then edit taps are ignored.
     */
    private var editClickListener: DizhiEditClickListener? =null
    interface DizhiEditClickListener {
        open fun onEditClick(view: View, data: KehuDizhiBean, position: Int)
    }

    fun setOnDeleteClickListener(mDelOnItemClickLitener: DizhiDeleteClickListener) {
        this.deleteClickListener = mDelOnItemClickLitener
    }

    /**
     * Stays null until setOnDeleteClickListener is called. The adapter does not remove the row
     * itself; the listener decides what happens.
     */
    private var deleteClickListener: DizhiDeleteClickListener? =null

    interface DizhiDeleteClickListener {
        open fun onDeleteClick(view: View, data: KehuDizhiBean, position: Int)
    }

    /**
     * 编辑点击事件
     * */
    private fun onEditClick(dizhiListAdapter: DizhiListAdapter, t: KehuDizhiBean, position: Int, view: View) {
        editClickListener?.onEditClick(view,t,position)
    }

    /**
     * 删除点击事件
     * */
    private fun onDeleteClick(dizhiListAdapter: DizhiListAdapter, t: KehuDizhiBean, position: Int, view: View) {
       deleteClickListener?.onDeleteClick(view,t,position)
    }

    private fun onItemClick(dizhiListAdapter: DizhiListAdapter, t: KehuDizhiBean, position: Int, view: View) {
        itemClickListener?.onItemClick(view,t,position)
    }

}
