/*
 * Binds message rows and, on tap, opens XiaoxiViewActivity with the message id and the whole
 * message serialized to JSON by Gson. replaceData swaps the list, and addData appends to the
 * current one; each is followed by a full refresh.
 */
package com.symevo.symevo.adapter

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.symevo.symevo.R
import com.symevo.symevo.activity.XiaoxiViewActivity
import com.symevo.symevo.bean.xiaoxi.Xiaoxi
import com.symevo.symevo.utils.Tools
import com.symevo.symevo.view.recyclerview.ViewHolder
import com.symevo.symevo.view.recyclerview.adapter.CommonAdapter

/**
 * 系统消息列表适配器，点击条目打开消息详情
 */
class XiaoxiListAdapter(context: Context, dataList: ArrayList<Xiaoxi>, layoutId: Int) :
    CommonAdapter<Xiaoxi>(context, dataList, layoutId) {

    private var onItemClickListener: OnItemClickListener? = null

    override fun convert(holder: ViewHolder, data: Xiaoxi, position: Int) {
        holder.setText(R.id.tv_title, data.title)
        holder.setText(R.id.tv_content, data.content)
        holder.setText(R.id.tv_typename, data.typename)
        // addtime is multiplied by 1000 before formatting, e.g. 1500 becomes 1500000.
        holder.setText(R.id.tv_addtime, Tools.getDatetimeToString(data.addtime.toLong() * 1000))
        holder.setOnItemClickListener {
            // mContext starts the activity, so the click works from any row without reaching back
            // to the hosting screen.
            mContext.startActivity(
                Intent(mContext, XiaoxiViewActivity::class.java)
                    .putExtra("id", data.id)
                    .putExtra("xiaoxiJson", Gson().toJson(data))
            )
        }
    }

    //替换数据
    fun replaceData(list: ArrayList<Xiaoxi>) {
        mData = list
        notifyDataSetChanged()
    }

    //添加数据
    fun addData(list: ArrayList<Xiaoxi>) {
        // Appends to whichever list replaceData last installed, so new rows follow the existing
        // ones.
        mData.addAll(list)
        notifyDataSetChanged()
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * 内部的条目点击事件
     */
    interface OnItemClickListener {

    }
}
