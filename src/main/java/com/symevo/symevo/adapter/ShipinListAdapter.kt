/*
 * Fills one category's video grid with a cover image and a name for each ShipinBean, and opens
 * ShipinViewActivity on tap. The tapped item is passed whole, serialized to JSON. Every row uses
 * item_chanpin, whatever view type getItemViewType reports.
 */
package com.symevo.symevo.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.gson.Gson
import com.symevo.symevo.R
import com.symevo.symevo.activity.ShipinViewActivity
import com.symevo.symevo.bean.shipin.ShipinBean
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.view.recyclerview.ViewHolder
import com.symevo.symevo.view.recyclerview.adapter.CommonAdapter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class ShipinListAdapter(context: Context, data: ArrayList<ShipinBean>) : CommonAdapter<ShipinBean>(context, data, -1) {
    private fun openDetail(activity: Activity, img_icon: View, item: ShipinBean) {
        // The item travels as a Gson JSON string under "shipin", so the receiving activity has to
        // parse it back into a ShipinBean.
        val json = Gson().toJson(item)
        val intent = Intent(activity, ShipinViewActivity::class.java)
        intent.putExtra("shipin", json)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.video_enter,R.anim.video_exit)
    }
    companion object {//伴生对象
        private val TYPE_HEADER: Int = 1
        private val TYPE_SECOND: Int = 2
        private val TYPE_ITEM: Int = 3
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is not consulted, so positions 0, 1 and every later position get the same
        // layout.
        return ViewHolder(inflateView(R.layout.item_chanpin, parent))
    }

    private fun inflateView(layout: Int, group: ViewGroup): View {
        return mInflater?.inflate(layout, group, false)!!
    }

    override fun getItemCount(): Int {
        // Both branches give mData.size, so an empty list gives 0.
        return if (mData.isEmpty()) 0 else mData.size
    }

    /**
     * Positions 0, 1 and 2 or more report types 1, 2 and 3. Since onCreateViewHolder ignores them,
     * they only split RecyclerView's recycling pools.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_HEADER
            1 -> TYPE_SECOND
            else -> TYPE_ITEM
        }
    }
    override fun convert(holder: ViewHolder, data: ShipinBean, position: Int) {
        // Reads mData[position] directly rather than the data argument, which names the same
        // element.
        bindItem(holder, mData[position])
    }

    @SuppressLint("SetTextI18n")
    private fun bindItem(holder: ViewHolder, item: ShipinBean) {

        val imgurl = item.cover
        GlideApp.with(mContext).load(imgurl).placeholder(R.drawable.placeholder_square).transition(
            DrawableTransitionOptions().crossFade()).into(holder.getView<ImageView>(R.id.icon))
        // A null name is shown as empty text.
        holder.setText(R.id.title, if (item.name == null) "" else item.name)
        holder.setOnItemClickListener {
            onItemClicked(holder, item)
        }
    }

    private fun onItemClicked(holder: ViewHolder, item: ShipinBean) {
        // mContext must be an Activity, or the cast throws on tap.
        openDetail(mContext as Activity, holder.getView(R.id.icon), item)
    }

}
