/*
 * Runs keyword searches, paging of their results and the hot-word request through SearchModel, and
 * pushes each outcome to the attached view. querySearchData stores the keyword and, when the first
 * page has results, builds nextPageUrl. loadMoreData can fetch only once that URL exists and
 * rebuilds it after every page it receives, so it works only after a successful search. Failures
 * on all three paths go to showError through ExceptionHandle.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.mvp.contract.SearchContract
import com.symevo.symevo.mvp.model.SearchModel
import com.symevo.symevo.net.exception.ExceptionHandle

class SearchPresenter : BasePresenter<SearchContract.View>(), SearchContract.Presenter {
    /**
     * Relative path of the next result page; it stays null until a search returns results, and
     * while it is null loadMoreData returns without requesting anything.
     */
    private var  nextPageUrl:String?=null
    private var  words:String?=null
    private val searchModel:SearchModel by lazy { SearchModel() }
    private var searchword =""
    override fun loadMoreData() {
        checkViewAttached()
        nextPageUrl?: return
        val subscribe= searchModel.loadMoreData(nextPageUrl!!)
                .subscribe({sreachbean:XingwenBean->
                    mRootView?.apply {
                        // Built from the stored keyword and the page just received: a response
                        // with current_page 2 makes the next call ask for page=3. It sits inside
                        // apply, so it advances only while a view is attached.
                        nextPageUrl="index/articlelist/?keyword=${words}&page=${sreachbean.current_page+1}"
                        setMoreData(sreachbean)
                    }
                },{
                    mRootView?.showError(ExceptionHandle.handleException(it),
                            ExceptionHandle.errorCode)
                }
                )
        addSubscription(subscribe)
    }

    override fun querySearchData(words: String) {
        this.words=words
        checkViewAttached()
        mRootView?.closeSoftKeyboard()
        mRootView?.showLoading()
        val subscribe= searchModel.getSearchResult(words)
                .subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        // A total of zero or an empty data list both count as no results, and
                        // neither builds a next-page URL.
                        if (it.total<=0||it.data.isEmpty()) {
                            setEmptyView()
                        }else{
                            nextPageUrl="index/articlelist/?keyword=${words}&page=${it.current_page+1}"
                            setSearchResult(it)
                        }
                    }
                },{
                    mRootView?.dismissLoading()
                    mRootView?.showError(ExceptionHandle.handleException(it),
                            ExceptionHandle.errorCode)
                })
        addSubscription(subscribe)
    }

    override fun requestHotWordData() {
        checkViewAttached()
        mRootView?.closeSoftKeyboard()
        mRootView?.showLoading()
        val subscribe= searchModel.requestHotWordData()
                .subscribe({
                    mRootView?.setHotWordData(it)
                },{
                    mRootView?.showError(ExceptionHandle.handleException(it),
                            ExceptionHandle.errorCode)
                })
         addSubscription(subscribe)
    }

}
