/*
 * Shows a list of Xiaoxi messages, using a system-message layout for type 4 and a chat layout for
 * every other type. Each bind shows one view group and hides the other, so recycled rows show one
 * form. A row's time label shows the full date when its day differs from the message just above it
 * in mData. Otherwise it shows only the time of day. Since lastDate is recomputed from position -
 * 1 on every bind, any change to the list followed by notifyDataSetChanged keeps the labels right
 * for the new neighbours.
 */
package com.symevo.symevo.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.symevo.symevo.R
import com.symevo.symevo.bean.xiaoxi.Xiaoxi
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.utils.Tools
import com.symevo.symevo.view.recyclerview.ViewHolder
import com.symevo.symevo.view.recyclerview.adapter.CommonAdapter

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class MaijiaXiaoxiAdapter(context: Context, dataList: ArrayList<Xiaoxi>, layoutId: Int) :
    CommonAdapter<Xiaoxi>(context, dataList, layoutId) {
    /**
     * Holds the day string of the row above during one bind; it is overwritten at the start of
     * every convert.
     */
    private var lastDate: String = ""


    /**
     * Example: rows 0 and 1 on the same day and row 2 on the next day. Row 0 starts with an empty
     * lastDate and shows yyyy-MM-dd. Row 1 matches row 0's day and shows HH:mm:ss. Row 2 differs
     * and shows yyyy-MM-dd.
     */
    override fun convert(holder: ViewHolder, data: Xiaoxi, position: Int) {
        // The day of the message above this row, so the label does not depend on bind order.
        this.lastDate = if (position > 0) Tools.getDatetimeToStringDate(mData[position - 1].addtime.toLong() * 1000) else ""
        // Type 4 uses the system layout; every other type uses the chat layout.
        if (data.type == 4) {
            //系统消息
            holder.setViewVisibility(R.id.flsystemxiaoxi,View.VISIBLE)
            holder.setViewVisibility(R.id.ftliao,View.VISIBLE)
            holder.setViewVisibility(R.id.rlliao,View.GONE)
            holder.setText(R.id.tvcustomersystemname, data.nickname)
            GlideApp.with(mContext)
                .load(data.pic)
                .placeholder(R.drawable.fuwuicon)
                .circleCrop()
                .transition(DrawableTransitionOptions().crossFade())
                .into(holder.getView(R.id.ivcustomersystemtouxiang) as ImageView)
            holder.setText(R.id.tvsystemcontent, data.content)
            var datetime = ""
            // The first message and each change of day from the message above show a full date.
            // Later messages on the same day show only the time.
            if (this.lastDate == "") {
                //如果最后一个日期为空，当前时间为最近时间
                datetime = Tools.showTime(data.addtime.toLong() * 1000, "yyyy-MM-dd")
                // This write affects only the current bind, since the next convert recomputes
                // lastDate from its own previous row.
                this.lastDate = Tools.getDatetimeToStringDate(data.addtime.toLong() * 1000)

            } else {
                //如果最后一个日期不是空，就说明，消息已经取了几个了。
                val lastdata = Tools.getDatetimeToStringDate(data.addtime.toLong() * 1000)
                // Days are compared as the formatted strings from getDatetimeToStringDate, so two
                // times on the same day match.
                if (this.lastDate == lastdata) {
                    //如果当前日期和最后日期想同
                    datetime = Tools.showTime(data.addtime.toLong() * 1000, "HH:mm:ss")
                } else {
                    //如果日期和最后日期不同，显示日期
                    datetime = Tools.showTime(data.addtime.toLong() * 1000, "yyyy-MM-dd")
                    this.lastDate = lastdata //修改最后日期
                }
            }
            holder.setText(R.id.tvsystemtime, datetime)
            // The chat-only views are hidden for system messages and shown again in the chat
            // branch.
            holder.setViewVisibility(R.id.tvtip,View.GONE)
            holder.setViewVisibility(R.id.tvfaxianxin,View.GONE)
        } else {
            holder.setViewVisibility(R.id.flsystemxiaoxi,View.GONE)
            holder.setViewVisibility(R.id.ftliao,View.GONE)
            holder.setViewVisibility(R.id.rlliao,View.VISIBLE)
            holder.setText(R.id.tvpaiduiname, data.nickname)
            GlideApp.with(mContext)
                .load(data.pic)
                .placeholder(R.drawable.fuwuicon)
                .circleCrop()
                .transition(DrawableTransitionOptions().crossFade())
                .into(holder.getView(R.id.ivtouxiang) as ImageView)
            holder.setText(R.id.tvpaiduicontent, data.content)
            var datetime = ""
            // Same date-or-time rule as the system branch, written into the chat layout's time
            // view.
            if (this.lastDate == "") {
                //如果最后一个日期为空，当前时间为最近时间
                datetime = Tools.showTime(data.addtime.toLong() * 1000, "yyyy-MM-dd")
                this.lastDate = Tools.getDatetimeToStringDate(data.addtime.toLong() * 1000)

            } else {
                //如果最后一个日期不是空，就说明，消息已经取了几个了。
                val lastdata = Tools.getDatetimeToStringDate(data.addtime.toLong() * 1000)
                if (this.lastDate == lastdata) {
                    //如果当前日期和最后日期想同
                    datetime = Tools.showTime(data.addtime.toLong() * 1000, "HH:mm:ss")
                } else {
                    //如果日期和最后日期不同，显示日期
                    datetime = Tools.showTime(data.addtime.toLong() * 1000, "yyyy-MM-dd")
                    this.lastDate = lastdata //修改最后日期
                }
            }
            holder.setText(R.id.tvpaiduitime, datetime)
            holder.setViewVisibility(R.id.tvtip,View.VISIBLE)
            holder.setViewVisibility(R.id.tvfaxianxin,View.VISIBLE)
         }
        holder.setOnItemClickListener(View.OnClickListener { view ->

        })

    }

    private var onItemClickListener: XiaoxiOnItemClickListener? = null

    //添加数据
    fun appendData(dataList: ArrayList<Xiaoxi>) {
        // Adds the new messages at the end and redraws everything.
        this.mData.addAll(dataList)
        notifyDataSetChanged()
    }

    //前面添加一个数据
    fun prependItem(xiaoxiBean: Xiaoxi) {
        // The new message goes first and every old row moves down one. The full redraw makes the
        // old first row compare its day with the new message.
        val list = ArrayList<Xiaoxi>()
        list.add(xiaoxiBean)
        list.addAll(this.mData)
        setData(list)
        notifyDataSetChanged()
    }

    //替换数据
    fun replaceData(dataList: ArrayList<Xiaoxi>) {
        // Drops the current rows before CommonAdapter.setData installs the new list.
        this.mData.clear()
        setData(dataList)
        notifyDataSetChanged()
    }

    /**
     * Stores the listener, replacing any earlier one.
     */
    fun setOnItemClickListener(mOnItemClickLitener: XiaoxiOnItemClickListener) {
        this.onItemClickListener = mOnItemClickLitener
    }

    /**
     * 内部的条目点击事件
     */
    interface XiaoxiOnItemClickListener {

    }
}
