package com.symevo.symevo.net

import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.LoginRes
import com.symevo.symevo.bean.ResBean
import com.symevo.symevo.bean.ResGoumaiJiluBean
import com.symevo.symevo.bean.ruzhu.RuzhuListBean
import com.symevo.symevo.bean.ruzhu.RuzhuViewBean
import com.symevo.symevo.bean.ruzhu.YulehaoCatBean
import com.symevo.symevo.bean.ruzhu.YulehaoListBean
import com.symevo.symevo.bean.shipin.ShipinCatDataBean
import com.symevo.symevo.bean.shop.JiaoyiList
import com.symevo.symevo.bean.shop.JiaoyiViewRes
import com.symevo.symevo.bean.shop.KehuDizhiRes
import com.symevo.symevo.bean.shop.MaijiaXiaoxiList
import com.symevo.symevo.bean.shop.ShangpinList
import com.symevo.symevo.bean.shop.ShangpinViewRes
import com.symevo.symevo.bean.shop.ShopCartiList
import com.symevo.symevo.bean.shop.ShoptypeBean
import com.symevo.symevo.bean.xiaoxi.XiaoxiData
import com.symevo.symevo.bean.zhibo.ZhiboDataBean
import com.symevo.symevo.bean.zixun.CommentlistBean
import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.bean.zixun.XingwenViewBean
import com.symevo.symevo.bean.zixun.ZixunCatBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url
import java.util.ArrayList

/**
 * 接口（相对 RetrofitManager 的 base url）。下一页一律用上一页返回后拼好的相对 url（@Url）
 */
interface ApiService {

    // ---------------- 用户 ----------------

    /** 手机号 + 密码登录 */
    @GET("i/applogin")
    fun login(@Query("mobile") mobile: String, @Query("state") state: String, @Query("password") password: String): Observable<LoginRes>

    // ---------------- 广告 / 轮播 ----------------

    /** 轮播图、首页弹窗广告（按 type） */
    @GET("index/banner")
    fun getBannerData(@Query("type") type: Int, @Query("page") page: Int, @Query("page_count") page_count: Int): Observable<ArrayList<BannerBean>>

    /** 启动页图片，带屏幕尺寸与设备信息 */
    @GET("index/banner")
    fun getSplashBannerData(
        @Query("type") type: Int, @Query("page") page: Int, @Query("page_count") page_count: Int,
        @Query("width") width: Int, @Query("height") height: Int,
        @Query("brand") brand: String, @Query("model") model: String,
        @Query("lang") lang: String, @Query("sysver") sysver: String
    ): Observable<ArrayList<BannerBean>>

    // ---------------- 资讯 ----------------

    /** 资讯分类 */
    @GET("index/zixuncat")
    fun getZixunCatData(): Observable<ArrayList<ZixunCatBean>>

    /** 某分类的资讯列表，第一页 */
    @GET("index/articlelist/")
    fun getArticleList(@Query("category_id") category_id: Int): Observable<XingwenBean>

    /** 按关键词搜索资讯，第一页 */
    @GET("index/articlelist/")
    fun searchXingwen(@Query("keyword") keyword: String): Observable<XingwenBean>

    /** 资讯列表 / 搜索结果 / 入驻号的资讯 / 我的文章下一页 */
    @GET
    fun loadMoreXingwenList(@Url url: String): Observable<XingwenBean>

    /** 搜索热词 */
    @GET("index/hotwords")
    fun getHotWords(): Observable<ArrayList<String>>

    /** 资讯详情 */
    @GET("index/articleview")
    fun getXingwenView(@Query("aid") aid: Long, @Query("uid") uid: Long): Observable<XingwenViewBean>

    /** 评论列表，第一页 */
    @GET("index/commentlist")
    fun getCommentList(
        @Query("searchword") searchword: String, @Query("aid") aid: Long,
        @Query("pingtai") pingtai: Int, @Query("state") state: String
    ): Observable<CommentlistBean>

    /** 评论列表下一页 */
    @GET
    fun loadMoreCommentList(@Url url: String): Observable<CommentlistBean>

