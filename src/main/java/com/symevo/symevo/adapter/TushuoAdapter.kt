/*
 * Shows news items as an image with a title; tapping one opens XingwenViewActivity for that item's
 * aid with a fade transition. Every row inflates item_image, though getItemViewType gives row 0,
 * row 1 and the rest separate types. setData replaces the items and addData appends them, each
 * with a full refresh.
 */
package com.symevo.symevo.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.symevo.symevo.R
import com.symevo.symevo.activity.XingwenViewActivity
import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.view.recyclerview.ViewHolder
import com.symevo.symevo.view.recyclerview.adapter.CommonAdapter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class TushuoAdapter(context: Context, data: ArrayList<XingwenBean.Data>) :
    CommonAdapter<XingwenBean.Data>(context, data, -1) {

    /**
     * An empty list gives 0 rows, the same result as mData.size.
     */
    override fun getItemCount(): Int {
        return if (mData.isEmpty()) 0 else mData.size
    }

    override fun getItemViewType(position: Int): Int {

            // onCreateViewHolder ignores the type, so the three values only keep row 0, row 1 and
            // the other rows in separate recycling pools.
            return when (position) {
                0 -> {
                    TYPE_FIRST
                }
                1 -> {
                    TYPE_SECOND
                }
                else -> {
                    TYPE_OTHER
                }
            }

    }

    fun addData(itemList: java.util.ArrayList<XingwenBean.Data>){
        mData.addAll(itemList)
        notifyDataSetChanged()
    }
    fun setData(dataList: java.util.ArrayList<XingwenBean.Data>) {
        mData.clear()
        addDataList(dataList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(inflateView(R.layout.item_image, parent))
    }

    override fun convert(holder: ViewHolder, data: XingwenBean.Data, position: Int) {
        // Reads mData again by position rather than using the data argument.
        val listData = mData.get(position)

            bindItem(holder, listData)

    }

    private fun bindItem(holder: ViewHolder, data: XingwenBean.Data) {


        // Shows the placeholder until pic loads, then cross-fades to it.
        GlideApp.with(mContext).load(data.pic)
            .placeholder(R.drawable.placeholder_news)
            .transition(DrawableTransitionOptions().crossFade())
            .into(holder.getView(R.id.image) as ImageView)
        var biaoti = data.title
        if (biaoti == null) biaoti = ""
        holder.setText(R.id.biaoti,biaoti)
        holder.setOnItemClickListener(View.OnClickListener {
            // mContext must be an Activity for this cast, or it throws ClassCastException.
            openItem(mContext as Activity, holder.getView(R.id.image), data.aid)
        })

    }

    private fun inflateView(layoutId: Int, parent: ViewGroup): View {
        return mInflater?.inflate(layoutId, parent, false)!!

    }
    private fun openItem(activity: Activity,   heroImage: View?, aid: Long) {
        val intent = Intent(activity, XingwenViewActivity::class.java)
        // The aid travels as an Intent extra named aid; fade and hold are then applied as the
        // enter and exit animations of the switch.
        intent.putExtra("aid",aid);
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.fade, R.anim.hold)

    }

    companion object {
        private const val TYPE_FIRST = 1
        private const val TYPE_SECOND = 2
        private const val TYPE_OTHER = 3
    }


}
