/*
 * Drives a paged article list: requestWodeArticlelistData saves act, uid and password, shows
 * loading and loads the first page through WodeArticleModel, then loadMoreData fetches each later
 * page. Every successful response builds nextPageUrl from the saved fields with page set to
 * current_page + 1, so loadMoreData must follow a first request and does nothing until one has
 * succeeded. Each subscription is handed to addSubscription on the base presenter.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.WodeArticleViewContract
import com.symevo.symevo.mvp.model.WodeArticleModel
import com.symevo.symevo.net.exception.ExceptionHandle

class WodeArticlePresenter : BasePresenter<WodeArticleViewContract.View>() , WodeArticleViewContract.Presenter{
    /**
     * Null until a first response arrives, and loadMoreData skips the request while it stays null.
     */
    private var nextPageUrl:String? = null
    private var uid = 0L
    private var act = ""
    private var password = ""
    private val wodeArticleModel by lazy{ WodeArticleModel() }

    override fun loadMoreData() {
        val disposable =
            nextPageUrl?.let {
                wodeArticleModel.loadMoreData(it).subscribe({
                    mRootView?.apply {
                        // The URL is rebuilt only inside mRootView?.apply, so it is left unchanged
                        // if the view is gone; for example current_page 2 gives page=3.
                        nextPageUrl =
                            "index/wodearticlelist/?act="+act+"&uid="+uid+"&password=" + password + "&state=klsadflaasdfadsdesd121we&page=" + (it.current_page + 1)
                        setMoreData(it.data)
                    }
                }, {
                    // Load-more errors do not call dismissLoading, because only the first request
                    // shows the loading indicator.
                    mRootView?.showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                })
            }
        // The disposable is null when there was no next-page URL, so nothing is registered.
        disposable?.let { addSubscription(it) }
    }

    override fun requestWodeArticlelistData(act: String, uid: Long, password: String) {

        // These are stored before the request so that later page URLs repeat the same query
        // values.
        this.act = act
        this.uid = uid
        this.password = password

        checkViewAttached()
        mRootView?.showLoading()
        val disposable =
            wodeArticleModel.requestWodeArticlelistData(act,uid,password)
                    .subscribe({
                        mRootView?.apply {
                            dismissLoading()
                            nextPageUrl =
                                "index/wodearticlelist/?act="+act+"&uid="+uid+"&password=" + password + "&state=klsadflaasdfadsdesd121we&page=" + (it.current_page + 1)
                            setWodeArticlelistData(it)
                        }
                    }
                            ,{
                        mRootView?.apply {
                            dismissLoading()
                            showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                        }

                    })
            addSubscription(disposable)
    }

}
