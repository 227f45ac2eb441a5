// Stands in for XBanner (com.stx.xhb.androidx, not served): a ViewPager banner over BaseBannerInfo models.
package com.stx.xhb.androidx

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.stx.xhb.androidx.entity.BaseBannerInfo
import com.stx.xhb.androidx.transformers.Transformer

/**
 * Only the pager is drawn here, with no indicator points. XBanner shows indicator points by
 * default.
 */
class XBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    fun interface OnItemClickListener {
        fun onItemClick(banner: XBanner, model: Any, view: View, position: Int)
    }

    fun interface XBannerAdapter {
        fun loadBanner(banner: XBanner, model: Any, view: View, position: Int)
    }

    private val viewPager = ViewPager(context)
    private val pages = SparseArray<View>()
    private var models: List<BaseBannerInfo> = emptyList()
    private var itemLayoutId = NO_LAYOUT
    private var autoPlayAble = false
    private var itemClickListener: OnItemClickListener? = null
    private var bannerAdapter: XBannerAdapter? = null
    private val autoPlayTask = object : Runnable {
        override fun run() {
            if (models.size < 2) return
            // Wraps from the last page back to page 0, so the pager scrolls back across every
            // page. XBanner itself pages in an endless loop.
            viewPager.currentItem = (viewPager.currentItem + 1) % models.size
            postDelayed(this, AUTO_PLAY_INTERVAL)
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setAutoPlayAble(autoPlayAble: Boolean) {
        this.autoPlayAble = autoPlayAble
        startAutoPlay()
    }

    /** Neighbouring pages show at the sides. */
    fun setIsClipChildrenMode(clipChildrenMode: Boolean) {
        val margin = if (clipChildrenMode) dp(30) else 0
        clipChildren = !clipChildrenMode
        (viewPager.layoutParams as LayoutParams).setMargins(margin, 0, margin, 0)
        viewPager.pageMargin = if (clipChildrenMode) dp(10) else 0
        viewPager.offscreenPageLimit = if (clipChildrenMode) 2 else 1
        viewPager.requestLayout()
    }

    fun setPageTransformer(transformer: Transformer) {
        viewPager.setPageTransformer(true, transformer.pageTransformer)
    }

    fun setBannerData(models: List<BaseBannerInfo>) = setBannerData(NO_LAYOUT, models)

    /** Each page is the given layout (or an ImageView without one), filled in by the loadImage adapter. */
    fun setBannerData(layoutResId: Int, models: List<BaseBannerInfo>) {
        itemLayoutId = layoutResId
        this.models = models
        pages.clear()
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = this@XBanner.models.size

            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = if (itemLayoutId != NO_LAYOUT) {
                    LayoutInflater.from(context).inflate(itemLayoutId, container, false)
                } else {
                    ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }
                }
                val model = this@XBanner.models[position]
                view.setOnClickListener { itemClickListener?.onItemClick(this@XBanner, model, it, position) }
                container.addView(view)
                pages.put(position, view)
                bannerAdapter?.loadBanner(this@XBanner, model, view, position)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
                pages.remove(position)
            }
        }
        startAutoPlay()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    /** Pages already on screen are filled in at once, later ones when they are created. */
    fun loadImage(adapter: XBannerAdapter) {
        bannerAdapter = adapter
        for (i in 0 until pages.size()) {
            val position = pages.keyAt(i)
            adapter.loadBanner(this, models[position], pages.valueAt(i), position)
        }
    }

    private fun startAutoPlay() {
        removeCallbacks(autoPlayTask)
        if (autoPlayAble && isAttachedToWindow && models.size > 1) postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> removeCallbacks(autoPlayTask)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startAutoPlay()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoPlay()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(autoPlayTask)
        super.onDetachedFromWindow()
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    private companion object {
        const val NO_LAYOUT = -1
        const val AUTO_PLAY_INTERVAL = 5000L
    }
}
