/*
 * Loads a paged live list filtered by category_id, uid, password and keywords, plus a separate
 * banner list from ZixunlistModel. requestZhiboList stores the filters and fetches a first page.
 * Each success rebuilds nextPageUrl from the response's p, and loadMoreData then requests that
 * URL, so later pages reuse the filters of the last requestZhiboList call. requestBannerData
 * shares only the view and the subscription list with the list flow and never touches nextPageUrl.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.ZhiboListContract
import com.symevo.symevo.mvp.model.ZhiboListModel
import com.symevo.symevo.mvp.model.ZixunlistModel
import com.symevo.symevo.net.exception.ExceptionHandle
import java.net.URLEncoder

class ZhiboListPresenter : BasePresenter<ZhiboListContract.View>(), ZhiboListContract.Presenter {

    private val listModel: ZhiboListModel by lazy {
        ZhiboListModel()
    }
    //    zhibolistbanner
    private val zixunlistModel: ZixunlistModel by lazy {
        ZixunlistModel()
    }

    /**
     * Stays null until requestZhiboList succeeds with a view attached; loadMoreData does nothing
     * while it is null.
     */
    private var nextPageUrl: String? = null  //下一页url
    private var category_id = 0
    private var uid = 0
    private var password = ""
    private var keywords =""
    private var page = 0

    /*加载下一页的数据
        zhibo/appzhibolist?category_id=1&state=klsadflaasdfasd122&uid=&password=&keywords=&p=1
参数名  类型  描述
    category_id int 分类id 默认0
    uid int 用户id
    password   密码
    keywords   关键字
    p   页码*/
    override fun loadMoreData() {
        val disposable = nextPageUrl?.let {
            listModel.loadMoreData(it)
                .subscribe({
                    mRootView?.run {
                        // password and keywords are URL-encoded as UTF-8 so that reserved
                        // characters cannot break the query; for example, keywords "a b&c" becomes
                        // a+b%26c. With it.p = 2 the next URL asks for p=3.
                        nextPageUrl = "zhibo/appzhibolist?category_id=" + category_id + "&state=klsadflaasdfasd122&uid=" + uid + "&password=" + URLEncoder.encode(password, "UTF-8") + "&keywords=" + URLEncoder.encode(keywords, "UTF-8") + "&p=" + (it.p + 1)
                        setZhiboListMore(it.list)

                    }
                }, {
                    mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                })
        }
        disposable?.let { addSubscription(it) }
    }


    /*网络请求并回调
           zhibo/appzhibolist?category_id=1&state=klsadflaasdfasd122&uid=&password=&keywords=&p=2

参数名  类型  描述
    category_id int 分类id 默认0
    uid int 用户id
    password   密码
    keywords   关键字
    p   页码

    */
    override fun requestZhiboList(category_id: Int, uid: Int, password: String,keywords: String,pageIndex:Int) {

        this.category_id = category_id
        this.uid = uid
        this.password = password
        this.keywords = keywords

        checkViewAttached()
        mRootView?.showLoading()

        // pageIndex goes only into this first request; it is not stored, and the following page
        // number comes from the response's p instead.
        val disposable = listModel.requestZhiboList(category_id,uid,password,keywords,pageIndex)
            .subscribe({
                mRootView?.run {
                    dismissLoading()
                    nextPageUrl = "zhibo/appzhibolist?category_id=" + category_id + "&state=klsadflaasdfasd122&uid=" + uid + "&password=" + URLEncoder.encode(password, "UTF-8") + "&keywords=" + URLEncoder.encode(keywords, "UTF-8") + "&p=" + (it.p + 1)
                    setZhiboList(it.list)

                }
            }, {
                mRootView?.run { dismissLoading(); showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode) }
            })
        addSubscription(disposable)
    }




    override fun requestBannerData(type: Int, page: Int, pageSize: Int) {
        checkViewAttached()
        mRootView?.showLoading()

        // Banner paging values are passed straight to the model on every call; nothing here
        // remembers page or pageSize.
        val disposable = zixunlistModel.requestBannerData(type, page, pageSize)
            .subscribe({
                mRootView?.run {
                    dismissLoading()
                    setBannerData(it)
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