    /** 我的文章（点赞 zan / 收藏 shoucang / 评论 comment / 浏览 liulan） */
    @GET("index/wodearticlelist/")
    fun getWodeArticleList(
        @Query("act") act: String, @Query("state") state: String,
        @Query("uid") uid: Long, @Query("password") password: String
    ): Observable<XingwenBean>

    // ---------------- 入驻号 / 娱乐号 ----------------

    /** 入驻号页面的分类 */
    @GET("index/ruzhucat")
    fun getRuzhuCatData(): Observable<ArrayList<ZixunCatBean>>

    /** 入驻号信息 */
    @GET("index/ruzhuview")
    fun getRuzhuViewData(@Query("ruzhu_id") ruzhu_id: Int, @Query("uid") uid: Long): Observable<RuzhuViewBean>

    /** 入驻号的资讯，第一页 */
    @GET("index/ruzhuzixunlist/")
    fun requestZixunlistData(@Query("ruzhu_id") ruzhu_id: Int): Observable<XingwenBean>

    /** 娱乐号分类 */
    @GET("index/yulehaocat")
    fun getYulehaoCatList(): Observable<ArrayList<YulehaoCatBean>>

    /** 某分类的娱乐号，第一页 */
    @GET("index/yulehaolist/")
    fun getYulehaoList(@Query("cat_id") cat_id: Int, @Query("uid") uid: Long): Observable<YulehaoListBean>

    /** 娱乐号下一页 */
    @GET
    fun loadMoreYulehaoList(@Url url: String): Observable<YulehaoListBean>

    /** 我关注的入驻号，第一页 */
    @GET("index/wodefollowlist/")
    fun getWodeFollowList(@Query("state") state: String, @Query("uid") uid: Long, @Query("password") password: String): Observable<RuzhuListBean>

    /** 我关注的入驻号下一页 */
    @GET
    fun loadMoreFollowList(@Url url: String): Observable<RuzhuListBean>

    // ---------------- 视频 / 直播 ----------------

    /** 视频分类及各分类的视频 */
    @GET("index/shipincat")
    fun getShipinCatData(@Query("state") state: String): Observable<ArrayList<ShipinCatDataBean>>

    /** 直播列表，第一页 */
    @GET("zhibo/appzhibolist")
    fun getZhiboList(
        @Query("category_id") category_id: Int, @Query("state") state: String, @Query("uid") uid: Int,
        @Query("keywords") keywords: String, @Query("password") password: String, @Query("p") p: Int
    ): Observable<ZhiboDataBean>

    /** 直播列表下一页 */
    @GET
    fun loadMoreZhiboList(@Url url: String): Observable<ZhiboDataBean>

    // ---------------- 消息 ----------------

    /** 消息列表 */
    @GET("index/xiaoxilist")
    fun getXiaoxiList(
        @Query("state") state: String, @Query("uid") uid: Long,
        @Query("password") password: String, @Query("page") page: Int
    ): Observable<XiaoxiData>

    /** 查看消息（标为已读） */
    @GET("index/xiaoxiview")
    fun getXiaoxiViewRes(
        @Query("state") state: String, @Query("uid") uid: Long,
        @Query("id") id: Int, @Query("password") password: String
    ): Observable<ResBean>

    // ---------------- 商城 ----------------

    /** 商品分类 */
    @GET("shop/shoptype")
    fun getShopTypeData(@Query("state") state: String): Observable<ArrayList<ShoptypeBean>>

    /** 商品列表，第一页（tuijian：折扣 / 精品 / 热卖） */
    @GET("shop/shangpinlist")
    fun getShangpinList(
        @Query("state") state: String, @Query("tuijian") tuijian: String, @Query("keyword") keyword: String,
        @Query("type_id") type_id: Int, @Query("page_count") page_count: Int
    ): Observable<ShangpinList>

    /** 商品列表下一页 */
    @GET
    fun loadMoreShangpinList(@Url url: String): Observable<ShangpinList>

    /** 商品详情 */
    @GET("shop/shangpinview")
    fun requestShangpinFind(@Query("state") state: String, @Query("id") id: Int): Observable<ShangpinViewRes>

