/*
 * Drives a paged product list for one type: requestShangpinData loads the first page and remembers
 * keyword, type_id and page_count, and each success builds nextPageUrl pointing at the page after
 * current_page. loadMoreData then fetches that URL and rebuilds it again, so the first-page
 * request must succeed before more pages can load, and pages follow in order. Banner and type
 * lists are fetched separately with the same steps of showing loading, subscribing and dismissing
 * loading, with errors mapped by ExceptionHandle.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.TypeContract
import com.symevo.symevo.mvp.model.TypeModel
import com.symevo.symevo.net.exception.ExceptionHandle

class TypePresenter : BasePresenter<TypeContract.View>(), TypeContract.Presenter {
    private var type_id = 0

    private var page_count = 0

    private val typeModel by lazy { TypeModel() }
    /**
     * Stays null until a first page succeeds, and while it is null loadMoreData does nothing.
     */
    private var nextPageUrl: String? = null
    private var keyword = ""


    override fun loadMoreData() {
        // There is no checkViewAttached or loading indicator here, and without a nextPageUrl the
        // disposable is null and nothing is subscribed.
        val disposable = nextPageUrl?.let {
            typeModel.loadMoreData(it)
                    .subscribe({ list ->
                        mRootView?.run {

                            // Uses the query fields stored by requestShangpinData, so a response
                            // with current_page 2 yields page=3 for the next call.
                            this@TypePresenter.nextPageUrl = "shop/shangpinlist?state=" +
                                    "seifdsewn23kxliSEw3ksjdlsdfS235&keyword=" +
                                    "$keyword&type_id=$type_id&page_count=$page_count&page=${list.current_page+1}"
                            setMoreData(list.data)
                        }
                    }, {
                        mRootView?.run {
                            showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                        }
                    })
        }
        if (disposable != null) {
            addSubscription(disposable)
        }
    }

    override fun requestBannerData(type: Int, page: Int, pageCount: Int) {

        //不能少
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = typeModel.requestBannerData(type, page, pageCount)
                .subscribe({ t ->
                    mRootView?.run {
                        dismissLoading()
                        setBannerData(t)
                    }
                }, { t ->
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                })
        //必要操作，
        addSubscription(disposable)
    }

    override fun requestShangpinData(keyword: String, type_id: Int, page_count: Int) {
        // Stored so that loadMoreData can rebuild the same query for later pages.
        this.keyword = keyword
        this.type_id = type_id
        this.page_count = page_count
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = typeModel.requestShangpinData(keyword, type_id, page_count)
                .subscribe({ list ->
                    mRootView?.run {
                        dismissLoading()
                        // Assigned inside mRootView?.run, so if the View is gone when the response
                        // arrives, nextPageUrl keeps its old value; with current_page 1, the next
                        // URL asks for page=2.
                        nextPageUrl = "shop/shangpinlist?state=" +
                                "seifdsewn23kxliSEw3ksjdlsdfS235&keyword=" +
                                "$keyword&type_id=$type_id&page_count=$page_count&page=${list.current_page+1}"
                        setShangpinData(list.data)

                    }
                }, {
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        //必要操作，
        addSubscription(disposable)
    }



    override fun requestTypeData() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = typeModel.getTypeData().subscribe({ list ->
            mRootView?.run {
                dismissLoading()
                setTypeData(list)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        //必要操作，
        addSubscription(disposable)
    }
}
