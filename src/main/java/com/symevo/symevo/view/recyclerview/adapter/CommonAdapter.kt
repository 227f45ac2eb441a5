/*
 * Base RecyclerView adapter over a mutable ArrayList. It inflates mLayoutId for each item, binds
 * each position through the subclass's convert, and lets callers replace or extend the list. The
 * list is held by reference, so outside changes to it appear on the next bind.
 */
package com.symevo.symevo.view.recyclerview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.symevo.symevo.view.recyclerview.ViewHolder

/**
 * 通用 RecyclerView 适配器：layoutId 为 -1 时由子类自己重写 onCreateViewHolder（多布局）
 */
abstract class CommonAdapter<T>(var mContext: Context, var mData: ArrayList<T>, private val mLayoutId: Int) :
    RecyclerView.Adapter<ViewHolder>() {

    var mInflater: LayoutInflater? = LayoutInflater.from(mContext)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // mLayoutId is inflated as given, so a subclass passing -1 has to override this method.
        return ViewHolder(mInflater!!.inflate(mLayoutId, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 子类可以在列表为空时仍返回 1 个条目（如只显示轮播头），此时没有数据可绑定
        if (position < mData.size) {
            convert(holder, mData[position], position)
        }
    }

    /** 绑定一个条目的数据 */
    protected abstract fun convert(holder: ViewHolder, data: T, position: Int)

    override fun getItemCount(): Int = mData.size

    fun getContext(): Context = mContext

    fun getInflater(): LayoutInflater? = mInflater

    fun getDataList(): ArrayList<T> = mData

    /** 用新数据替换全部数据 */
    fun setData(list: List<T>) {
        // Copying first keeps the data when the caller passes mData itself, which clear would
        // otherwise empty before addAll.
        val items = ArrayList(list)
        mData.clear()
        mData.addAll(items)
        notifyDataSetChanged()
    }

    /** 在末尾追加数据 */
    fun addDataList(list: ArrayList<T>) {
        // Appends without any notify call, so the list does not redraw until the caller notifies
        // the change.
        mData.addAll(list)
    }
}
