/*
 * Pairs a View that shows search results, an empty state, a further result page or an error with a
 * Presenter that searches by name and loads more.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.zixun.XingwenBean

interface ZhiboViewContract {

    interface View : IBaseView {

        fun setSearchResult(result: XingwenBean)

        fun setEmptyView()

        fun setloadMoreDataResult(result: XingwenBean)

        fun showError(errorMsg: String, code: Int)

    }


    interface Presenter : IPresenter<View> {

        fun querySearchData(name: String)

        fun loadMoreData()



    }
}
