/*
 * Drives an article screen: keyword search with paging, one article's content, banner data, and a
 * paged comment list, each loaded through XingwenViewModel into the attached view. Search and
 * comment paging keep state. querySearchData and requestCommentlistData store their inputs and, on
 * success, build the next page's relative URL. loadMoreData and loadMoreCommentData consume that
 * URL and advance it from each response's current_page, so they do nothing until the first request
 * has succeeded.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.XingwenViewContract
import com.symevo.symevo.mvp.model.XingwenViewModel
import com.symevo.symevo.net.exception.ExceptionHandle

class XingwenViewPresenter: BasePresenter<XingwenViewContract.View>(),XingwenViewContract.Presenter {

    /**
     * Relative URL of the next search page. It stays null until a search returns results, and
     * until then loadMoreData does nothing.
     */
    private var nextPageUrl: String? = null
    private val xingwenViewModel by lazy { XingwenViewModel() }
    /**
     * Keyword from the latest querySearchData call, reused when the next-page URL is rebuilt.
     */
    private var words:String?=null
    /**
     * searchword, aid and pingtai keep the last requestCommentlistData arguments so that
     * loadMoreCommentData can rebuild the comment URL.
     */
    private var searchword:String=""
    private var nextCommentPageUrl: String? = null
    private var aid:Long=0
    private var pingtai:Int=0
    private var uid:Long=0

    override fun loadMoreData(){
        checkViewAttached()
        nextPageUrl?.apply {
            addSubscription(xingwenViewModel.loadMoreData(this)
                .subscribe({ res->
                    mRootView?.let { view->
                        nextPageUrl = "index/articlelist/?keyword=${words}&page=${res.current_page+1}"
                        view.setSearchResult(res)
                    }
                },{ e->
                    mRootView?.apply {
                        // Arguments are evaluated left to right, so errorCode is read only after
                        // handleException(e) has run.
                        showError(
                            ExceptionHandle.handleException(e),
                            ExceptionHandle.errorCode
                        )
                    }
                }))
        }
    }

    override fun loadViewcontent(aid:Long,uid:Long){
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(xingwenViewModel.requestXingwenViewData(aid,uid)
            .subscribe({ res->
                mRootView?.apply {
                    dismissLoading()
                    setViewcontent(res)
                }
            },{ e->
                mRootView?.apply {
                    dismissLoading()
                    showError(
                        ExceptionHandle.handleException(
                            e
                        ), ExceptionHandle.errorCode)
                }
            }))
    }
    override fun querySearchData(words: String) {
        this.words = words
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(xingwenViewModel.getSearchResult(words)
            .subscribe({ res->
                mRootView?.let { view->
                    view.dismissLoading()
                    // Both checks must pass. If total is above zero but the data list is empty,
                    // the empty view is shown. nextPageUrl is set only on this branch.
                    if (res.total > 0 && res.data.isNotEmpty()) {
                        // For example, current_page 1 with keyword cat gives
                        // index/articlelist/?keyword=cat&page=2.
                        nextPageUrl = "index/articlelist/?keyword=${words}&page=${res.current_page+1}"
                        view.setSearchResult(res)
                    } else {
                        view.setEmptyView()
                    }
                }
            }
                ,{ e->
                    mRootView?.apply {
                        dismissLoading()
                        showError(
                            ExceptionHandle.handleException(
                                e
                            ), ExceptionHandle.errorCode)
                    }
                }))
    }

    override fun requestBannerData(type: Int,page: Int,size:Int) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(xingwenViewModel.requestBannerData(type,page,size)
            .subscribe({ res->
                mRootView?.apply {
                    dismissLoading()
                    setBannerData(res)
                }
            },{ e->
                mRootView?.apply {
                    dismissLoading()
                    showError(
                        ExceptionHandle.handleException(
                            e
                        ), ExceptionHandle.errorCode)
                }
            }))
    }

    override fun requestCommentlistData(searchword:String,aid:Long,pingtai:Int) {
        this.searchword=searchword
        this.aid=aid
        this.pingtai=pingtai
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(xingwenViewModel.requestCommentlistData(searchword,aid,pingtai)
            .subscribe({ res->
                mRootView?.let { view->
                    view.dismissLoading()
                    // Built from the stored fields plus the response page, so current_page 1 makes
                    // the next request ask for page=2.
                    nextCommentPageUrl = "index/commentlist?state=klsadseflaasdfasd121we223sch&searchword=$searchword&aid=$aid&pingtai=$pingtai&page=${res.current_page+1}"
                    view.setCommentlistData(res)
                }
            },{ e->
                mRootView?.apply {
                    dismissLoading()
                    showError(
                        ExceptionHandle.handleException(
                            e
                        ), ExceptionHandle.errorCode)
                }
            }))
    }
    /**
     * Appends the next comment page. It does nothing until requestCommentlistData has succeeded
     * and set nextCommentPageUrl.
     */
    override fun loadMoreCommentData(){
        nextCommentPageUrl?.apply {
            addSubscription(xingwenViewModel.loadMoreCommentData(this)
                .subscribe({ res->
                    mRootView?.let { view->
                        nextCommentPageUrl = "index/commentlist?state=klsadseflaasdfasd121we223sch&searchword=$searchword&aid=$aid&pingtai=$pingtai&page=${res.current_page+1}"
                        // The URL above advances even for an empty page, but only non-empty lists
                        // are passed to the view to append.
                        if (res.data.isNotEmpty()) {
                            view.setMoreCommentData(res.data)
                        }
                    }
                },{ e->
                    mRootView?.apply {
                        showError(
                            ExceptionHandle.handleException(
                                e
                            ), ExceptionHandle.errorCode)
                    }
                }))
        }
    }

}
