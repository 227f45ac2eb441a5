/*
 * Binds news rows in one of two layouts held in the same item view, chosen per row by cover_count.
 * Three covers show three thumbnails with title, time and counts; any other count shows one sized
 * image with the same texts. setDataList replaces the list.
 */
package com.symevo.symevo.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.symevo.symevo.R
import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.utils.ScreenUtil
import com.symevo.symevo.utils.Tools

class ZixunlistAdapter(layoutResId: Int, data: ArrayList<XingwenBean.Data>): BaseQuickAdapter<XingwenBean.Data, BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder, bean: XingwenBean.Data?) {
        if (bean != null) {
            // The 300×200 size and 6-pixel corners are shared by every image in the row.
            var options = RequestOptions.bitmapTransform(RoundedCorners(6)).override(300, 200)
            // Each branch sets the visibility of both layouts, because a recycled row may have
            // last shown the other layout.
            if (bean.cover_count == 3) {
                helper.getView<LinearLayout>(R.id.ll_layout_1).setVisibility(View.GONE)
                helper.getView<LinearLayout>(R.id.ll_layout_2).setVisibility(View.VISIBLE)
                GlideApp.with(mContext).load(bean.pic).apply(options).into(helper.getView<ImageView>(R.id.thumb1))
                GlideApp.with(mContext).load(bean.cover2).apply(options).into(helper.getView<ImageView>(R.id.thumb2))
                GlideApp.with(mContext).load(bean.cover3).apply(options).into(helper.getView<ImageView>(R.id.thumb3))
                // A null title shows as an empty string rather than "null".
                helper.setText(R.id.txt_title2, if (bean.title != null) bean.title else "")
                helper.setText(R.id.txt_time2, Tools.getTime(bean.dateline.toInt()))
                helper.setText(R.id.txt_pinglun2, bean.commentcount.toString())
                helper.setText(R.id.txt_zan2, bean.zancount.toString())
            } else {
                helper.getView<LinearLayout>(R.id.ll_layout_1).setVisibility(View.VISIBLE)
                helper.getView<LinearLayout>(R.id.ll_layout_2).setVisibility(View.GONE)
                val thumb_1 = bean.pic
                val image = helper.getView<ImageView>(R.id.image)
                val para = image.layoutParams
                // Only the single image is resized: a 1080-pixel-wide screen gives (1080 - 21) * 2
                // / 9 = 235.
                para.height = (ScreenUtil.getScreenWidth(mContext) - 21) * 2 / 9
                image.layoutParams = para
               GlideApp.with(mContext).load(thumb_1).apply(options).into(image)
                helper.setText(R.id.txt_title, if (bean.title != null) bean.title else "")
                val time = Tools.getTime(bean.dateline.toInt())
                helper.setText(R.id.txt_pinglun, bean.commentcount.toString())
                helper.setText(R.id.txt_zan1, bean.zancount.toString())
                helper.setText(R.id.txt_time, time)
            }
        }
    }
    /**
     * Empties the list held before, then keeps dataList itself rather than a copy.
     */
    fun setDataList(dataList: ArrayList<XingwenBean.Data>) {
        mData.clear()
        mData = dataList
        notifyDataSetChanged()
    }
}
