/*
 * Drives a paged list screen: requestYulehaolistData loads the first page for a cat_id and uid,
 * and loadMoreData then fetches later pages through the model by URL. Each successful response
 * rewrites nextPageUrl from its current_page, so paging works only after a first page has arrived
 * and moves one page forward per call. Results and errors go to the attached view, and each
 * subscription is handed to addSubscription.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.YulehaolistContract
import com.symevo.symevo.mvp.model.YulehaolistModel
import com.symevo.symevo.net.exception.ExceptionHandle

class YulehaolistPresenter : BasePresenter<YulehaolistContract.View>(), YulehaolistContract.Presenter {

    private val mModel: YulehaolistModel by lazy {
        YulehaolistModel()
    }

    /**
     * Null until a first response arrives; while it is null, loadMoreData sends no request.
     */
    private var nextPageUrl: String? = null  //下一页url
    private var cat_id = 0
    private var uid : Long = 0;

    /*     加载下一页的数据
          index/yulehaolist/?cat_id=4&uid=21&state=klsadflaasdfadsdesd121we&page=2*/
    override fun loadMoreData() {
        val disposable = nextPageUrl?.let {
            mModel.loadMoreData(it)
                .subscribe({
                    mRootView?.run {
                        // Rebuilt from the stored cat_id and uid with current_page + 1, so a
                        // response for page 2 points the next call at page=3; it is set only while
                        // a view is attached.
                        nextPageUrl = "index/yulehaolist/?cat_id=" + cat_id + "&uid=" + uid + "&state=klsadflaasdfadsdesd121we&page=" + (it.current_page + 1)
                        setMoreData(it.data)
                    }
                }, {
                    mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                })
        }
        disposable?.let { addSubscription(it) }
    }


    /*   网络请求并回调
          index/yulehaolist/?cat_id=4&uid=21&state=klsadflaasdfadsdesd121we&page=1
    参数名	类型	描述
    cat_id	Int	分类ID
    uid    Long 用户id
    */
    override fun requestYulehaolistData(cat_id: Int, uid: Long) {

        // Stored so that loadMoreData can rebuild the next URL with the same category and user.
        this.cat_id = cat_id
        this.uid=uid

        checkViewAttached()
        mRootView?.showLoading()

        val disposable = mModel.requestYulehaolistData(cat_id, uid)
            .subscribe({
                mRootView?.run {
                    dismissLoading()
                    nextPageUrl = "index/yulehaolist/?cat_id=" + cat_id + "&uid=" + uid + "&state=klsadflaasdfadsdesd121we&page=" + (it.current_page + 1)
                    setYulehaolistData(it)
                }
            }, {
                mRootView?.run {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                }
            })
        addSubscription(disposable)
    }
}
