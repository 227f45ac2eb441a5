/*
 * Drives a view through one detail request and three address operations. Each public method first
 * checks that the view is attached and shows loading. It then subscribes to a model Observable,
 * and on success or error it dismisses loading and passes the result or a handled error to the
 * view. Two lazily built models split the work: JiaoyiViewModel serves the detail request, and
 * LijigoumaiModel serves address listing, adding and deleting. Every subscription's Disposable is
 * handed to addSubscription. The view is reached through mRootView?.run at callback time, so if
 * mRootView is null by then, the result is dropped.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.JiaoyiViewContract
import com.symevo.symevo.mvp.model.JiaoyiViewModel
import com.symevo.symevo.mvp.model.LijigoumaiModel
import com.symevo.symevo.net.exception.ExceptionHandle

class JiaoyiViewPresenter :  BasePresenter<JiaoyiViewContract.View>(), JiaoyiViewContract.Presenter {

    private var keyword: String = ""
    private var page_count: Int = 0
    private var type_id: Int = 0
    private var nextPageUrl: String? = null
    /**
     * Built on first use, so a presenter that never requests a detail never creates
     * JiaoyiViewModel.
     */
    private val model by lazy { JiaoyiViewModel()}
    private val dizhimodel by lazy { LijigoumaiModel()}
    override fun requestJiaoyiView(uid: Int, password: String, jiaoyi_id: Int) {
        checkViewAttached()
        // The ?. call does nothing when mRootView is null, so no loading indicator appears without
        // a view.
        mRootView?.showLoading()
        val disposable = model.requestJiaoyiView(uid, password, jiaoyi_id)
                .subscribe({
                    jiaoyiviewbean->
                    mRootView?.run {
                        dismissLoading()
                        setJiaoyiView(jiaoyiviewbean)
                    }
                }, {
                    t->
                    mRootView?.run {
                        dismissLoading()
                        // Arguments are evaluated left to right, so errorCode is read only after
                        // handleException(t) has run on this throwable.
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)

                    }
                })
        addSubscription(disposable)
    }

    override fun requestKehuDizhiList(uid:Int,password:String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = dizhimodel.requestKehuDizhiList(uid,password)
                .subscribe({
                   dizhi->
                    mRootView?.run {
                        dismissLoading()
                        setKehudizhi(dizhi)
                    }
                }, {
                    t->
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)

                    }
                })
        addSubscription(disposable)

    }

    override fun addkehudizhi(uid: Int, password: String, dizhi_id: Int, kehuname: String, kehudianhua: String,kehudizhi: String) {

        checkViewAttached()
        mRootView?.showLoading()
        // All six arguments are forwarded in the same order to LijigoumaiModel.addkehudizhi,
        // without any checks.
        val disposable = dizhimodel.addkehudizhi(uid,password,dizhi_id,kehuname,kehudianhua,kehudizhi)
                .subscribe({
                    bean->
                    mRootView?.run {
                        dismissLoading()
                        setAddKehudizhi(bean)
                    }
                }, {
                    t->
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)

                    }
                })
        addSubscription(disposable)

    }

    override fun delKehudizhi(uid: Int, password: String, dizhi_id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = dizhimodel.delkehudizhi(uid,password,dizhi_id)
                .subscribe({
                    bean->
                    mRootView?.run {
                        dismissLoading()
                        setDelKehuDizhi(bean)
                    }
                }, {
                    t->
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)

                    }
                })
        addSubscription(disposable)

    }
    }
