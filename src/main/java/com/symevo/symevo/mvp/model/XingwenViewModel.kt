/*
 * Gathers the requests behind an article view: the article by aid and uid, banners, a keyword
 * search, and comments by searchword, aid and pingtai. It also provides url-driven paging for
 * article lists and comments. Every method returns an Observable composed with
 * SchedulerUtils.ioToMain(), and the class keeps no state, so paging urls must come from the
 * caller.
 */
package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.zixun.CommentlistBean
import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.bean.zixun.XingwenViewBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class XingwenViewModel {

    /**
     * Only aid and uid are sent, with no fixed literal, unlike the comment request.
     */
    fun requestXingwenViewData(aid:Long,uid:Long): Observable<XingwenViewBean> {
        return RetrofitManager.service
            .getXingwenView(aid,uid)
            .compose(SchedulerUtils.ioToMain())
    }

    fun requestBannerData(type: Int, page: Int, pageSize: Int): Observable<ArrayList<BannerBean>> {
        return RetrofitManager.service
            .getBannerData(type, page, pageSize)
            .compose(SchedulerUtils.ioToMain())
    }

    fun loadMoreData(url: String):Observable<XingwenBean>{
        return RetrofitManager.service
            .loadMoreXingwenList(url)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Only words is sent; the result has the same XingwenBean type that loadMoreData returns.
     */
    fun getSearchResult(words: String):Observable<XingwenBean>{
        return RetrofitManager.service.searchXingwen(words).compose(SchedulerUtils.ioToMain())
    }

    /**
     * The fixed literal goes last, after searchword, aid and pingtai, unlike most calls where it
     * comes first.
     */
    fun requestCommentlistData(searchword: String,aid:Long,pingtai: Int): Observable<CommentlistBean> {
        return RetrofitManager.service
            .getCommentList(searchword,aid,pingtai,"klsadseflaasdfasd121we223sch")
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Comment paging is driven by url, while the first page comes from requestCommentlistData.
     */
    fun loadMoreCommentData(url: String):Observable<CommentlistBean>{
        return RetrofitManager.service
            .loadMoreCommentList(url)
            .compose(SchedulerUtils.ioToMain())
    }

}
