/*
 * Builds a fixed five-row home screen for a RecyclerView. Row 0 is an XBanner carousel, row 1 a
 * ten-slot category grid, and rows 2 to 4 are three product sections that share one six-product
 * layout. The caller first hands in data through the update methods, which only store list
 * references. getItemViewType maps a row position to a type constant, onCreateViewHolder picks the
 * layout for that type, and convert fills the views from the matching list, loading images with
 * Glide and wiring taps to GoToUtils navigation. Each lateinit list must be set before its row
 * binds, or reading it throws.
 */
package com.symevo.symevo.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.request.RequestOptions
import com.stx.xhb.androidx.XBanner
import com.symevo.symevo.R
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.shop.ShangpinBean
import com.symevo.symevo.bean.shop.ShoptypeBean
import com.symevo.symevo.chongxie.BannerxInfo
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.glide.RoundedCornersTransform
import com.symevo.symevo.utils.GoToUtils
import com.symevo.symevo.utils.ScreenUtil
import com.symevo.symevo.utils.Tools
import com.symevo.symevo.view.recyclerview.ViewHolder
import com.symevo.symevo.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.stx.xhb.androidx.transformers.Transformer

/**
 * The constructor's string list goes to CommonAdapter, but the row count and contents here come
 * from the list fields below, not from that list. Every tap handler casts getContext() to
 * Activity, so the context passed in must be an Activity, or the cast throws ClassCastException
 * when a tap happens.
 */
class ShouyeAdapter(context: Context, data: ArrayList<String>) : CommonAdapter<String>(context,data, -1) {

    var position = 0
    /**
     * Set through updateBannerlist. Convert reads its size, so it must be assigned before row 0
     * binds; reading an unassigned lateinit field throws UninitializedPropertyAccessException.
     */
    lateinit var bannerlist:ArrayList<BannerBean>
    /**
     * Category entries for row 1. The binding reads indexes 0 through 9 with no size check, so it
     * needs at least ten items.
     */
    lateinit var typelist:ArrayList<ShoptypeBean>
    /**
     * Products for row 2. When the list is non-empty, indexes 0 through 5 are read, so it must
     * then hold six or more entries.
     */
    lateinit var remailist:ArrayList<ShangpinBean>
    /**
     * Products for row 3, with the same six-entry need as remailist.
     */
    lateinit var jingpinlist:ArrayList<ShangpinBean>
    /**
     * Products for row 4, with the same six-entry need as remailist.
     */
    lateinit var zhekoulist:ArrayList<ShangpinBean>

    /**
     * Type codes returned by getItemViewType and compared in onCreateViewHolder and convert.
     * Comparison is by integer value, so TYPE_DEFAULT and TYPE_ZHEKOU, both 5, are handled as the
     * same type everywhere.
     */
    companion object{
        private val TYPE_BANNER = 1
        private val TYPE_HEADER = 2
        private val TYPE_REMAI = 3
        private val TYPE_JINGPIN = 4
        private val TYPE_ZHEKOU = 5
        private val TYPE_DEFAULT = 5
    }

    fun setPositionValue(position: Int){
        this.position = position
    }

    /**
     * The update methods replace the stored reference and nothing more; none of them asks the
     * RecyclerView to redraw, so the caller must notify the adapter for new data to show. Tap
     * handlers read the field when tapped, so a later replacement also changes where an already
     * bound tap leads.
     */
    fun updateBannerlist(bl:ArrayList<BannerBean>){
        bannerlist = bl
    }

    fun updateJingpinlist(jingpinlist:ArrayList<ShangpinBean>){
        this.jingpinlist = jingpinlist
    }

    fun updateRemailist(remailist:ArrayList<ShangpinBean>){
        this.remailist = remailist
    }

    fun updateZhekoulist(zhekoulist:ArrayList<ShangpinBean>){
        this.zhekoulist = zhekoulist
    }

    fun updateTypelist(typelist:ArrayList<ShoptypeBean>){
        this.typelist = typelist
    }

    /**
     * Always five rows, one per section, whatever the constructor data holds.
     */
    override fun getItemCount(): Int {
        return 5
    }

