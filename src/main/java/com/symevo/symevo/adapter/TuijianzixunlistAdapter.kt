/*
 * Shows a news list under a banner header: adapter row 0 is a carousel built from bannerlist, and
 * row n shows mData[n-1] in a one-image or three-image layout. getItemViewType picks the type by
 * row, onCreateViewHolder inflates the matching layout, and convert sends the row to the banner
 * code or to bindItem. setBannerData must run before row 0 binds, since bannerlist is lateinit.
 * setData replaces the items and addData appends them, each with a full refresh.
 */
package com.symevo.symevo.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.stx.xhb.androidx.XBanner
import com.symevo.symevo.R
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.chongxie.BannerxInfo
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.glide.RoundedCornersTransform
import com.symevo.symevo.utils.GoToUtils
import com.symevo.symevo.utils.ScreenUtil
import com.symevo.symevo.utils.Tools
import com.symevo.symevo.view.recyclerview.ViewHolder
import com.symevo.symevo.view.recyclerview.adapter.CommonAdapter

class TuijianzixunlistAdapter(context: Context, data: ArrayList<XingwenBean.Data>) :
    CommonAdapter<XingwenBean.Data>(context, data, -1) {

    /**
     * Reading this before setBannerData throws UninitializedPropertyAccessException, which would
     * happen when row 0 binds.
     */
    lateinit var bannerlist: ArrayList<BannerBean>
    private var headerCount = 0
    private var onItemClickListener: OnItemClickListener? = null


    /**
     * While the list is empty, the count is 1 so the banner still shows. Once it has data, the
     * count is the banner plus every item (size 3 gives the banner plus mData[0..2]).
     */
    override fun getItemCount(): Int {
        return if (mData.isEmpty()) 1 else mData.size + 1
    }

    // Row n shows mData[n-1], so the last row lies past mData.size: bind every row once data is in.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With an empty list no row binds, so the banner row keeps its bare layout; row 0 gets
        // mData[0] only as a filler, since the banner path ignores the data.
        if (mData.isNotEmpty()) convert(holder, mData[maxOf(position - 1, 0)], position)
    }

    override fun getItemViewType(position: Int): Int {
        // Only row 0 is the banner; the values 1 and 3 only need to differ.
        return if (position == 0) TYPE_BANNER else TYPE_ITEM
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == TYPE_BANNER) {
            ViewHolder(inflateView(R.layout.item_banner_header, parent))
        } else {
            ViewHolder(inflateView(R.layout.item_single, parent))
        }
    }

    /**
     * Appends without clearing; the banner stays first because getItemCount counts it separately.
     */
    fun addData(itemList: java.util.ArrayList<XingwenBean.Data>){
        mData.addAll(itemList)
        notifyDataSetChanged()
    }

    override fun convert(holder: ViewHolder, data: XingwenBean.Data, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == TYPE_BANNER) {
            val xBanner = holder.getView(R.id.xbanner) as XBanner
            val layoutParams = xBanner.layoutParams
            // The banner is half as tall as the screen is wide, e.g. 540 px on a 1080 px wide
            // screen.
            layoutParams.height = ScreenUtil.getScreenWidth(mContext) / 2
            val bannerxInfos: MutableList<BannerxInfo> = ArrayList()
            for (banner in bannerlist) {
                bannerxInfos.add(BannerxInfo(banner))
            }
            // A single banner does not scroll by itself.
            xBanner.setAutoPlayAble(bannerxInfos.size > 1)
            xBanner.setBannerData(bannerxInfos)
            // A tap passes the clicked BannerxInfo's banner to GoToUtils.goToWebliulanqi; the cast
            // needs mContext to be an Activity or null, or it throws ClassCastException.
            xBanner.setOnItemClickListener(XBanner.OnItemClickListener { banner: XBanner, model: Any, view: View, position: Int ->
                val bannerxInfo = model as BannerxInfo
                GoToUtils.goToWebliulanqi(mContext as Activity?, bannerxInfo.banner)
            })
            //轮播图
            xBanner.loadImage(object : XBanner.XBannerAdapter {
                // Loads each banner's pic as a bitmap with the news placeholder and a corner
                // transform enabled on all four corners.
                override fun loadBanner(banner: XBanner, model: Any, view: View, position: Int) {
                    val bannerbean = model as BannerxInfo
                    val imageView = view as ImageView
                    val roundedCornersTransform = RoundedCornersTransform(mContext, Tools.dip2px(mContext, 0f))
                    roundedCornersTransform.setNeedCorner(true, true, true, true)
                    GlideApp.with(mContext).asBitmap().load(bannerbean.getBanner().pic)
                        .apply(RequestOptions().placeholder(R.drawable.placeholder_news).transform(roundedCornersTransform))
                        .into(imageView)
                }
            })
        } else if (itemViewType == TYPE_ITEM) {
            // Reads by position - 1 itself, so the data argument is not used for item rows.
            val listData = mData.get(position - 1)

            bindItem(holder, listData, position)
        }



    }

    private fun bindItem(holder: ViewHolder, data: XingwenBean.Data, position: Int) {
        // Glide's RoundedCorners takes a radius in pixels, so the corners are 6 px at any screen
        // density.
        val requestOptions =
            RequestOptions.bitmapTransform(
                RoundedCorners(
                    6
                )
            )

        // Exactly three covers selects the three-image group and hides the single-image one; any
        // other count shows only pic in the single-image layout.
        if (data.cover_count==3){
            holder.setViewVisibility(R.id.guangao1,View.GONE)
            holder.setViewVisibility(R.id.zu3zhuangtai,View.VISIBLE)
            GlideApp.with(mContext).load(data.pic)
                .apply(requestOptions)
                .into(holder.getView(R.id.image1) as ImageView)
            GlideApp.with(mContext).load(data.cover2)
                .apply(requestOptions)
                .into(holder.getView(R.id.image2) as ImageView)
            GlideApp.with(mContext).load(data.cover3)
                .apply(requestOptions)
                .into(holder.getView(R.id.image3) as ImageView)
            var title=data.title
            // A null title shows as empty text.
            if (title==null)
                title=""
            holder.setText(R.id.xinwenbiaoti,title)
            // dateline is cut to Int before Tools.getTime formats it.
            var time = Tools.getTime(  data.dateline.toInt())
            holder.setText(R.id.xinwenshijian,time)
            holder.setText(R.id.xinwenpinglun,data.commentcount.toString())
            holder.setText(R.id.xinwendianzan,data.zancount.toString())
        }else{
            holder.setViewVisibility(R.id.guangao1,View.VISIBLE)
            holder.setViewVisibility(R.id.zu3zhuangtai,View.GONE)
            var pic = data.pic
            GlideApp.with(mContext).load(pic)
                .apply(requestOptions)
                .into(holder.getView(R.id.image) as ImageView)
            var title=data.title
            if (title==null)
                title=""
            holder.setText(R.id.biaoti,title)
            var time = Tools.getTime(  data.dateline.toInt())

            holder.setText(R.id.pinglun,data.commentcount.toString())
            holder.setText(R.id.dianzan,data.zancount.toString())
            holder.setText(R.id.shijian,time)
        }

        // The position passed on is the adapter row, one more than the index of data in mData.
        holder.setOnItemClickListener(View.OnClickListener {
            if (onItemClickListener != null){
                onItemClickListener!!.onItemClick(it, data, position)
            }
        })
    }


    private fun inflateView(layoutId: Int, parent: ViewGroup): View {
        // Throws NullPointerException if mInflater is null; attachToRoot is false, so the
        // RecyclerView attaches the row itself.
        return mInflater?.inflate(layoutId, parent, false)!!

    }









    /**
     * Replaces all items; the banner row is unaffected because it is not in mData.
     */
    fun setData(dataList: java.util.ArrayList<XingwenBean.Data>) {
        mData.clear()
        addDataList(dataList)
        notifyDataSetChanged()
    }

    fun setHeaderCount(headerCount: Int) {
        this.headerCount = headerCount
    }

    fun setBannerData(bl: java.util.ArrayList<BannerBean>) {
        bannerlist = bl
    }

    fun setOnItemClickListener(mOnItemClickLitener: OnItemClickListener) {
        this.onItemClickListener = mOnItemClickLitener
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, data: XingwenBean.Data, position: Int)
    }

    /**
     * Only the banner type is compared directly; every row other than 0 gets TYPE_ITEM.
     */
    companion object {
        private const val TYPE_BANNER = 1
        private const val TYPE_ITEM = 3
    }


}
