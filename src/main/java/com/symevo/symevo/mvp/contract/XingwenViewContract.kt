/*
 * Declares the contract for a screen that shows one Xingwen item. The Presenter side holds the
 * requests for item content, comments, banners, search and paging. The View side holds the
 * callbacks that receive each result, an empty state, or an error message with a code.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.zixun.CommentBean
import com.symevo.symevo.bean.zixun.CommentlistBean
import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.bean.zixun.XingwenViewBean

import java.util.ArrayList

interface XingwenViewContract {

    interface View : IBaseView {

        fun setViewcontent(viewcontent: XingwenViewBean)

        fun setCommentlistData(commentlist: CommentlistBean)

        fun setBannerData(banners: ArrayList<BannerBean>)

        fun setEmptyView()

        fun setSearchResult(result: XingwenBean)

        fun setMoreCommentData(comments: ArrayList<CommentBean>)

        fun showError(errorMsg: String, code: Int)

    }


    interface Presenter : IPresenter<View> {

        fun loadViewcontent(aid: Long,uid: Long)

        fun requestCommentlistData(searchword: String, aid: Long, pingtai: Int)

        fun requestBannerData(type: Int, page: Int, pageSize: Int)

        fun querySearchData(name: String)

        /**
         * Both load-more calls take no arguments, so the presenter has to keep the paging state
         * from an earlier request.
         */
        fun loadMoreData()
        fun loadMoreCommentData()

    }
}
