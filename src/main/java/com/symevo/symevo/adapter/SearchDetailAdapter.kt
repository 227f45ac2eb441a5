/*
 * Shows search results as rows with a cover image, a title and a formatted time, and opens
 * XingwenViewActivity for the tapped item's aid. convert delegates to bindItem. appendData grows
 * the shared mData list when more pages arrive.
 */
package com.symevo.symevo.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.symevo.symevo.R
import com.symevo.symevo.activity.XingwenViewActivity
import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.utils.Tools
import com.symevo.symevo.view.recyclerview.ViewHolder
import com.symevo.symevo.view.recyclerview.adapter.CommonAdapter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class SearchDetailAdapter(context: Context, dataList: ArrayList<XingwenBean.Data>, layoutId: Int) :
    CommonAdapter<XingwenBean.Data>(context, dataList, layoutId) {
    override fun convert(holder: ViewHolder, data: XingwenBean.Data, position: Int) {
        bindItem(holder, data)
    }

    @SuppressLint("SetTextI18n")
    private fun bindItem(holder: ViewHolder, item: XingwenBean.Data) {
        // Every row shows the video icon and hides the video button, whatever the item holds.
        holder.setViewVisibility(R.id.icon_video, View.VISIBLE)
        holder.setViewVisibility(R.id.video_btn,View.GONE)
        val imgurl = item.pic
        GlideApp.with(mContext).load(imgurl).placeholder(R.drawable.placeholder_square).transition(
            DrawableTransitionOptions().crossFade()).into(holder.getView<ImageView>(R.id.icon))
        // A null title is shown as empty text instead of the word "null".
        holder.setText(R.id.title, if (item.title == null) "" else item.title)
        // dateline is narrowed to Int before Tools.getTime formats it.
        val timeFormat = Tools.getTime(item.dateline.toInt())
        holder.setText(R.id.time, timeFormat)
        holder.setOnItemClickListener {
            // The cast requires the adapter to be built with an Activity context; any other
            // Context throws ClassCastException on tap.
            openDetail(mContext as Activity, holder.getView(R.id.icon), item.aid)
        }
    }

    /**
     * The detail screen receives only the aid, as a Long extra under "aid", and
     * video_enter/video_exit replace the default transition.
     */
    private fun openDetail(activity: Activity, img_icon: View, aid: Long) {
        val intent = Intent(activity, XingwenViewActivity::class.java)
        intent.putExtra("aid", aid)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.video_enter,R.anim.video_exit)
    }
    /**
     * New items go after the existing ones, and the whole list is redrawn.
     */
    fun appendData(dataList:ArrayList<XingwenBean.Data>){
        mData.addAll(dataList)
        notifyDataSetChanged()
    }
}
