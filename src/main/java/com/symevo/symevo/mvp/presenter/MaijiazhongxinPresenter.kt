/*
 * Fetches a paged list through MaijiazhongxinModel and pushes each page to the attached view.
 * requestMaijiaJiaoyi stores its six query values in fields, loads the first page and builds
 * nextPageUrl from the returned current_page. loadMoreData fetches that URL and rebuilds it from
 * the stored fields for the page after. Until a first request succeeds nextPageUrl is null, so
 * loadMoreData does nothing.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.MaijiazhongxinViewContract
import com.symevo.symevo.mvp.model.MaijiazhongxinModel
import com.symevo.symevo.net.exception.ExceptionHandle
import java.net.URLEncoder

class MaijiazhongxinPresenter: BasePresenter<MaijiazhongxinViewContract.View>(),MaijiazhongxinViewContract.Presenter {

    private val model by lazy { MaijiazhongxinModel() }
    /**
     * Relative URL of the next page. While it is null, loadMoreData is a no-op.
     */
    private var nextPageUrl: String? = null
    private var password:String = ""
    private var uid:Int = 0
    private var daizhifu:Int = 0
    private var daifahuo:Int = 0
    private var daishouhuo:Int = 0
    private var  page_count = 0

    override fun loadMoreData() {
        nextPageUrl?.let {
            val disposable = model.loadMoreData(it).subscribe({ bean ->
                //请求成功
                mRootView?.apply {
                    // The next page is one past the page just received, so current_page 2 gives
                    // page=3.
                    val page = bean.current_page + 1
                    // Rebuilt from the fields set by requestMaijiaJiaoyi. The password is
                    // URL-encoded as UTF-8 so that a space or '&' in it cannot break the query
                    // string.
                    nextPageUrl = "shop/maijiajiaoyi?state=seifdsewn23kxliSEw3ksjdlsdfS235&uid=${uid}&password=${URLEncoder.encode(password, "UTF-8")}&daizhifu=$daizhifu&daifahuo=$daifahuo&daishouhuo=$daishouhuo&page_count=${page_count}&page=$page"
                    setMoreMaijiaJiaoyi(bean.data)
                }
            }, { t ->
                //请求报错
                mRootView?.apply {
                    showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                }
            })
            addSubscription(disposable)
        }
    }

    override fun requestMaijiaJiaoyi(uid: Int, password: String, daizhifu: Int, daifahuo: Int, daishouhuo: Int, page_count: Int) {
        // Kept in fields so that loadMoreData can rebuild the next-page URL without the caller
        // passing these values again.
        this.daizhifu = daizhifu
        this.daifahuo = daifahuo
        this.daishouhuo = daishouhuo
        this.uid = uid
        this.password = password
        this.page_count = page_count
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = model.requestMaijiaJiaoyi(uid,password,daizhifu,daifahuo,daishouhuo,page_count).subscribe({ bean ->
            //请求成功
            mRootView?.apply {
                dismissLoading()
                val page = bean.current_page + 1
                // Only success sets nextPageUrl, so after a failure it keeps its previous value.
                nextPageUrl = "shop/maijiajiaoyi?state=seifdsewn23kxliSEw3ksjdlsdfS235&uid=$uid&password=${URLEncoder.encode(password, "UTF-8")}&daizhifu=$daizhifu&daifahuo=$daifahuo&daishouhuo=$daishouhuo&page_count=$page_count&page=$page"
                setMaijiaJiaoyi(bean.data)
            }
        }, { t ->
            //请求报错
            mRootView?.apply {
                dismissLoading()
                showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }
}
