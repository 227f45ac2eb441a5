package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.WodefollowViewContract
import com.symevo.symevo.mvp.model.WodefollowModel
import com.symevo.symevo.net.exception.ExceptionHandle

class WodefollowPresenter : BasePresenter<WodefollowViewContract.View>(), WodefollowViewContract.Presenter{
    /**
     * Stays null until a first response is received; loadMoreData skips the request while it stays
     * null.
     */
    private var nextPageUrl:String? = null
    private var uid = 0L
    private var password = ""
    private val wodefollowModel by lazy{ WodefollowModel() }

    override fun loadMoreData() {
        val disposable =
            nextPageUrl?.let {
                wodefollowModel.loadMoreData(it).subscribe({
                    mRootView?.apply {
                        // Reset only while a view is attached; for example current_page 4 gives
                        // page=5.
                        nextPageUrl =
                            "index/wodefollowlist/?uid="+uid+"&password=" + password + "&state=klsadflaasdfadsdesd121we&page=" + (it.current_page + 1)
                        setMoreData(it.data)
                    }
                }, {
                    mRootView?.showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                })
            }
        // Null when no next page was known, and then nothing is registered.
        disposable?.let { addSubscription(it) }
    }

    override fun requestWodefollowlistData(uid: Long, password: String) {

        // Stored so that the next-page URLs built in the callbacks reuse the same credentials.
        this.uid = uid
        this.password = password

        checkViewAttached()
        mRootView?.showLoading()
        val disposable =
                wodefollowModel.requestWodefollowlistData(uid,password)
                    .subscribe({
                        mRootView?.apply {
                            dismissLoading()
                            nextPageUrl =
                                "index/wodefollowlist/?&uid="+uid+"&password=" + password + "&state=klsadflaasdfadsdesd121we&page=" + (it.current_page + 1)
                            setWodefollowlistData(it)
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
