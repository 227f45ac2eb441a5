/*
 * Supplies banner data and a paged article list to the attached view. Each request subscribes to
 * ZixunlistModel and sends either the result or an ExceptionHandle error to the view.
 * requestZixunlistData has to succeed first, because it stores the next page path in nextPageUrl.
 * loadMoreData follows that path and moves it forward after each page it appends.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.ZixunlistContract
import com.symevo.symevo.mvp.model.ZixunlistModel
import com.symevo.symevo.net.exception.ExceptionHandle

class ZixunlistPresenter : BasePresenter<ZixunlistContract.View>(), ZixunlistContract.Presenter {

    /**
     * Category of the current list; loadMoreData reuses it when it builds the next page path.
     */
    private  var category_id:Int = 0

    /**
     * Relative path of the next page. It stays null until a list load succeeds while a view is
     * attached, and until then loadMoreData does nothing.
     */
    private  var nextPageUrl :String? = null

    private val zixunlistModel :ZixunlistModel by lazy {
        ZixunlistModel()
    }

    override fun requestBannerData(type: Int, page: Int, pageSize: Int) {
        checkViewAttached()
        mRootView?.showLoading()

        val disposable =zixunlistModel.requestBannerData(type, page, pageSize)
            .subscribe(
                { banners ->
                    mRootView?.run {
                        dismissLoading()
                        setBannerData(banners)
                    }}
            ) { throwable ->
                mRootView?.run {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                }
            }
        addSubscription(disposable)
    }

    override fun requestZixunlistData(category_id: Int) {
     this.category_id = category_id
        checkViewAttached()
        mRootView?.showLoading()

        val disposable =zixunlistModel.requestZixunlistData(category_id)
            .subscribe(
                { bean ->
                    mRootView?.run {
                        dismissLoading()
                        // The next page is current_page plus one, so category_id 5 with
                        // current_page 2 gives index/articlelist/?category_id=5&page=3.
                        nextPageUrl = "index/articlelist/?category_id=$category_id&page=${bean.current_page + 1}"
                        setZixunlistData(bean)
                    }}
            ) { throwable ->
                mRootView?.run {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                }
            }
        addSubscription(disposable)
    }


    override fun loadMoreData() {
        // Inside apply, this is the stored path itself, and no loading indicator is shown for
        // appended pages.
        nextPageUrl?.apply {
            val disposable = zixunlistModel.loadMoreData(this)
                .subscribe({bean->
                    mRootView?.run {
                        nextPageUrl = "index/articlelist/?category_id=$category_id&page=${bean.current_page + 1}"
                        // Only the page's data items are appended, while setZixunlistData receives
                        // the whole bean.
                        setMoreData(bean.data )
                    }}
                ){throwable ->
                    mRootView?.run {
                        showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }

                }
            addSubscription(disposable)
        }
    }

}
