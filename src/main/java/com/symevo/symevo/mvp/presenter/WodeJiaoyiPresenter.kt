package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.WodeJiaoyiContract
import com.symevo.symevo.mvp.model.WodeJiaoyiModel
import com.symevo.symevo.net.exception.ExceptionHandle

class WodeJiaoyiPresenter :
    BasePresenter<WodeJiaoyiContract.View>() , WodeJiaoyiContract.Presenter {
    private val model by lazy { WodeJiaoyiModel() }
    /**
     * Null until a first response arrives, and loadMoreData does nothing while it stays null.
     */
    private var nextPageUrl: String? = null
    private var uid = 0
    private var password = ""

    private var page_count = 0//每页显示几项
    private var daizhifu = 0//订单状态：未付款
    private var daifahuo = 0//订单状态：未发货
    private var daishouhuo = 0//订单状态：未收货

    override fun loadMoreData() {
        val disposable =
            nextPageUrl?.let {
                model.loadMoreData(it)
                        .subscribe({
                            mRootView?.apply {
                                // The URL carries every saved filter and page_count so that the
                                // next page matches the first one; for example current_page 1
                                // gives page=2. It is set only while a view is attached.
                                nextPageUrl =
                                    "shop/wodejiaoyi?state=seifdsewn23kxliSEw3ksjdlsdfS235&uid="+uid+"&password=" + password + "&daizhifu="+daizhifu+"&daifahuo="+daifahuo+"&daishouhuo="+daishouhuo+
                                            "&page_count="+page_count+"&page=" + (it.current_page + 1)
                                setMoreWodeJiaoyi(it.data)
                            }
                        }, {
                            // No dismissLoading here, because only requestWodeJiaoyi shows the
                            // loading indicator.
                            mRootView?.showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                        })
            }
        // Registers only when a request was actually made.
        disposable?.let { addSubscription(it) }
    }

    override fun requestWodeJiaoyi(uid:Int, password:String, daizhifu:Int, daifahuo:Int, daishouhuo:Int, page_count:Int) {

        // Filters and credentials are saved before the call because the next-page URLs built later
        // read these fields, not the parameters.
        this.uid = uid
        this.password = password
        this.page_count = page_count
        this.daizhifu = daizhifu//订单状态：未付款
        this.daifahuo = daifahuo//订单状态：未发货
        this.daishouhuo = daishouhuo//订单状态：未收货

        checkViewAttached()
        mRootView?.showLoading()
        val disposable =
            model.requestWodeJiaoyi(uid, password, daizhifu, daifahuo, daishouhuo, page_count)
                    .subscribe({
                        mRootView?.apply {
                            dismissLoading()
                            nextPageUrl =
                                "shop/wodejiaoyi?state=seifdsewn23kxliSEw3ksjdlsdfS235&uid="+uid+"&password=" + password + "&daizhifu="+daizhifu+"&daifahuo="+daifahuo+"&daishouhuo="+daishouhuo+
                                        "&page_count="+page_count+"&page=" + (it.current_page + 1)
                            // The view gets only the data list, while the page number is read from
                            // the full response above.
                            setWodeJiaoyi(it.data)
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
