// Stands in for BGABanner 2.2 (cn.bingoogolapple, not served): a ViewPager paging through the given views, with guide enter/skip views.
package cn.bingoogolapple.bgabanner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * The library's BGABanner can auto-play and draws page indicators; this stub does neither and
 * changes pages only on swipes.
 */
class BGABanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    fun interface GuideDelegate {
        fun onClickEnterOrSkip()
    }

    private val viewPager = ViewPager(context)
    private var views: List<View> = emptyList()
    private var enterView: View? = null
    private var skipView: View? = null

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = updateGuideViews(position)
        })
    }

    fun setData(views: List<View>) {
        this.views = views
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = this@BGABanner.views.size

            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = this@BGABanner.views[position]
                (view.parent as? ViewGroup)?.removeView(view)
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        updateGuideViews(viewPager.currentItem)
    }

    /** The enter view (shown on the last page) and the skip view (on the others) are looked up in the banner's window. */
    fun setEnterSkipViewIdAndDelegate(enterResId: Int, skipResId: Int, delegate: GuideDelegate) {
        enterView = rootView.findViewById(enterResId)
        skipView = rootView.findViewById(skipResId)
        enterView?.setOnClickListener { delegate.onClickEnterOrSkip() }
        skipView?.setOnClickListener { delegate.onClickEnterOrSkip() }
        updateGuideViews(viewPager.currentItem)
    }

    private fun updateGuideViews(position: Int) {
        if (enterView == null && skipView == null) return
        val last = views.size < 2 || position == views.size - 1
        enterView?.visibility = if (last) View.VISIBLE else View.GONE
        skipView?.visibility = if (last) View.GONE else View.VISIBLE
    }
}
