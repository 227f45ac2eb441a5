/*
 * Builds a video category screen. The first row is a banner carousel, and every later row is a
 * category title with a two-column grid of its videos, filled by a nested ShipinListAdapter.
 * getItemCount adds one row for the banner, onBindViewHolder shifts the position back by one to
 * pick the category, and convert branches on the view type. updateBanners must run before the
 * banner row is bound, since bannerlist is lateinit and is read there.
 */
package com.symevo.symevo.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.stx.xhb.androidx.XBanner
import com.symevo.symevo.R
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.shipin.ShipinCatDataBean
import com.symevo.symevo.chongxie.BannerxInfo
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.glide.RoundedCornersTransform
import com.symevo.symevo.utils.GoToUtils
import com.symevo.symevo.utils.ScreenUtil
import com.symevo.symevo.utils.Tools
import com.symevo.symevo.view.recyclerview.ViewHolder
import com.symevo.symevo.view.recyclerview.adapter.CommonAdapter
import com.stx.xhb.androidx.transformers.Transformer

class ShipinAdapter(context: Context, data: ArrayList<ShipinCatDataBean>) : CommonAdapter<ShipinCatDataBean>(context, data, -1) {
    private var mode: Int = 0
    companion object {//伴生对象
        private val BANNER_TYPE: Int = 1
        private val HEADER_TYPE: Int = 2

    }
    lateinit var bannerlist: ArrayList<BannerBean>

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun updateBanners(bl: ArrayList<BannerBean>){
        bannerlist = bl
    }

    /**
     * Position 0 is the banner; position 1 and every later position map to HEADER_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> BANNER_TYPE
            1 -> HEADER_TYPE
            else -> HEADER_TYPE
        }
    }
    /**
     * The extra row is the banner, so 3 categories give 4 rows.
     */
    override fun getItemCount(): Int {
        return mData.size + 1
    }
    // position 0 is the banner, so category n sits at position n + 1
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // maxOf keeps position 0 at index 0, so the banner row gets the first category as data it
        // ignores. With an empty mData nothing is bound, not even the banner.
        if (mData.isNotEmpty()) convert(holder, mData[maxOf(position - 1, 0)], position)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            BANNER_TYPE -> ViewHolder(inflateView(R.layout.item_shipin_banner, parent))
            HEADER_TYPE -> ViewHolder(this.inflateView(R.layout.item_chanpin_listx, parent))
            else -> {
                ViewHolder(this.inflateView(R.layout.item_chanpin_listx, parent))
            }
        }
    }

    private fun inflateView(layout: Int, group: ViewGroup): View {
        // The !! throws if mInflater is null.
        return mInflater?.inflate(layout, group, false)!!
    }
    override fun convert(holder: ViewHolder, data: ShipinCatDataBean, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == BANNER_TYPE) {
            val mBanner: XBanner = holder.getView(R.id.xbanner)
            val params = mBanner.layoutParams
            // The height is 12/30 of the screen width less 20, in integer pixels. For example, a
            // width of 1080 gives 1060 * 12 / 30 = 424.
            params.height = (ScreenUtil.getScreenWidth(mContext)-20)*12/30
            mBanner.layoutParams=params
            mBanner.setPageTransformer(Transformer.Default)
            setupBanner(mBanner)
            // With an empty banner list, no data is given to the banner on this bind.
            if(bannerlist.size>0) {
                val xBannerTipsList: MutableList<BannerxInfo> = ArrayList()
                for (data:BannerBean in bannerlist) {
                    val item = BannerxInfo(data)
                    xBannerTipsList.add(item)
                }
                // Auto-play is enabled only when there is more than one banner.
                mBanner.setAutoPlayAble(bannerlist.size > 1)
                mBanner.setIsClipChildrenMode(true)
                mBanner.setBannerData(R.layout.simple_image, xBannerTipsList)
            }
        }
        else if (viewType==HEADER_TYPE){
            System.out.println("header:"+position)
            // A category with no videos leaves the holder's title and grid as they were from its
            // last use.
            if(data.list.size>0) {
                val title=holder.getView<TextView>(R.id.title)
                title.text = data.name
                val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
                // The orientation is switched to vertical right after creation, so the grid has 2
                // columns and scrolls vertically.
                val manager1 = GridLayoutManager(mContext, 2, RecyclerView.HORIZONTAL, false)
                manager1.orientation = RecyclerView.VERTICAL
                recyclerView.layoutManager = manager1
                // A new nested adapter is built each time the row is bound.
                val shipinListAdapter = ShipinListAdapter(mContext, data.list)
                recyclerView.adapter = shipinListAdapter
            }

        }
    }
    private fun setupBanner(mBanner: XBanner) {
        mBanner.setOnItemClickListener { _, model, _, _ ->
            val listBean = model as BannerxInfo
            // mContext must be an Activity, or the cast throws when a banner is tapped.
            GoToUtils.goToWebliulanqi(mContext as Activity,listBean.banner)
        }
        mBanner.loadImage { _, model, view, _ ->
            val item = model as BannerxInfo
            val img = view as ImageView
            // With a 0dp radius the corners stay square, although the transform still runs.
            val cornersTransform = RoundedCornersTransform(mContext, Tools.dip2px(mContext, 0F))
            cornersTransform.setNeedCorner(true, true, true, true)
            val options = RequestOptions().placeholder(R.drawable.please_add_your_picture).transform(cornersTransform)
            GlideApp.with(mContext).asBitmap().load(item.banner.pic).apply(options).into(img)

        }
    }
}
