/*
 * Lists ZhishuBean rows with a rank badge, keyword, value and a bar scaled to the first row's
 * value. convert takes everything from the holder's position and mData, and setDataList replaces
 * the list.
 */
package com.symevo.symevo.adapter

import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.bean.zhishu.ZhishuBean

class ZhishulistAdapter(layoutResId: Int, data: ArrayList<ZhishuBean>) : BaseQuickAdapter<ZhishuBean, BaseViewHolder>(layoutResId,data) {
    lateinit var appData : MyApplication

    override fun convert(helper: BaseViewHolder?, bean: ZhishuBean?) {
        // The badge shows the adapter position itself. Positions 1, 2 and 3 get their own
        // backgrounds; every other position, 0 included, gets geshu_bg4.
        val pos = helper!!.getAdapterPosition()

        appData = mContext.applicationContext as MyApplication
        helper.setText(R.id.txt_geshu, pos.toString())
        val textView = helper.getView<TextView>(R.id.txt_geshu)
        when(pos){
            1->textView.setBackgroundResource(R.drawable.geshu_bg1)
            2->textView.setBackgroundResource(R.drawable.geshu_bg2)
            3->textView.setBackgroundResource(R.drawable.geshu_bg3)
            else->textView.setBackgroundResource(R.drawable.geshu_bg4)
                }
                helper.setText(R.id.txt_keyword, bean!!.keyword)
                helper.setText(R.id.txt_zhishu, bean!!.zhishu.toString())
                val progressBar = helper.getView<ProgressBar>(R.id.progress)
            // Bars are relative to the first item: if mData[0] has 200 and this row has 50, the
            // bar is a quarter full. ProgressBar clamps a larger value to full.
            progressBar.max = mData.get(0).zhishu
            progressBar.progress = bean!!.zhishu

    }

    fun setDataList(dataList: ArrayList<ZhishuBean>) {
        mData.clear()
        mData = dataList
        notifyDataSetChanged()
    }
}
