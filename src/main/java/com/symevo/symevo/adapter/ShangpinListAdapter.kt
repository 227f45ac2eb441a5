/*
 * Displays products as cards with a name, a price and a square image with rounded corners. Taps
 * are handed to an optional OnItemClickListener that the caller registers through
 * setOnItemClickListener. appendData extends the list for paging. replaceData clears it and
 * installs a new one.
 */
package com.symevo.symevo.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.symevo.symevo.R
import com.symevo.symevo.bean.shop.ShangpinBean
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.glide.RoundedCornersTransform
import com.symevo.symevo.utils.Tools
import com.symevo.symevo.view.recyclerview.ViewHolder
import com.symevo.symevo.view.recyclerview.adapter.CommonAdapter

class ShangpinListAdapter(context: Context, dataList: ArrayList<ShangpinBean>, layoutId: Int) :
    CommonAdapter<ShangpinBean>(context, dataList, layoutId) {

    override fun convert(holder: ViewHolder, data: ShangpinBean, position: Int) {
        bindItem(holder, data, position)
    }

    @SuppressLint("SetTextI18n")
    private fun bindItem(holder: ViewHolder, item: ShangpinBean, position: Int) {
        holder.setText(R.id.productTitle, if(item.name== null)"" else item.name)
        holder.setText(R.id.product_price, item.jine.toString())
        // The 3dp radius is converted to pixels, and the next line rounds all four corners.
        val cornersTransform = RoundedCornersTransform(mContext, Tools.dip2px(mContext, 3F))
        cornersTransform.setNeedCorner(true, true, true, true)
        val options = RequestOptions().placeholder(R.drawable.placeholder_news).transform(cornersTransform)
        val icon: ImageView = holder.getView(R.id.product_img)
        // The width is used exactly as set in the layout. If it is MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2), the height receives that same constant rather than a pixel size.
        val params: ViewGroup.LayoutParams = icon.layoutParams
        // square image: height follows width
        params.height = params.width
        icon.layoutParams = params
        GlideApp.with(mContext).asBitmap().load(item.pic).apply(options).into(icon)
        // position is captured at bind time and passed to the listener as it was then.
        holder.setOnItemClickListener {
            onItemClicked(item, position, it)
        }
    }

    private fun onItemClicked(item: ShangpinBean, position: Int, view: View) {
        println("item")
        // With no listener registered, a tap only prints the log line.
        itemClickListener?.onItemClick(view, item, position)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, item: ShangpinBean, position: Int)
    }

    private var itemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    fun appendData(dataList:ArrayList<ShangpinBean>){
        mData.addAll(dataList)
        notifyDataSetChanged()
    }
    /**
     * Clears the current items before handing the new list to setData, then redraws.
     */
    fun replaceData(dataList: ArrayList<ShangpinBean>) {
        mData.clear()
        setData(dataList)
        notifyDataSetChanged()
    }

}
