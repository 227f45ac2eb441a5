/*
 * Loads a paged list for one ruzhu_id through RuzhuZixunModel. requestZixunlistData stores the id,
 * loads the first page, hands the whole bean to the view and builds nextPageUrl from current_page.
 * loadMoreData follows that URL, passes only bean.data to setMoreData and advances the URL again.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.RuzhuZixunContract
import com.symevo.symevo.mvp.model.RuzhuZixunModel
import com.symevo.symevo.net.exception.ExceptionHandle

class RuzhuZixunPresenter : BasePresenter<RuzhuZixunContract.View>(), RuzhuZixunContract.Presenter {

    private val ruzhuZixunModel by lazy { RuzhuZixunModel() }
    private var ruzhu_id:Int = 0
    /**
     * Null until the first page succeeds, so calling loadMoreData before then does nothing.
     */
    private var nextPageUrl: String? = null

    override fun loadMoreData() {
        nextPageUrl?.let {
            val disposable = ruzhuZixunModel.loadMoreData(it).subscribe({ bean ->
                //请求成功
                mRootView?.apply {
                    // current_page 1 gives page=2 in the rebuilt URL.
                    val page = bean.current_page + 1
                    // ruzhu_id comes from the field set by requestZixunlistData, so a new request
                    // for another id moves later paging to that id.
                    nextPageUrl = "index/ruzhuzixunlist/?ruzhu_id=${ruzhu_id}&state=klsadflaasdfadsdesd121we&page=$page"
                    setMoreData(bean.data)
                }
            }, { t ->
                //请求报错
                mRootView?.apply {
                    // A failed page leaves nextPageUrl unchanged, so calling loadMoreData again
                    // requests the same page.
                    showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                }
            })
            addSubscription(disposable)
        }
    }

    override fun requestZixunlistData(ruzhu_id: Int) {
        this.ruzhu_id = ruzhu_id
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = ruzhuZixunModel.requestZixunlistData(ruzhu_id)
            .subscribe({ bean ->
                //请求成功
                mRootView?.apply {
                    dismissLoading()
                    val page = bean.current_page + 1
                    nextPageUrl = "index/ruzhuzixunlist/?ruzhu_id=${ruzhu_id}&state=klsadflaasdfadsdesd121we&page=$page"
                    setZixunlistData(bean)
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
