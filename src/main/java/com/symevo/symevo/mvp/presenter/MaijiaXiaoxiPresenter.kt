/*
 * Loads a paged maijiaxiaoxi list for uid and touid and moves forward through it one page at a
 * time. requestMaijiaxiaoxi must run first. It stores uid, touid and password, fetches the first
 * page of page_count entries, and builds nextPageUrl from the returned current_page. loadMoreData
 * then fetches nextPageUrl and rebuilds it the same way. Until a first request succeeds,
 * nextPageUrl is null and loadMoreData does nothing.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.bean.shop.MaijiaXiaoxiList
import com.symevo.symevo.mvp.contract.MaijiaXiaoxiContract
import com.symevo.symevo.mvp.model.MaijiaXiaoxiModel
import com.symevo.symevo.net.exception.ExceptionHandle
import java.net.URLEncoder

class MaijiaXiaoxiPresenter : BasePresenter<MaijiaXiaoxiContract.View>(), MaijiaXiaoxiContract.Presenter {
    private val model by lazy {
        MaijiaXiaoxiModel()
    }
    private var nextPageUrl: String? = null
    /**
     * These are kept from the last requestMaijiaxiaoxi call so that loadMoreData can rebuild the
     * next page's query from them.
     */
    private var uid: Long = 0
    private var touid = 0
    private var password: String =""
    /**
     * This page size is sent with the first request and written into every next-page URL.
     */
    private var page_count = 10
    override fun loadMoreData() {
        // With no stored URL the let block is skipped, disposable stays null, and no subscription
        // is added.
        val disposable = nextPageUrl?.let {
            model.loadMoreData(it).subscribe(
                { list: MaijiaXiaoxiList ->
                    mRootView?.apply {
                        // URL of the page after the one just loaded
                        nextPageUrl="shop/maijiaxiaoxi?state=STATE_TOKEN_PLACEHOLDER&uid="+uid+"&password="+URLEncoder.encode(password, "UTF-8")+"&touid="+touid+"&page_count="+page_count+"&page="+(list.current_page+1)
                        // nextPageUrl is rewritten only while a view is attached, because the
                        // assignment sits inside mRootView?.apply.
                        setMoreMaijiaxiaoxi(list.data)
                    }
                },
                { t: Throwable ->
                    mRootView?.apply {
                        showError(
                            ExceptionHandle.handleException(t),
                            ExceptionHandle.errorCode
                        )
                    }
                }
            )
        }
        if (disposable != null) {
            addSubscription(disposable)
        }
    }
    override fun requestMaijiaxiaoxi(uid: Long, password: String, touid: Int) {
        this.uid = uid
        this.touid = touid
        this.password = password
        checkViewAttached()
        mRootView?.showLoading()
        // uid is narrowed to Int for the model call, while the stored field and the URL keep the
        // Long value.
        val disposable = model.requestMaijiaXiaoxi(
            uid.toInt(),
            password,
            touid,
            page_count
        )
            .subscribe(
                { list: MaijiaXiaoxiList ->
                    mRootView?.apply {
                        dismissLoading()
                        // Example: if the reply has current_page 1, the URL ends in
                        // page_count=10&page=2. URLEncoder turns an & in the password into %26 so
                        // it cannot split the query.
                        nextPageUrl="shop/maijiaxiaoxi?state=STATE_TOKEN_PLACEHOLDER&uid="+uid+"&password="+URLEncoder.encode(password, "UTF-8")+"&touid="+touid+"&page_count="+this@MaijiaXiaoxiPresenter.page_count+"&page="+(list.current_page+1)
                        setMaijiaxiaoxi(list.data)
                    }
                },
                { t: Throwable ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(
                            ExceptionHandle.handleException(t),
                            ExceptionHandle.errorCode
                        )
                    }
                }
            )
        addSubscription(disposable)
    }
}
