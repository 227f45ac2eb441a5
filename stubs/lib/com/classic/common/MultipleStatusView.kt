// Stands in for MultipleStatusView (com.classic.common, not served): switches between its content children and a generated status view.
package com.classic.common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class MultipleStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var statusView: View? = null

    fun showLoading() = showStatus("加载中...", true)

    fun showEmpty() = showStatus("暂无数据", false)

    fun showError() = showStatus("加载失败", false)

    fun showNoNetwork() = showStatus("网络异常", false)

    fun showContent() {
        statusView?.let { removeView(it) }
        statusView = null
        for (i in 0 until childCount) getChildAt(i).visibility = View.VISIBLE
    }

    /**
     * Builds a fixed spinner-and-text view, unlike the library, which inflates the loading, empty,
     * error or no-network layout given in XML attributes.
     */
    private fun showStatus(text: String, loading: Boolean) {
        statusView?.let { removeView(it) }
        for (i in 0 until childCount) getChildAt(i).visibility = View.GONE
        val view = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            if (loading) addView(ProgressBar(context))
            addView(TextView(context).apply { this.text = text })
        }
        statusView = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
