/*
 * Loads the home screen's banner, three product lists and type list, each through the same steps:
 * show loading, subscribe to a ShouyeModel request, then on success dismiss loading and pass the
 * result to one View setter, or on failure dismiss loading and report the mapped error. Each
 * request calls checkViewAttached first. Every callback goes through mRootView?, so a result that
 * arrives after the View is gone is dropped. The disposable of every subscription is passed to
 * addSubscription, and the model is created lazily on the first request.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.ShouyeContract
import com.symevo.symevo.mvp.model.ShouyeModel
import com.symevo.symevo.net.exception.ExceptionHandle

class ShouyePresenter :BasePresenter<ShouyeContract.View>(),ShouyeContract.Presenter {

    private var category_id = 0
    private var gedan_id = 0
    private var paihangbang_id = 0
    private var zhuanji_id = 0
    private var geshou_id = 0
    private var searchword = ""

    private val shouyeModel by lazy { ShouyeModel() }

    private var nextPageUrl: String? = null


    override fun requestBannerData(type: Int, page: Int, pageCount: Int) {
        // 只有 View 被绑定的时候才会去调用 mModel方法去获取数据
        checkViewAttached()
        mRootView?.showLoading()
        // The banner list is passed to setBannerData as received, unlike the product requests
        // below, which unwrap the response's data field.
        val disposable = shouyeModel.requestBannerData(type, page, pageCount)
                .subscribe({ list -> run {
                    mRootView?.run {
                        dismissLoading()
                        setBannerData(list)
                    }
                }
                },{t->
                    mRootView?.run {
                        dismissLoading()
                        // Kotlin evaluates arguments left to right, so errorCode is read only
                        // after handleException(t) has processed this throwable.
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                })
        //必要操作，
        addSubscription(disposable)
    }

    /**
     * requestJingpinData, requestRemaiData and requestZhekouData all call the same
     * requestShangpinData model method, so only the arguments the caller passes tell them apart,
     * and each sends its result to its own View setter.
     */
    override fun requestJingpinData(tuijian: String, keyword: String, type_id: Int, page_count: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = shouyeModel.requestShangpinData(tuijian, keyword, type_id, page_count)
                .subscribe({ list ->
                    mRootView?.run {
                        dismissLoading()
                        // Only the response's data field reaches the View, and the other fields of
                        // the response are not used here.
                        setJingpinData(list.data)
                    }
                }, {
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        //必要操作，
        addSubscription(disposable)
    }

    override fun requestRemaiData(tuijian: String, keyword: String, type_id: Int, page_count: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = shouyeModel.requestShangpinData(tuijian, keyword, type_id, page_count)
                .subscribe({ list ->
                    mRootView?.run {
                        dismissLoading()
                        setRemaiData(list.data)
                    }
                }, {
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        //必要操作，
        addSubscription(disposable)
    }

    override fun requestZhekouData(tuijian: String, keyword: String, type_id: Int, page_count: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = shouyeModel.requestShangpinData(tuijian, keyword, type_id, page_count)
                .subscribe({ list ->
                    mRootView?.run {
                        dismissLoading()
                        setZhekouData(list.data)
                    }
                }, {
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        //必要操作，
        addSubscription(disposable)
    }


    /**
     * Fetches the type list from ShouyeModel.getTypeData and passes it whole to setTypeData.
     */
    override fun requestTypeData() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = shouyeModel.getTypeData().subscribe({ list ->
            mRootView?.run {
                dismissLoading()
                setTypeData(list)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        //必要操作，
        addSubscription(disposable)
    }
}
