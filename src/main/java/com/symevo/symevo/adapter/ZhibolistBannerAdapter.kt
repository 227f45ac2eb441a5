/*
 * Feeds a list whose row 0 is an XBanner header and whose other rows are ZhiboBean cards.
 * getItemViewType marks row 0 as the header, and onCreateViewHolder inflates one of two layouts by
 * that type. onBindViewHolder routes rows to convert, which fills either the banner from
 * bannerlist or a card from mData. updateBannerList must run before row 0 is bound.
 */
package com.symevo.symevo.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.stx.xhb.androidx.XBanner
import com.symevo.symevo.R
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.zhibo.ZhiboBean
import com.symevo.symevo.chongxie.BannerxInfo
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.glide.RoundedCornersTransform
import com.symevo.symevo.utils.GoToUtils
import com.symevo.symevo.utils.ScreenUtil
import com.symevo.symevo.utils.Tools
import com.symevo.symevo.view.recyclerview.ViewHolder
import com.symevo.symevo.view.recyclerview.adapter.CommonAdapter

/**
 * -1 goes to the base class as the layout because onCreateViewHolder chooses the layout itself.
 */
class ZhibolistBannerAdapter(context: Context, datas: ArrayList<ZhiboBean>) : CommonAdapter<ZhiboBean>(context,datas,-1) {
    /**
     * Reading this in convert before updateBannerList has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bannerlist : ArrayList<BannerBean>

    private var selectedPosition = 0

    companion object {
        private val TYPE_HEADER = 1//有列表头部
        private val TYPE_ITEM = 3//正常状态
    }

    override fun getItemCount(): Int {
        // One extra row is counted for the header, so 3 items give 4 rows. With no data, only the
        // header row is counted.
        return if (mData.isEmpty()) 1 else mData.size + 1
    }

    // Row n shows mData[n-1], so the last row lies past mData.size: bind every row once data is in.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With empty data nothing is bound, so the header stays blank until items arrive. Row 0
        // receives mData[0] only to fill the parameter; the header branch ignores it.
        if (mData.isNotEmpty()) convert(holder, mData[maxOf(position - 1, 0)], position)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_HEADER
        } else {
            TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == TYPE_HEADER) {
            ViewHolder(inflateView(R.layout.header_view_shouye_banner, parent))
        } else ViewHolder(inflateView(R.layout.zhibolist_item, parent))
    }

    private fun inflateView(layoutId: Int, parent: ViewGroup): View {
        // Throws if the inflater inherited from CommonAdapter is null.
        return mInflater?.inflate(layoutId, parent, false)!!
    }


    override fun convert(holder: ViewHolder, data: ZhiboBean, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == TYPE_HEADER) {
            val banner = holder.getView<XBanner>(R.id.xBanner)
            val params = banner.getLayoutParams()
            // Sets the height on the banner's current layout params: a 1080-pixel-wide screen
            // gives (1080 - 20) * 3 / 7 = 454.
            params.height = (ScreenUtil.getScreenWidth(mContext) - 20) * 3 / 7

            // Rebuilt from bannerlist on every bind of row 0.
            val bannerInfos: MutableList<BannerxInfo> = java.util.ArrayList<BannerxInfo>()
            for (bannerdata in bannerlist) {
                bannerInfos.add(BannerxInfo(bannerdata))
            }
            banner.setAutoPlayAble(bannerInfos.size > 1)
            banner.setBannerData(bannerInfos)//大于一的时候才可以自动播放
            banner.setOnItemClickListener(XBanner.OnItemClickListener { banner, model, view, position ->
                val listBean: BannerxInfo = model as BannerxInfo
                // The cast needs an Activity context; with any other context the click throws
                // ClassCastException.
                GoToUtils.Companion.goToWebliulanqi(mContext as Activity, listBean.getBanner())
            })
            banner.loadImage(XBanner.XBannerAdapter { banner, model, view, position ->
                val bannerInfo = model as BannerxInfo
                val imageView = view as ImageView
                // Banner images use 10-dp corners with all four flags set. Cards pass true only
                // for the first two flags.
                val transform = RoundedCornersTransform(
                    mContext,
                    Tools.dip2px(
                        mContext,
                        10f
                    )
                )
                transform.setNeedCorner(true, true, true, true)
                val options: RequestOptions =
                    RequestOptions().placeholder(R.drawable.center_footmark_default)
                        .transform(transform)
                GlideApp.with(mContext).asBitmap().load(bannerInfo.getBanner().pic)
                    .apply(options)
                    .into(imageView)
            })
        } else if (itemViewType == TYPE_ITEM) {
            // Indexes mData by position - 1 rather than using data; for item rows both are the
            // same element.
            val listData = mData[position-1]
            bindItemView(holder, listData, position)
        }
    }

    private fun bindItemView(
        holder: ViewHolder,
        itemData: ZhiboBean,
        position: Int
    ) {


        val transform = RoundedCornersTransform(mContext, Tools.dip2px(mContext,6f))
        transform.setNeedCorner(true, true, false, false)
        val options = RequestOptions().placeholder(R.drawable.center_footmark_default).transform(transform)
        val img = holder.getView<ImageView>(R.id.img)
        val para = img.layoutParams
        // Same sizing as the plain list: 1080 pixels gives (1080 - 40) * 2 / 6 = 346.
        para.height = (ScreenUtil.getScreenWidth(mContext) - 40) * 2 / 6
        img.layoutParams = para
        GlideApp.with(mContext).asBitmap().load(itemData.pic).apply(options).into(img)
        holder.setText(R.id.txt_title, itemData.name)
        holder.setText(R.id.txt_view, itemData.view.toString())
        holder.setText(R.id.txt_zan, itemData.zan.toString())
        holder.setText(R.id.txt_xiangguan, itemData.keywords)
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
        // Card clicks are ignored until a listener is set. The position passed counts the header,
        // so mData[0] reports 1.
        if (onItemClickListener != null) {
            onItemClickListener!!.onItemClick(view, itemData, position)
        }
    }

    fun appendData(dataList: ArrayList<ZhiboBean>) {
        mData.addAll(dataList)
        notifyDataSetChanged()
    }
    /**
     * Only stores the list and does not notify, so the header shows it the next time row 0 is
     * bound.
     */
    fun updateBannerList(bl : ArrayList<BannerBean>){
        bannerlist = bl
    }
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    // 监听事件接口
    interface OnItemClickListener{
        fun onItemClick(view: View, bean: ZhiboBean, position: Int)
    }

    // 监听接口对象
    private var onItemClickListener: ZhibolistBannerAdapter.OnItemClickListener? = null

    fun setOnItemClickListener(mOnItemClickLitener: OnItemClickListener) {
        onItemClickListener = mOnItemClickLitener
    }
}
