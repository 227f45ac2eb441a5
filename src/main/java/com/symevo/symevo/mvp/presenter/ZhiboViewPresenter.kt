/*
 * Runs a keyword search and pages through its results. querySearchData saves the keyword and, when
 * the first result has a positive total and non-empty data, points nextPageUrl at the following
 * page. loadMoreData then fetches that URL and moves it one page on per success. An empty first
 * result shows the empty view instead.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.ZhiboViewContract
import com.symevo.symevo.mvp.model.ZhiboViewModel
import com.symevo.symevo.net.exception.ExceptionHandle
import java.net.URLEncoder

class ZhiboViewPresenter : BasePresenter<ZhiboViewContract.View>(), ZhiboViewContract.Presenter {

    private val zhiboViewModel: ZhiboViewModel by lazy {
        ZhiboViewModel()
    }

    private var nextPageUrl: String? = null
    /**
     * Read with orEmpty in loadMoreData, so a null keyword is encoded as an empty parameter.
     */
    private var words: String? = null  // 搜索关键字

    //加载下一页的搜索结果
    override fun loadMoreData() {
        checkViewAttached()
        nextPageUrl?.let {
            val subscript = zhiboViewModel.loadMoreData(it)
                .subscribe({
                    mRootView?.run {
                        // With current_page 3 the next call requests page=4; the keyword is
                        // encoded again as UTF-8 each time.
                        nextPageUrl = "index/articlelist/?keyword=" + URLEncoder.encode(words.orEmpty(), "UTF-8") + "&page=" + (it.current_page + 1)
                        setloadMoreDataResult(it)
                    }
                }, {
                    mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                })
            addSubscription(subscript)
        }
    }
    /*参数    类型  描述
    keyword     String 搜索关键字 */
    override fun querySearchData(words: String) {
        this.words = words
        checkViewAttached()
        mRootView?.showLoading()

        val subscriptLoadSearch = zhiboViewModel.getSearchResult(words)
            .subscribe({
                mRootView?.run {
                    dismissLoading()
                    // Both checks must hold, so a result whose total is above zero but which has
                    // no data rows still shows the empty view.
                    if (it.total > 0 && it.data.isNotEmpty()) {
                        nextPageUrl = "index/articlelist/?keyword=" + URLEncoder.encode(words, "UTF-8") + "&page=" + (it.current_page + 1)
                        setSearchResult(it)
                    } else {
                        setEmptyView()
                    }
                }
            }, {
                mRootView?.run {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                }
            })
        addSubscription(subscriptLoadSearch)
    }


}
