package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.XiaoxiDataContract
import com.symevo.symevo.mvp.model.XiaoxiDataModel
import com.symevo.symevo.net.exception.ExceptionHandle

class XiaoxiDataPresenter: BasePresenter<XiaoxiDataContract.View>(), XiaoxiDataContract.Presenter{

    /**
     * Holds the next page to load, for example 2 after a response with p 1.
     */
    private var page = 0
    private var uid = 0L
    private val xiaoxiDataModel by lazy{ XiaoxiDataModel()}
    private var password = "symevo"

    override fun loadMoreData() {
        val disposable =
                xiaoxiDataModel.requestXiaoxiList(uid,password,page).subscribe({
                    mRootView?.apply {
                        // Inside apply this name resolves to the presenter's field, and it is
                        // updated only while a view is attached.
                        page = it.p + 1
                        setXiaoxiListMore(it.list)
                    }
                }, {
                    mRootView?.showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                })
            addSubscription(disposable)
    }

    override fun requestXiaoxiData(uid: Long, password: String, page: Int) {

        this.uid = uid
        this.password = password

        checkViewAttached()
        mRootView?.showLoading()
        val disposable =
                xiaoxiDataModel.requestXiaoxiList(uid,password,page)
                    .subscribe({
                        mRootView?.apply {
                            dismissLoading()
                            // The label is needed because the page parameter shadows the field
                            // here.
                            this@XiaoxiDataPresenter.page = it.p + 1
                            setXiaoxiList(it.list)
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
