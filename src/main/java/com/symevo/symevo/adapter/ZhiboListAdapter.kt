/*
 * Shows ZhiboBean entries as cards with a rounded image, name, keywords and a start–end time span,
 * and forwards card clicks to an optional listener. convert hands every row to bindItemView, which
 * sets the views and routes the click to dispatchItemClick. appendData and replaceData change
 * mData and redraw the whole list.
 */
package com.symevo.symevo.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.symevo.symevo.R
import com.symevo.symevo.bean.zhibo.ZhiboBean
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.glide.RoundedCornersTransform
import com.symevo.symevo.utils.ScreenUtil
import com.symevo.symevo.utils.Tools
import com.symevo.symevo.view.recyclerview.ViewHolder
import com.symevo.symevo.view.recyclerview.adapter.CommonAdapter

class ZhiboListAdapter(context: Context, datas: java.util.ArrayList<ZhiboBean>, layoutId: Int)  : CommonAdapter<ZhiboBean>(context, datas, layoutId) {

   override fun convert(holder: ViewHolder, bean: ZhiboBean, position: Int) {
        bindItemView(holder, bean, position)
    }

    /**
     * Adds after the current rows, as for a next page. Every row is redrawn, not only the new
     * ones.
     */
    fun appendData(dataList: ArrayList<ZhiboBean>) {
        mData.addAll(dataList)
        notifyDataSetChanged()
    }

    fun replaceData(dataList: ArrayList<ZhiboBean>){
        // Clearing first empties the list held before; mData then refers to dataList itself.
        mData.clear()
        mData = dataList
        notifyDataSetChanged()
    }

    private fun bindItemView(holder: ViewHolder, itemData: ZhiboBean, position : Int) {


        val transform = RoundedCornersTransform(mContext, Tools.dip2px(mContext,3f))
        transform.setNeedCorner(true, true, true, true)
        val options = RequestOptions().placeholder(R.drawable.center_footmark_default).transform(transform)
        val img = holder.getView<ImageView>(R.id.img)
        val para = img.layoutParams
        // Height follows the screen width in pixels, with integer division: a 1080-pixel-wide
        // screen gives (1080 - 40) * 2 / 6 = 346.
        para.height = (ScreenUtil.getScreenWidth(mContext) - 40) * 2 / 6
        img.layoutParams = para
        GlideApp.with(mContext).asBitmap().load(itemData.pic).apply(options)
                .into(img)
        holder.setText(R.id.txt_title, itemData.name)
        holder.setText(R.id.txt_xiangguan, itemData.keywords)
        // Both times go through Tools.getTime and are joined by "至".
        holder.setText(R.id.txt_time, Tools.getTime(itemData.starttime) +"至"+ Tools.getTime(itemData.endtime))
        // 设置条目点击事件
        holder.setOnItemClickListener { view ->
            dispatchItemClick(itemData, position, view) }
    }

    /**
     * 设置条目点击事件
     *
     * @param itemData      条目数据
     * @param position      条目位置
     * @param view          条目布局
     */
     private fun dispatchItemClick(itemData: ZhiboBean, position: Int, view: View) {
        // Clicks do nothing until setOnItemClickListener has been called. The position passed is
        // the one captured when the row was bound.
        if (onItemClickListener != null) {
            onItemClickListener!!.onItemClick(view, itemData, position)
        }
    }
    // 监听事件接口
    interface OnItemClickListener{
        fun onItemClick(view: View, bean: ZhiboBean, position: Int)
    }

    // 监听接口对象
    private var onItemClickListener: ZhiboListAdapter.OnItemClickListener? = null

    fun setOnItemClickListener(mOnItemClickLitener: ZhiboListAdapter.OnItemClickListener) {
        onItemClickListener = mOnItemClickLitener
    }
}
