/*
 * Defines the contract between the search screen and its presenter. The presenter takes a query, a
 * load-more request or a hot-word request and answers through the View callbacks: setSearchResult
 * for a first page and setMoreData for each page after it.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.zixun.XingwenBean

import java.util.ArrayList

/**
 * MVP contract for the search screen: hot words, results and their paging.
 */
interface SearchContract {

    interface View : IBaseView {

        fun closeSoftKeyboard()

        fun setEmptyView()

        fun setSearchResult(result: XingwenBean)

        fun setMoreData(result: XingwenBean)

        fun setHotWordData(hotWords: ArrayList<String>)

        fun showError(errorMsg: String, errorCode: Int)
    }


    interface Presenter : IPresenter<View> {

        fun querySearchData(words: String)

        /**
         * Takes no argument, so the presenter has to keep whatever the previous result provides
         * for fetching the next page.
         */
        fun loadMoreData()

        fun requestHotWordData()
    }
}