    /** 加入购物车 */
    @GET("shop/addshopcart")
    fun requestAddShopCart(
        @Query("state") state: String, @Query("uid") uid: Int,
        @Query("password") password: String, @Query("shangpin_id") shangpin_id: Int
    ): Observable<ResBean>

    /** 购物车 */
    @GET("shop/shopcart")
    fun getShopCart(@Query("state") state: String, @Query("uid") uid: Int, @Query("password") password: String): Observable<ShopCartiList>

    /** 删除购物车中的一项 */
    @GET("shop/delshopcart")
    fun delShopCart(
        @Query("state") state: String, @Query("uid") uid: Int,
        @Query("password") password: String, @Query("id") id: Int
    ): Observable<ResBean>

    /** 收货地址列表 */
    @GET("shop/kehudizhi")
    fun requestKehuDizhiList(@Query("state") state: String, @Query("uid") uid: Int, @Query("password") password: String): Observable<KehuDizhiRes>

    /** 新增（id 为 0）或修改收货地址，返回新的地址列表 */
    @GET("shop/addkehudizhi")
    fun addkehudizhi(
        @Query("state") state: String, @Query("uid") uid: Int, @Query("password") password: String,
        @Query("id") id: Int, @Query("kehuname") kehuname: String,
        @Query("kehudianhua") kehudianhua: String, @Query("kehudizhi") kehudizhi: String
    ): Observable<KehuDizhiRes>

    /** 删除收货地址 */
    @GET("shop/delkehudizhi")
    fun delkehudizhi(
        @Query("state") state: String, @Query("uid") uid: Int,
        @Query("password") password: String, @Query("id") id: Int
    ): Observable<ResBean>

    /** 下单（生成交易），返回交易 id */
    @GET("shop/addgoumaijilu")
    fun addgoumaijilu(
        @Query("state") state: String, @Query("uid") uid: Int, @Query("password") password: String,
        @Query("shangpin_id") shangpin_id: String, @Query("shuliang") shuliang: String,
        @Query("jine") jine: Float, @Query("kuaidifei") kuaidifei: Float,
        @Query("dizhi_id") dizhi_id: Int, @Query("lxdh") lxdh: String,
        @Query("liuyan") liuyan: String, @Query("maijiauid") maijiauid: Int
    ): Observable<ResGoumaiJiluBean>

    /** 交易详情 */
    @GET("shop/jiaoyiview")
    fun jiaoyiView(
        @Query("state") state: String, @Query("uid") uid: Int,
        @Query("password") password: String, @Query("id") id: Int
    ): Observable<JiaoyiViewRes>

    /** 我的交易（买家），第一页 */
    @GET("shop/wodejiaoyi")
    fun getWodeJiaoyiList(
        @Query("state") state: String, @Query("uid") uid: Int, @Query("password") password: String,
        @Query("daizhifu") daizhifu: Int, @Query("daifahuo") daifahuo: Int,
        @Query("daishouhuo") daishouhuo: Int, @Query("page_count") page_count: Int
    ): Observable<JiaoyiList>

    /** 卖家中心的交易，第一页 */
    @GET("shop/maijiajiaoyi")
    fun requestMaijiaJiaoyi(
        @Query("state") state: String, @Query("uid") uid: Int, @Query("password") password: String,
        @Query("daizhifu") daizhifu: Int, @Query("daifahuo") daifahuo: Int,
        @Query("daishouhuo") daishouhuo: Int, @Query("page_count") page_count: Int
    ): Observable<JiaoyiList>

    /** 交易列表下一页 */
    @GET
    fun loadMoreJiaoyiList(@Url url: String): Observable<JiaoyiList>

    /** 买家与卖家的消息，第一页 */
    @GET("shop/maijiaxiaoxi")
    fun requestMaijiaXiaoxi(
        @Query("state") state: String, @Query("uid") uid: Int, @Query("password") password: String,
        @Query("touid") touid: Int, @Query("page_count") page_count: Int
    ): Observable<MaijiaXiaoxiList>

    /** 买家与卖家的消息下一页 */
    @GET
    fun loadMoreMaijiaXiaoxi(@Url url: String): Observable<MaijiaXiaoxiList>
}
