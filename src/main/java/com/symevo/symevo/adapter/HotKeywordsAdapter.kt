/*
 * Shows each string as a tag and sends a tap to an optional callback with that tag's text.
 */
package com.symevo.symevo.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayoutManager
import com.symevo.symevo.R
import com.symevo.symevo.view.recyclerview.ViewHolder
import com.symevo.symevo.view.recyclerview.adapter.CommonAdapter

class HotKeywordsAdapter(mContext: Context, mList: ArrayList<String>, layoutId: Int) :
    CommonAdapter<String>(mContext, mList, layoutId) {

    private var tagItemClickListener: ((text: String) -> Unit)? = null
    override fun convert(holder: ViewHolder, text: String, position: Int) {
        holder.setText(R.id.tv_text,text)
        // 调整标签在FlexboxLayoutManager中的布局参数
        val lp = (holder.getView(R.id.tv_text) as TextView).layoutParams
        // Only when the RecyclerView uses FlexboxLayoutManager does each tag get a grow factor of
        // 1, so tags on a row share the leftover width equally; with any other layout manager the
        // params are left unchanged.
        if (lp is FlexboxLayoutManager.LayoutParams) {
            lp.setFlexGrow(1F)
        }
        holder.setOnItemClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
              // Does nothing until setTagItemClickListener has been called.
              tagItemClickListener?.invoke(text)
            }

        })
    }
    fun setTagItemClickListener(onTagItemClickListener: (text: String) -> Unit) {
        tagItemClickListener = onTagItemClickListener


    }
}