    /**
     * Positions 0 to 4 give banner, categories and the three product sections in that order. For
     * example, position 3 gives TYPE_JINGPIN, which onCreateViewHolder inflates with
     * item_shangping6 and convert fills from jingpinlist.
     */
    override fun getItemViewType(position: Int): Int {
        when (position) {
            0 -> return TYPE_BANNER
            1-> return TYPE_HEADER
            2-> return TYPE_REMAI
            3-> return TYPE_JINGPIN
            4-> return TYPE_ZHEKOU
            else -> return TYPE_DEFAULT
        }
    }

    /**
     * Recomputes the type from the position, so the branch taken matches the layout
     * onCreateViewHolder chose for that same position. The data string is not read; every shown
     * value comes from the list fields.
     */
    override fun convert(holder: ViewHolder, data: String, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == TYPE_BANNER) {
            val xbanner = holder.getView<XBanner>(R.id.xbanner)
            var lp = xbanner.layoutParams
            // Height is (screen width - 20) * 12 / 30 in integer math, multiplied before dividing.
            // For a getScreenWidth result of 1080: 1060 * 12 = 12720, and 12720 / 30 = 424.
            lp.height = (ScreenUtil.getScreenWidth(getContext()) - 20) * 12 / 30
            xbanner.layoutParams = lp
            xbanner.setPageTransformer(Transformer.Default)

            // The tap listener and page loader are attached on every bind, before setBannerData
            // below, so the banner has its loader in place when the pages are set.
            setBannerListeners(xbanner)

            // With an empty banner list, setBannerData is not called at all on this bind.
            if (bannerlist.size > 0) {
                // Each BannerBean is wrapped in a BannerxInfo, the model type that the tap and
                // load callbacks in setBannerListeners cast back to.
                val list = ArrayList<BannerxInfo>()
                bannerlist.forEach {
                    list.add(BannerxInfo(it))
                }

                // Autoplay only with two or more banners. A single banner stays still.
                xbanner.setAutoPlayAble(bannerlist.size > 1)
                xbanner.setIsClipChildrenMode(true)
                xbanner.setBannerData(R.layout.banner_product, list)
            }
        }else if (viewType == TYPE_HEADER){
            println("header:$position")
            // Ten fixed slots, each with a name text, a circle-cropped icon that cross-fades in
            // over a placeholder, and a tap area. Slot n uses typelist[n] with textView(9+n),
            // imageView(19+n) and typeclickn. A tap opens search with an empty first argument and
            // that type's id.
            holder.setText(R.id.textView9, typelist[0].name)
            GlideApp.with(getContext()).load(typelist[0].pic).circleCrop().placeholder(R.drawable.lingdanpic5).transition(DrawableTransitionOptions().crossFade()).into(holder.getView<ImageView>(R.id.imageView19))
            holder.getView<LinearLayout>(R.id.typeclick0).setOnClickListener { GoToUtils.gotoSearch(getContext() as Activity, "", typelist[0].id) }
            holder.setText(R.id.textView10, typelist[1].name)
            GlideApp.with(getContext()).load(typelist[1].pic).circleCrop().placeholder(R.drawable.lingdanpic5).transition(DrawableTransitionOptions().crossFade()).into(holder.getView<ImageView>(R.id.imageView20))
            holder.getView<LinearLayout>(R.id.typeclick1).setOnClickListener { GoToUtils.gotoSearch(getContext() as Activity, "", typelist[1].id) }
            holder.setText(R.id.textView11, typelist[2].name)
            GlideApp.with(getContext()).load(typelist[2].pic).circleCrop().placeholder(R.drawable.lingdanpic5).transition(DrawableTransitionOptions().crossFade()).into(holder.getView<ImageView>(R.id.imageView21))
            holder.getView<LinearLayout>(R.id.typeclick2).setOnClickListener { GoToUtils.gotoSearch(getContext() as Activity, "", typelist[2].id) }
            holder.setText(R.id.textView12, typelist[3].name)
            GlideApp.with(getContext()).load(typelist[3].pic).circleCrop().placeholder(R.drawable.lingdanpic5).transition(DrawableTransitionOptions().crossFade()).into(holder.getView<ImageView>(R.id.imageView22))
            holder.getView<LinearLayout>(R.id.typeclick3).setOnClickListener { GoToUtils.gotoSearch(getContext() as Activity, "", typelist[3].id) }
            holder.setText(R.id.textView13, typelist[4].name)
            GlideApp.with(getContext()).load(typelist[4].pic).circleCrop().placeholder(R.drawable.lingdanpic5).transition(DrawableTransitionOptions().crossFade()).into(holder.getView<ImageView>(R.id.imageView23))
            holder.getView<LinearLayout>(R.id.typeclick4).setOnClickListener { GoToUtils.gotoSearch(getContext() as Activity, "", typelist[4].id) }
            holder.setText(R.id.textView14, typelist[5].name)
            GlideApp.with(getContext()).load(typelist[5].pic).circleCrop().placeholder(R.drawable.lingdanpic5).transition(DrawableTransitionOptions().crossFade()).into(holder.getView<ImageView>(R.id.imageView24))
            holder.getView<LinearLayout>(R.id.typeclick5).setOnClickListener { GoToUtils.gotoSearch(getContext() as Activity, "", typelist[5].id) }
            holder.setText(R.id.textView15, typelist[6].name)
            GlideApp.with(getContext()).load(typelist[6].pic).circleCrop().placeholder(R.drawable.lingdanpic5).transition(DrawableTransitionOptions().crossFade()).into(holder.getView<ImageView>(R.id.imageView25))
            holder.getView<LinearLayout>(R.id.typeclick6).setOnClickListener { GoToUtils.gotoSearch(getContext() as Activity, "", typelist[6].id) }
            holder.setText(R.id.textView16, typelist[7].name)
            GlideApp.with(getContext()).load(typelist[7].pic).circleCrop().placeholder(R.drawable.lingdanpic5).transition(DrawableTransitionOptions().crossFade()).into(holder.getView<ImageView>(R.id.imageView26))
            holder.getView<LinearLayout>(R.id.typeclick7).setOnClickListener { GoToUtils.gotoSearch(getContext() as Activity, "", typelist[7].id) }
            holder.setText(R.id.textView17, typelist[8].name)
            GlideApp.with(getContext()).load(typelist[8].pic).circleCrop().placeholder(R.drawable.lingdanpic5).transition(DrawableTransitionOptions().crossFade()).into(holder.getView<ImageView>(R.id.imageView27))
            holder.getView<LinearLayout>(R.id.typeclick8).setOnClickListener { GoToUtils.gotoSearch(getContext() as Activity, "", typelist[8].id) }
            holder.setText(R.id.textView18, typelist[9].name)
            GlideApp.with(getContext()).load(typelist[9].pic).circleCrop().placeholder(R.drawable.lingdanpic5).transition(DrawableTransitionOptions().crossFade()).into(holder.getView<ImageView>(R.id.imageView28))
            holder.getView<LinearLayout>(R.id.typeclick9).setOnClickListener { GoToUtils.gotoSearch(getContext() as Activity, "", typelist[9].id) }
        }else if (viewType == TYPE_REMAI){
            // The check only skips an empty list. When the list is non-empty, it must hold at
            // least six products, since indexes 0 to 5 are read below.
            if (remailist.size > 0) {
                // An empty listener makes imageView11 clickable, so taps on it are consumed there
                // and do nothing.
                holder.getView<ImageView>(R.id.imageView11).setOnClickListener { }
                holder.setText(R.id.textView3, remailist[0].name)
                // The extra text fields in each slot are set to empty, so a reused holder shows
                // nothing left from an earlier bind.
                holder.setText(R.id.textView27, "")
                // Section title. The three product rows share this layout, and this label is the
                // first visible difference between them.
                holder.setText(R.id.textView19, "热卖推荐")
                // Price is the jine field after a ¥ sign, joined as a string with no number
                // formatting.
                holder.setText(R.id.textView5, "¥" + remailist[0].jine)
                // One transform and one RequestOptions serve all six images in this row. Corners
                // are 3 dp converted to pixels by Tools.dip2px, all four are rounded, and the
                // placeholder shows while each image loads.
                val transformation = RoundedCornersTransform(getContext(), Tools.dip2px(getContext(), 3f))
                transformation.setNeedCorner(true, true, true, true)
                val options = RequestOptions().placeholder(R.drawable.lingdanpic5).transform(transformation)
                GlideApp.with(getContext()).asBitmap().load(remailist[0].pic).apply(options).into(holder.getView<ImageView>(R.id.imageView7))
                // Tapping the slot opens the product view for that item's id.
                holder.getView<LinearLayout>(R.id.linearLayout0).setOnClickListener { GoToUtils.goToShangpinView(getContext() as Activity, remailist[0].id) }
                // Slots do not follow list order. Index 2 goes to textView4, imageView9 and
                // linearLayout2. Index 1 goes to textView21, imageView8 and linearLayout1. Indexes
                // 3 to 5 go to linearLayout3 to linearLayout5.
                holder.setText(R.id.textView4, remailist[2].name)
                holder.setText(R.id.textView28, "")
                holder.setText(R.id.textView6, "¥" + remailist[2].jine)
                GlideApp.with(getContext()).asBitmap().load(remailist[2].pic).apply(options).into(holder.getView<ImageView>(R.id.imageView9))
                holder.getView<LinearLayout>(R.id.linearLayout2).setOnClickListener { GoToUtils.goToShangpinView(getContext() as Activity, remailist[2].id) }
                holder.setText(R.id.textView29, "")
                holder.setText(R.id.textView21, remailist[1].name)
                holder.setText(R.id.textView20, "¥" + remailist[1].jine)
                GlideApp.with(getContext()).asBitmap().load(remailist[1].pic).apply(options).into(holder.getView<ImageView>(R.id.imageView8))
                holder.getView<LinearLayout>(R.id.linearLayout1).setOnClickListener { GoToUtils.goToShangpinView(getContext() as Activity, remailist[1].id) }
                holder.setText(R.id.textView25, remailist[3].name)
                holder.setText(R.id.textView31, "")
                holder.setText(R.id.textView23, "¥" + remailist[3].jine)
                GlideApp.with(getContext()).asBitmap().load(remailist[3].pic).apply(options).into(holder.getView<ImageView>(R.id.imageView13))
                holder.getView<LinearLayout>(R.id.linearLayout3).setOnClickListener { GoToUtils.goToShangpinView(getContext() as Activity, remailist[3].id) }
                holder.setText(R.id.textView26, remailist[4].name)
                holder.setText(R.id.textView32, "")
                holder.setText(R.id.textView24, "¥" + remailist[4].jine)
                GlideApp.with(getContext()).asBitmap().load(remailist[4].pic).apply(options).into(holder.getView<ImageView>(R.id.imageView14))
                holder.getView<LinearLayout>(R.id.linearLayout4).setOnClickListener { GoToUtils.goToShangpinView(getContext() as Activity, remailist[4].id) }
                holder.setText(R.id.textView30, remailist[5].name)
                holder.setText(R.id.textView33, "")
                holder.setText(R.id.textView34, "¥" + remailist[5].jine)
                GlideApp.with(getContext()).asBitmap().load(remailist[5].pic).apply(options).into(holder.getView<ImageView>(R.id.imageView15))
                holder.getView<LinearLayout>(R.id.linearLayout5).setOnClickListener { GoToUtils.goToShangpinView(getContext() as Activity, remailist[5].id) }
            }
        }else if (viewType == TYPE_JINGPIN){
            println("header:$position")
            // Same slot mapping, clearing and six-item need as the hot-sale row above, filled from
            // jingpinlist under its own title.
            if (jingpinlist.size > 0) {
                holder.getView<ImageView>(R.id.imageView11).setOnClickListener { }
                holder.setText(R.id.textView3, jingpinlist[0].name)
                holder.setText(R.id.textView27, "")
                holder.setText(R.id.textView19, "精品推荐")
                holder.setText(R.id.textView5, "¥" + jingpinlist[0].jine)
                val transformation = RoundedCornersTransform(getContext(), Tools.dip2px(getContext(), 3f))
                transformation.setNeedCorner(true, true, true, true)
                val options = RequestOptions().placeholder(R.drawable.lingdanpic5).transform(transformation)
                GlideApp.with(getContext()).asBitmap().load(jingpinlist[0].pic).apply(options).into(holder.getView<ImageView>(R.id.imageView7))
                holder.getView<LinearLayout>(R.id.linearLayout0).setOnClickListener { GoToUtils.goToShangpinView(getContext() as Activity, jingpinlist[0].id) }
                holder.setText(R.id.textView4, jingpinlist[2].name)
                holder.setText(R.id.textView28, "")
                holder.setText(R.id.textView6, "¥" + jingpinlist[2].jine)
                GlideApp.with(getContext()).asBitmap().load(jingpinlist[2].pic).apply(options).into(holder.getView<ImageView>(R.id.imageView9))
                holder.getView<LinearLayout>(R.id.linearLayout2).setOnClickListener { GoToUtils.goToShangpinView(getContext() as Activity, jingpinlist[2].id) }
                holder.setText(R.id.textView29, "")
                holder.setText(R.id.textView21, jingpinlist[1].name)
                holder.setText(R.id.textView20, "¥" + jingpinlist[1].jine)
                GlideApp.with(getContext()).asBitmap().load(jingpinlist[1].pic).apply(options).into(holder.getView<ImageView>(R.id.imageView8))
                holder.getView<LinearLayout>(R.id.linearLayout1).setOnClickListener { GoToUtils.goToShangpinView(getContext() as Activity, jingpinlist[1].id) }
                holder.setText(R.id.textView25, jingpinlist[3].name)
                holder.setText(R.id.textView31, "")
                holder.setText(R.id.textView23, "¥" + jingpinlist[3].jine)
                GlideApp.with(getContext()).asBitmap().load(jingpinlist[3].pic).apply(options).into(holder.getView<ImageView>(R.id.imageView13))
                holder.getView<LinearLayout>(R.id.linearLayout3).setOnClickListener { GoToUtils.goToShangpinView(getContext() as Activity, jingpinlist[3].id) }
                holder.setText(R.id.textView26, jingpinlist[4].name)
                holder.setText(R.id.textView32, "")
                holder.setText(R.id.textView24, "¥" + jingpinlist[4].jine)
                GlideApp.with(getContext()).asBitmap().load(jingpinlist[4].pic).apply(options).into(holder.getView<ImageView>(R.id.imageView14))
                holder.getView<LinearLayout>(R.id.linearLayout4).setOnClickListener { GoToUtils.goToShangpinView(getContext() as Activity, jingpinlist[4].id) }
                holder.setText(R.id.textView30, jingpinlist[5].name)
                holder.setText(R.id.textView33, "")
                holder.setText(R.id.textView34, "¥" + jingpinlist[5].jine)
                GlideApp.with(getContext()).asBitmap().load(jingpinlist[5].pic).apply(options).into(holder.getView<ImageView>(R.id.imageView15))
                holder.getView<LinearLayout>(R.id.linearLayout5).setOnClickListener { GoToUtils.goToShangpinView(getContext() as Activity, jingpinlist[5].id) }
            }
        }else if (viewType == TYPE_ZHEKOU){
            println("header:$position")
            // Same slot mapping, clearing and six-item need as the hot-sale row, filled from
            // zhekoulist under its own title.
            if (zhekoulist.size > 0) {
                holder.getView<ImageView>(R.id.imageView11).setOnClickListener { }
                holder.setText(R.id.textView3, zhekoulist[0].name)
                holder.setText(R.id.textView27, "")
                holder.setText(R.id.textView19, "折扣超值")
                holder.setText(R.id.textView5, "¥" + zhekoulist[0].jine)
                val transformation = RoundedCornersTransform(getContext(), Tools.dip2px(getContext(), 3f))
                transformation.setNeedCorner(true, true, true, true)
                val options = RequestOptions().placeholder(R.drawable.lingdanpic5).transform(transformation)
                GlideApp.with(getContext()).asBitmap().load(zhekoulist[0].pic).apply(options).into(holder.getView<ImageView>(R.id.imageView7))
                holder.getView<LinearLayout>(R.id.linearLayout0).setOnClickListener { GoToUtils.goToShangpinView(getContext() as Activity, zhekoulist[0].id) }
                holder.setText(R.id.textView4, zhekoulist[2].name)
                holder.setText(R.id.textView28, "")
                holder.setText(R.id.textView6, "¥" + zhekoulist[2].jine)
                GlideApp.with(getContext()).asBitmap().load(zhekoulist[2].pic).apply(options).into(holder.getView<ImageView>(R.id.imageView9))
                holder.getView<LinearLayout>(R.id.linearLayout2).setOnClickListener { GoToUtils.goToShangpinView(getContext() as Activity, zhekoulist[2].id) }
                holder.setText(R.id.textView29, "")
                holder.setText(R.id.textView21, zhekoulist[1].name)
                holder.setText(R.id.textView20, "¥" + zhekoulist[1].jine)
                GlideApp.with(getContext()).asBitmap().load(zhekoulist[1].pic).apply(options).into(holder.getView<ImageView>(R.id.imageView8))
                holder.getView<LinearLayout>(R.id.linearLayout1).setOnClickListener { GoToUtils.goToShangpinView(getContext() as Activity, zhekoulist[1].id) }
                holder.setText(R.id.textView25, zhekoulist[3].name)
                holder.setText(R.id.textView31, "")
                holder.setText(R.id.textView23, "¥" + zhekoulist[3].jine)
                GlideApp.with(getContext()).asBitmap().load(zhekoulist[3].pic).apply(options).into(holder.getView<ImageView>(R.id.imageView13))
                holder.getView<LinearLayout>(R.id.linearLayout3).setOnClickListener { GoToUtils.goToShangpinView(getContext() as Activity, zhekoulist[3].id) }
                holder.setText(R.id.textView26, zhekoulist[4].name)
                holder.setText(R.id.textView32, "")
                holder.setText(R.id.textView24, "¥" + zhekoulist[4].jine)
                GlideApp.with(getContext()).asBitmap().load(zhekoulist[4].pic).apply(options).into(holder.getView<ImageView>(R.id.imageView14))
                holder.getView<LinearLayout>(R.id.linearLayout4).setOnClickListener { GoToUtils.goToShangpinView(getContext() as Activity, zhekoulist[4].id) }
                holder.setText(R.id.textView30, zhekoulist[5].name)
                holder.setText(R.id.textView33, "")
                holder.setText(R.id.textView34, "¥" + zhekoulist[5].jine)
                GlideApp.with(getContext()).asBitmap().load(zhekoulist[5].pic).apply(options).into(holder.getView<ImageView>(R.id.imageView15))
                holder.getView<LinearLayout>(R.id.linearLayout5).setOnClickListener { GoToUtils.goToShangpinView(getContext() as Activity, zhekoulist[5].id) }
            }
        }
    }

    /**
     * The layout follows the type. Banner and category rows have their own layouts, the three
     * product types share item_shangping6, and any other value gets item_shoptype.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == TYPE_BANNER) {
            ViewHolder(inflateItem(R.layout.item_shouye_top, parent))
        } else if (viewType == TYPE_HEADER) {
            ViewHolder(inflateItem(R.layout.item_shouye_typelist, parent))
        } else if (viewType == TYPE_REMAI){
            ViewHolder(inflateItem(R.layout.item_shangping6, parent))
        } else if (viewType == TYPE_JINGPIN){
            ViewHolder(inflateItem(R.layout.item_shangping6, parent))
        } else if (viewType == TYPE_ZHEKOU){
            ViewHolder(inflateItem(R.layout.item_shangping6, parent))
        } else{
            ViewHolder(inflateItem(R.layout.item_shoptype, parent))
        }
    }

    private fun inflateItem(layoutId: Int, group: ViewGroup): View {
        // attachToRoot is false because the RecyclerView attaches the row view itself. The !!
        // throws NullPointerException if getInflater returns null.
        return getInflater()?.inflate(layoutId, group, false)!!
    }

    private fun setBannerListeners(banner: XBanner) {
        // A tap on a banner page casts the model back to BannerxInfo and passes its BannerBean to
        // goToWebliulanqi.
        banner.setOnItemClickListener(XBanner.OnItemClickListener { banner, model, view, position ->
            val bannerdto = model as BannerxInfo
            GoToUtils.goToWebliulanqi(getContext() as Activity, bannerdto.banner)
        })
        // XBanner calls this loader for the pages it draws. The view it passes is cast to
        // ImageView, so any other view type throws ClassCastException here.
        banner.loadImage(XBanner.XBannerAdapter { banner, model, view, position ->
            val bannerdto = model as BannerxInfo
            val imageView = view as ImageView
            // Banner corners are 10 dp, larger than the 3 dp product images, and banners use their
            // own placeholder. The transform and options are built anew on each call.
            val transformation = RoundedCornersTransform(getContext(), Tools.dip2px(getContext(), 10f))
            transformation.setNeedCorner(true,true,true,true)
            val options = RequestOptions().placeholder(R.drawable.lingdanpic3).transform(transformation)
            GlideApp.with(getContext()).asBitmap().load(bannerdto.banner.pic).apply(options).into(imageView)
        })
    }
}
