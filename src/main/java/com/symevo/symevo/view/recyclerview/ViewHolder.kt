/*
 * Caches an item's child views by id in a SparseArray, so repeated binds call findViewById once
 * per id, and offers chainable setters built on that lookup.
 */
package com.symevo.symevo.view.recyclerview

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * 通用 ViewHolder：按 id 缓存条目里的控件
 */
class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val mViews = SparseArray<View>()

    /**
     * The cast is unchecked, so asking for the wrong type fails where the caller uses the view; an
     * id missing from the item stores null and is searched again on each call.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(viewId: Int): T {
        var view = mViews.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            mViews.put(viewId, view)
        }
        return view as T
    }

    fun setText(viewId: Int, text: CharSequence): ViewHolder {
        getView<TextView>(viewId).text = text
        // Returns this so setter calls can be chained.
        return this
    }

    fun setViewVisibility(viewId: Int, visibility: Int): ViewHolder {
        getView<View>(viewId).visibility = visibility
        return this
    }

    /** 整个条目的点击事件 */
    fun setOnItemClickListener(listener: View.OnClickListener) {
        itemView.setOnClickListener(listener)
    }
}
