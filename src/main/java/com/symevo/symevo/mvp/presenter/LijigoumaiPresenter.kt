/*
 * Sends five shop requests through a LijigoumaiModel and reports each result to the attached view:
 * adding a purchase record, adding and deleting a kehudizhi entry, deleting a cart record, and
 * fetching the kehudizhi list. Every method runs the same steps in the same order. It checks that
 * the view is attached and shows loading, then subscribes to the model call. On success it
 * dismisses loading and passes the reply to one view setter; on failure it dismisses loading and
 * calls showError. Each subscription is then handed to BasePresenter through addSubscription.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.bean.ResBean
import com.symevo.symevo.bean.ResGoumaiJiluBean
import com.symevo.symevo.bean.shop.KehuDizhiRes
import com.symevo.symevo.mvp.contract.LijigoumaiContract
import com.symevo.symevo.mvp.model.LijigoumaiModel
import com.symevo.symevo.net.exception.ExceptionHandle

class LijigoumaiPresenter : BasePresenter<LijigoumaiContract.View>(), LijigoumaiContract.Presenter {
    /**
     * Created on first access and then reused by every request this presenter makes.
     */
    private val model by lazy {
        LijigoumaiModel()
    }
    private var nextPageUrl: String? = null
    private var type_id = 0
    private var page_count = 0
    private var keyword = ""
    /**
     * Passes all purchase fields to the model unchanged and hands the ResGoumaiJiluBean reply to
     * setAddGoumaijilu.
     */
    override fun addgoumaijilu(
        uid: Int,
        password: String,
        shangpin_id: String,
        shuliang: String,
        price: Float,
        freight: Float,
        dizhi_id: Int,
        lxdh: String,
        liuyan: String,
        maijiauid: Int
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.addgoumaijilu(
            uid,
            password,
            shangpin_id,
            shuliang,
            price,
            freight,
            dizhi_id,
            lxdh,
            liuyan,
            maijiauid
        )
            .subscribe(
                { list: ResGoumaiJiluBean ->
                    mRootView?.apply {
                        // If mRootView is null by the time the reply arrives, the whole apply
                        // block is skipped and the result is dropped.
                        dismissLoading()
                        setAddGoumaijilu(list)
                    }
                },
                { t: Throwable ->
                    mRootView?.apply {
                        dismissLoading()
                        // Kotlin evaluates arguments left to right, so handleException(t) runs
                        // before ExceptionHandle.errorCode is read, and the code passed is the
                        // value left after that call.
                        showError(
                            ExceptionHandle.handleException(t),
                            ExceptionHandle.errorCode
                        )
                    }
                }
            )
        // Every request in this class registers its disposable here, after subscribe has been
        // called.
        addSubscription(disposable)
    }

    /**
     * Sends kehuname, kehudianhua and kehudizhi with dizhi_id to the model and passes the
     * KehuDizhiRes reply to setAddKehudizhi.
     */
    override fun addkehudizhi(
        uid: Int,
        password: String,
        dizhi_id: Int,
        kehuname: String,
        kehudianhua: String,
        kehudizhi: String
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.addkehudizhi(
            uid,
            password,
            dizhi_id,
            kehuname,
            kehudianhua,
            kehudizhi
        )
            .subscribe(
                { list: KehuDizhiRes ->
                    mRootView?.apply {
                        dismissLoading()
                        setAddKehudizhi(list)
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

    /**
     * Calls the model's delkehudizhi, whose name differs in case from this method, and passes the
     * plain ResBean reply to setDelKehuDizhi.
     */
    override fun delKehudizhi(uid: Int, password: String, dizhi_id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.delkehudizhi(
            uid,
            password,
            dizhi_id
        )
            .subscribe(
                { list: ResBean ->
                    mRootView?.apply {
                        dismissLoading()
                        setDelKehuDizhi(list)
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

    /**
     * Only cart_record_id identifies the entry to remove; the ResBean reply goes to
     * setDelShopcart.
     */
    override fun delShopCart(uid: Int, password: String, cart_record_id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.delShopCart(
            uid,
            password,
            cart_record_id
        )
            .subscribe(
                { list: ResBean ->
                    mRootView?.apply {
                        dismissLoading()
                        setDelShopcart(list)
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

    /**
     * Needs only uid and password, and its reply has the same KehuDizhiRes type that addkehudizhi
     * returns, but it goes to setKehudizhi instead.
     */
    override fun requestKehuDizhiList(uid: Int, password: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.requestKehuDizhiList(uid, password)
            .subscribe(
                { list: KehuDizhiRes ->
                    mRootView?.apply {
                        dismissLoading()
                        setKehudizhi(list)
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
